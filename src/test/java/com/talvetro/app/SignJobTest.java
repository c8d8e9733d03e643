package com.talvetro.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.talvetro.model.DailySignConfigModel;
import com.talvetro.model.DailySignResultModel;
import com.talvetro.presenter.DailySignPresenter;
import com.talvetro.view.DailySignView;

import org.junit.Test;

import java.time.LocalDate;

/** A20: today's sign-in pays its reward once and shows as signed. */
public class SignJobTest extends AppServerTest {

    @Test
    public void signToday() throws Exception {
        login("seed-openid-1002");
        Recorded<DailySignView> screen = new Recorded<>(DailySignView.class, app);
        DailySignPresenter presenter = new DailySignPresenter();
        presenter.attachView(screen.view);
        String today = "sign_" + LocalDate.now().getDayOfWeek().getValue();

        presenter.loadDailySignConfig();
        await(() -> screen.called("showData"));
        DailySignConfigModel before = screen.last("showData");
        assertEquals(0, before.getConfig().get(today).getStatus());

        presenter.dailySign(today);
        await(() -> screen.called("showSignSuccessData"));
        DailySignResultModel gained = screen.last("showSignSuccessData");
        assertEquals(before.getConfig().get(today).getNumber(), gained.VCDIA + gained.VCKEY);

        screen.clear();
        presenter.dailySign(today);
        await(() -> screen.called("showSignFailureMessage"));
        assertNotNull(screen.last("showSignFailureMessage"));

        presenter.loadDailySignConfig();
        await(() -> screen.called("showData"));
        DailySignConfigModel after = screen.last("showData");
        assertEquals(1, after.getConfig().get(today).getStatus());
        assertEquals(1, after.getTotal_sign());
    }
}
