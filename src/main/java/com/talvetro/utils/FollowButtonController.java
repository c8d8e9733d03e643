package com.talvetro.utils;

import android.content.Context;
import android.widget.TextView;

import com.talvetro.avg_android.R;
import com.talvetro.baselibrary.event.KeyValue;
import com.talvetro.common.ToastHelper;
import com.talvetro.modelloader.ModelFactory;
import com.talvetro.modelloader.RequestCallback2;

import org.greenrobot.eventbus.EventBus;

/**
 * A follow button on another user's row: shows whether the user is followed and, on each
 * onClick(), follows ("1") or unfollows ("2") that user (friend/follow). The state changes only
 * when the server agrees; the follow lists are told with a KeyValue event.
 */
public class FollowButtonController {

    private final TextView statusView;
    private final String userId;
    private int state; //0未关注，1已关注

    public FollowButtonController(Context context, TextView statusView, String userId, int state) {
        this.statusView = statusView;
        this.userId = userId;
        this.state = state;
        updateView();
    }

    public void onClick() {
        final int next = state == 1 ? 0 : 1;
        ModelFactory.createModel("com.talvetro.model.FriendFollowModel").params(userId, next == 1 ? "1" : "2").execute(new RequestCallback2() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(Object data) {
                state = next;
                updateView();
                EventBus.getDefault().post(new KeyValue());
            }

            @Override
            public void onError(String errorMsg) {
                ToastHelper.showShort(errorMsg);
            }

            @Override
            public void onFinish() {
            }
        });
    }

    private void updateView() {
        statusView.setText(state == 1 ? R.string.profile_followed : R.string.ui_following);
    }
}
