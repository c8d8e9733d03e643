package com.talvetro.app;

import static org.junit.Assert.assertEquals;

import com.talvetro.baselibrary.event.Wrapper;
import com.talvetro.model.ExchangeConfigModel;
import com.talvetro.model.ExchangeModel;
import com.talvetro.model.utils.AvgUtil;
import com.talvetro.modelloader.ModelFactory;
import com.talvetro.presenter.ExchangePresenter;
import com.talvetro.utils.UserAssetRequester;
import com.talvetro.view.ExchangeConfigView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;

import java.util.List;

/** A19: diamonds exchanged for stardust; the wallet refresh saves the new balance and tells the screens. */
public class WalletJobTest extends AppServerTest {

    private volatile Wrapper<?> refreshed;

    @Subscribe
    public void onEvent(Wrapper<?> event) {
        refreshed = event;
    }

    @Test
    public void walletAfterExchange() throws Exception {
        login("seed-openid-1001");
        Recorded<ExchangeConfigView> screen = new Recorded<>(ExchangeConfigView.class, app);
        ExchangePresenter presenter = new ExchangePresenter();
        presenter.attachView(screen.view);
        presenter.loadExchangeConfig();
        await(() -> screen.called("showData"));
        ExchangeConfigModel offer = screen.<List<ExchangeConfigModel>>last("showData").get(1);

        // as the exchange list's item does: exchange, then refresh the wallet
        Calls<ExchangeModel> exchange = new Calls<>();
        ModelFactory.createModel("com.talvetro.model.ExchangeModel").params(offer.getId()).execute(exchange);
        await(exchange::done);
        EventBus.getDefault().register(this);
        try {
            UserAssetRequester.getInstance().requestUserAssetInfo();
            await(() -> refreshed != null);
        } finally {
            EventBus.getDefault().unregister(this);
        }
        assertEquals(1, refreshed.getCode());
        assertEquals(100 - offer.getCostNumber(), AvgUtil.getUserAssestDiamond());
        assertEquals(10 + offer.getNumber(), AvgUtil.getUserAssestKey());
    }
}
