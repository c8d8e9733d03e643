package com.talvetro.app;

import static org.junit.Assert.assertEquals;

import com.talvetro.model.HomeQuoteListModel;
import com.talvetro.model.QuoteCollectionCount;
import com.talvetro.model.QuoteCollectionModel;
import com.talvetro.model.QuoteCommentDetailModel;
import com.talvetro.modelloader.ModelFactory;
import com.talvetro.presenter.QuoteCommentPresenter2;
import com.talvetro.presenter.QuotePresenter;
import com.talvetro.presenter.QuoteSharePresenter;
import com.talvetro.view.HomeQuoteView;
import com.talvetro.view.QuoteCollectionView;
import com.talvetro.view.QuoteCommentDetailView;

import org.junit.Test;

import java.util.List;

/** A5 and A15: quotes praised and collected, the collection and its count, a reply in a quote's comments. */
public class QuoteJobTest extends AppServerTest {

    @Test
    public void quotePraisedCollectedAndReplied() throws Exception {
        login("seed-openid-1003");
        Recorded<HomeQuoteView> tab = new Recorded<>(HomeQuoteView.class, app);
        QuotePresenter quotes = new QuotePresenter();
        quotes.attachView(tab.view);
        quotes.loadQuoteList();
        await(() -> tab.called("showData"));
        HomeQuoteListModel quote = tab.<List<HomeQuoteListModel>>last("showData").get(0);

        // as the praise and collect buttons do
        Calls<Object> praise = new Calls<>();
        Calls<Object> collect = new Calls<>();
        ModelFactory.createModel("com.talvetro.model.PraiseQuoteModel").params(quote.getId(), "1").execute(praise);
        ModelFactory.createModel("com.talvetro.model.CollectQuoteModel").params(quote.getId(), "1").execute(collect);
        await(() -> praise.done() && collect.done());

        Calls<QuoteCollectionCount> count = new Calls<>();
        ModelFactory.createModel("com.talvetro.model.QuoteCollectionCount").execute(count);
        Recorded<QuoteCollectionView> collection = new Recorded<>(QuoteCollectionView.class, app);
        QuoteSharePresenter share = new QuoteSharePresenter();
        share.attachView(collection.view);
        share.getQuoteCollection("1", "10");
        await(() -> count.done() && collection.called("showData"));
        assertEquals("1", count.success.getCollect_count());
        QuoteCollectionModel collected = collection.<List<QuoteCollectionModel>>last("showData").get(0);
        assertEquals(quote.getId(), collected.getId());
        assertEquals("1", collected.getPraise_status());
        assertEquals(String.valueOf(Integer.parseInt(quote.getPraise_count()) + 1), collected.getPraise_count());

        Recorded<QuoteCommentDetailView> detail = new Recorded<>(QuoteCommentDetailView.class, app);
        QuoteCommentPresenter2 comments = new QuoteCommentPresenter2();
        comments.attachView(detail.view);
        comments.submitQuoteTopic("1", quote.getId(), "抄下来了", "1002", "", "");
        await(() -> detail.called("commentTopic"));
        comments.loadQuoteDetail(quote.getId(), "1", "1");
        await(() -> detail.called("showAllData"));
        List<QuoteCommentDetailModel> replies = detail.last("showAllData");
        assertEquals("抄下来了", replies.get(replies.size() - 1).getCommentContent());
    }
}
