package com.talvetro.app;

import static org.junit.Assert.assertEquals;

import com.talvetro.model.FeedbackDetailModel;
import com.talvetro.model.FeedbackModel;
import com.talvetro.model.MyFeedbackModel;
import com.talvetro.presenter.FeedbackDetailPresenter;
import com.talvetro.presenter.FeedbackPresenter;
import com.talvetro.presenter.FeedbackPresenter2;
import com.talvetro.view.FeedbackDetailView;
import com.talvetro.view.FeedbackView;
import com.talvetro.view.MyFeedbackView;

import org.junit.Test;

import java.util.List;

/** A22: feedback submitted, then found in my feedback list and opened. */
public class FeedbackJobTest extends AppServerTest {

    @Test
    public void feedbackSubmittedListedAndOpened() throws Exception {
        login("seed-openid-1002");
        Recorded<FeedbackView> form = new Recorded<>(FeedbackView.class, app);
        FeedbackPresenter submit = new FeedbackPresenter();
        submit.attachView(form.view);
        submit.loadFeedback("第二章闪退", "", "13800000000");
        await(() -> form.called("showData"));
        String bugId = form.<FeedbackModel>last("showData").getBug_id();

        Recorded<MyFeedbackView> mine = new Recorded<>(MyFeedbackView.class, app);
        FeedbackPresenter2 list = new FeedbackPresenter2();
        list.attachView(mine.view);
        list.loadFeedback("1", "10");
        await(() -> mine.called("showData"));
        MyFeedbackModel listed = mine.<List<MyFeedbackModel>>last("showData").get(0);
        assertEquals(bugId, listed.getBug_id());
        assertEquals("第二章闪退", listed.getDescription());

        Recorded<FeedbackDetailView> detail = new Recorded<>(FeedbackDetailView.class, app);
        FeedbackDetailPresenter open = new FeedbackDetailPresenter();
        open.attachView(detail.view);
        open.loadFeedbackDetail(bugId);
        await(() -> detail.called("showData"));
        assertEquals("第二章闪退", detail.<FeedbackDetailModel>last("showData").getDescription());
    }
}
