package com.talvetro.app;

import static org.junit.Assert.assertEquals;

import com.talvetro.model.HomeIndexModel;
import com.talvetro.presenter.HomePresenter;
import com.talvetro.view.HomeIndexView;

import org.junit.Test;

import java.util.List;

/** A4: the recommend tab's home/index pages and a like. */
public class HomeJobTest extends AppServerTest {

    @Test
    public void homeIndexIsPagedAndALikeIsKept() throws Exception {
        login("seed-openid-1001");
        Recorded<HomeIndexView> home = new Recorded<>(HomeIndexView.class, app);
        HomePresenter presenter = new HomePresenter();
        presenter.attachView(home.view);

        presenter.loadHomeIndex("1", "2");
        await(() -> home.called("showData"));
        List<HomeIndexModel> first = home.last("showData");
        assertEquals(2, first.size());
        assertEquals("雾港来信", first.get(0).getTitle());
        assertEquals(1, first.get(1).isAdv());
        assertEquals(0, first.get(0).getUser().praise);

        home.clear();
        presenter.loadHomeIndex("2", "2");
        await(() -> home.called("showData"));
        List<HomeIndexModel> second = home.last("showData");
        assertEquals("星海旅人", second.get(0).getTitle());

        presenter.praiseGame(first.get(0).getGameId(), String.valueOf(first.get(0).getUser().praise));
        await(() -> home.called("showPraiseResult"));
        assertEquals("1", home.<String>last("showPraiseResult"));

        home.clear();
        presenter.loadHomeIndex("1", "2");
        await(() -> home.called("showData"));
        HomeIndexModel liked = home.<List<HomeIndexModel>>last("showData").get(0);
        assertEquals(1, liked.getUser().praise);
        assertEquals(first.get(0).praise + 1, liked.praise);
    }
}
