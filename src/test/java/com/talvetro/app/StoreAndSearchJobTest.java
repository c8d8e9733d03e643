package com.talvetro.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.talvetro.model.AppUpdateInfoModel;
import com.talvetro.model.CommodityItemModel;
import com.talvetro.model.HotSearchModel;
import com.talvetro.model.PayOrderModel;
import com.talvetro.model.SearchModel;
import com.talvetro.model.utils.AvgUtil;
import com.talvetro.modelloader.ModelFactory;
import com.talvetro.presenter.CommodityPresenter;
import com.talvetro.presenter.SearchPresenter;
import com.talvetro.view.CommodityView;
import com.talvetro.view.SearchView2;

import org.junit.Test;

import java.util.List;

/** A17 search, A18 deposit (the order is made; payment is the billing stand-in's), A21 version check. */
public class StoreAndSearchJobTest extends AppServerTest {

    @Test
    public void searchFindsGames() throws Exception {
        Recorded<SearchView2> search = new Recorded<>(SearchView2.class, app);
        SearchPresenter presenter = new SearchPresenter();
        presenter.attachView(search.view);
        presenter.loadHotSearch("1", "10");
        presenter.searchGames("星海", "1", "10");
        await(() -> search.called("showHotData") && search.called("showData"));
        assertEquals("雾港", search.<List<HotSearchModel>>last("showHotData").get(0).getName());
        List<SearchModel> hits = search.last("showData");
        assertEquals(1, hits.size());
        assertEquals("2", hits.get(0).gameId);
    }

    @Test
    public void depositMakesAnOrderAndVersionIsSaved() throws Exception {
        login("seed-openid-1001");
        Recorded<CommodityView> store = new Recorded<>(CommodityView.class, app);
        CommodityPresenter presenter = new CommodityPresenter();
        presenter.attachView(store.view);
        presenter.loadCommodities();
        await(() -> store.called("showData"));
        CommodityItemModel gift = store.<List<CommodityItemModel>>last("showData").get(0);
        assertEquals(60, gift.getGoods().getNumber());

        Calls<PayOrderModel> order = new Calls<>();
        ModelFactory.createModel("com.talvetro.model.PayOrderModel").params(gift.getGoods().getProductId()).execute(order);
        await(order::done);
        assertTrue(order.success.getOrder_id().startsWith("avg"));

        Calls<AppUpdateInfoModel> version = new Calls<>();
        ModelFactory.createModel("com.talvetro.model.AppUpdateInfoModel").params("android").execute(version);
        await(version::done);
        assertNotNull(AvgUtil.getAppUpdataInfo());
        assertEquals(server.base() + "/app/files/avg.apk", AvgUtil.getAppUpdataInfo().getUrl());
    }
}
