package com.talvetro.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.talvetro.model.AvgLoginRetrunInfoModel;
import com.talvetro.model.UserAssetInfoModel;
import com.talvetro.model.utils.AvgUtil;
import com.talvetro.presenter.UserInfoPresenter;
import com.talvetro.view.ProfileView;

import org.junit.Test;

/** A2: the app's login by the SDK user's openid, saved in the database and used by later requests. */
public class LoginJobTest extends AppServerTest {

    @Test
    public void loginByOpenIdIsSavedAndSignsLaterRequests() throws Exception {
        AvgLoginRetrunInfoModel first = login("sdk-openid-42");
        assertNotNull(first.getAccess_token());
        assertTrue(AvgUtil.isLogin());
        assertEquals(first.getAccess_token(), AvgUtil.getAvgLoginToken());
        assertEquals(first.getUser_id(), AvgUtil.getAvgLoginRetrunInfoModel().getUser_id());

        // the same openid finds the same user again, with a new token replacing the saved one
        AvgLoginRetrunInfoModel again = login("sdk-openid-42");
        assertEquals(first.getUser_id(), again.getUser_id());
        assertNotEquals(first.getAccess_token(), AvgUtil.getAvgLoginToken());

        // the saved token is what the person centre's wallet request is answered for
        Recorded<ProfileView> profile = new Recorded<>(ProfileView.class, app);
        UserInfoPresenter presenter = new UserInfoPresenter();
        presenter.attachView(profile.view);
        presenter.getUserAsset();
        await(() -> profile.called("showAssetInfo"));
        UserAssetInfoModel wallet = profile.last("showAssetInfo");
        assertEquals(first.getUser_id(), wallet.getUser_id());
        assertEquals(wallet.getVCDIA(), AvgUtil.getUserAssestDiamond());
    }
}
