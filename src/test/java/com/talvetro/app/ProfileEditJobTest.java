package com.talvetro.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.talvetro.baselibrary.event.Group;
import com.talvetro.model.ProfileUserInfoModel;
import com.talvetro.model.utils.AvgUtil;
import com.talvetro.presenter.ProfileBackgroundPresenter;
import com.talvetro.presenter.UserInfoPresenter;
import com.talvetro.view.ProfileUserInfoView;
import com.talvetro.view.ProfileView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

/** A11/A12: a new profile background is uploaded to object storage and saved with user/info-edit. */
public class ProfileEditJobTest extends AppServerTest {

    private volatile boolean profileChanged;

    @Subscribe
    public void onEvent(Group event) {
        profileChanged = true;
    }

    @Test
    public void backgroundUploadedAndProfileSaved() throws Exception {
        login("seed-openid-1001");
        File picture = new File(app.getCacheDir(), "crop.png");
        byte[] bytes = "a cropped picture".getBytes("UTF-8");
        Files.write(picture.toPath(), bytes);

        Recorded<ProfileUserInfoView> screen = new Recorded<>(ProfileUserInfoView.class, app);
        ProfileBackgroundPresenter presenter = new ProfileBackgroundPresenter();
        presenter.attachView(screen.view);
        EventBus.getDefault().register(this);
        try {
            presenter.uploadBackground(picture.getPath(), app);
            await(() -> profileChanged);
        } finally {
            EventBus.getDefault().unregister(this);
        }

        Recorded<ProfileView> profile = new Recorded<>(ProfileView.class, app);
        UserInfoPresenter info = new UserInfoPresenter();
        info.attachView(profile.view);
        info.getProfileInfo();
        await(() -> profile.called("showUserInfo"));
        ProfileUserInfoModel saved = profile.last("showUserInfo");
        assertTrue(saved.getBgImg().startsWith(server.base() + "/cos/"));
        assertEquals(saved.getBgImg(), AvgUtil.getBgImg());
        try (InputStream in = new URL(saved.getBgImg()).openStream()) {
            ByteArrayOutputStream read = new ByteArrayOutputStream();
            in.transferTo(read);
            assertArrayEquals(bytes, read.toByteArray());
        }
    }
}
