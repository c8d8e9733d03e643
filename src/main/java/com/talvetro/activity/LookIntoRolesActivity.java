/*
 * Shows a game's main roles in a RecyclerView over a blurred background, with a page counter that
 * follows horizontal scrolling. Roles arrive as JSON strings in the launching intent and are
 * parsed with Gson. Taps come back through onBaseFragmentListener, which plays or stops a role's
 * sound through the shared AudioPlayer, or asks SharePresenter for share info. Sharing runs in two
 * rounds: shareInfo opens a ShareDialog tagged lookintorole, then a matching Wrapper event on the
 * EventBus triggers loadShareGame, whose result is shown in a MessageDialog.
 */
package com.talvetro.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.talvetro.adapter.LookIntorolesRecyclerViewAdapter;
import com.talvetro.aninterface.BaseActivity;
import com.talvetro.aninterface.BaseFragmentListener;
import com.talvetro.avg_android.R;
import com.talvetro.baselibrary.display.ScreenUtil;
import com.talvetro.baselibrary.event.Wrapper;
import com.talvetro.baselibrary.util.AppInfo;
import com.talvetro.baselibrary.util.BlurUtils;
import com.talvetro.baselibrary.util.BitmapUtils;
import com.talvetro.baselibrary.util.Logger;
import com.talvetro.baselibrary.util.AudioPlayer;
import com.talvetro.model.GameDetailModel;
import com.talvetro.model.ShareGameModel;
import com.talvetro.model.ShareInfoModel;
import com.talvetro.presenter.SharePresenter;
import com.talvetro.view.ShareView2;
import com.talvetro.widget.MessageDialog;
import com.talvetro.widget.ShareDialog;
import com.ixlavik.lingdo.api.IdsLingdo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class LookIntoRolesActivity extends BaseActivity implements BaseFragmentListener, ShareView2{

    /**
     * Static and shared across instances: a caller can place a bitmap here before starting the
     * screen, and the blurred background is made from it. When it is null, onCreate fills it with
     * a blank screen-sized bitmap that stays for later launches.
     */
    public static Bitmap mBitmap;

    @BindView(R.id.layout_container)
    ConstraintLayout layoutContainer;
    @BindView(R.id.roles_list)
    RecyclerView rolesList;
    @BindView(R.id.tv_page)
    TextView tvPage;

    private List<GameDetailModel.MainRolesArray> roleArrays = new ArrayList<>();
    private LookIntorolesRecyclerViewAdapter adapter;

    String gameId;

    private SharePresenter presenter;

    /**
     * Sound of the role last started; compared against the tapped role to choose between stopping
     * and switching. Stopping does not clear it.
     */
    private String currentSound;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_look_into_roles);
        ButterKnife.bind(this);
        presenter = new SharePresenter();
        presenter.attachView(this);
        EventBus.getDefault().register(this);
        // A freshly created ARGB_8888 bitmap holds no image, so unless mBitmap was supplied
        // earlier, the blurred background is empty.
        if (mBitmap == null) mBitmap = Bitmap.createBitmap(ScreenUtil.getScreenWidth(this), ScreenUtil.getScreenHeight(this), Bitmap.Config.ARGB_8888);
        Bitmap bitmap = BlurUtils.scaleBlur(mBitmap, 1, 10);
        Drawable drawable = BitmapUtils.toDrawable(this, bitmap);
        layoutContainer.setBackground(drawable);
        // The intent must carry a roles string list, since the loop below dereferences it
        // directly, and each entry has to be JSON that Gson maps to MainRolesArray. If gameId is
        // absent, share requests receive null.
        gameId = getIntent().getStringExtra("gameId");
        List<String> arrays = getIntent().getStringArrayListExtra("roles");
        Gson gson = new Gson();
        for (String s : arrays) {
            GameDetailModel.MainRolesArray array = gson.fromJson(s, GameDetailModel.MainRolesArray.class);
            roleArrays.add(array);
        }
        adapter = new LookIntorolesRecyclerViewAdapter(this, roleArrays, this);
        rolesList.setAdapter(adapter);
        // Shown before any scroll event; with four roles it reads 1/4.
        tvPage.setText("1/" + roleArrays.size());
        rolesList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // These casts require rolesList's layout manager to be a LinearLayoutManager. Only
                // the completely visible positions drive the counter; the partly visible ones go
                // only to the log.
                int findFirstVisibleItemPosition = ((LinearLayoutManager)rolesList.getLayoutManager()).findFirstVisibleItemPosition();
                int findFirstCompletelyVisibleItemPosition = ((LinearLayoutManager)rolesList.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
                int findLastVisibleItemPosition = ((LinearLayoutManager)rolesList.getLayoutManager()).findLastVisibleItemPosition();
                int findLastCompletelyVisibleItemPosition = ((LinearLayoutManager)rolesList.getLayoutManager()).findLastCompletelyVisibleItemPosition();
                Logger.debug(findFirstVisibleItemPosition + "，" + findFirstCompletelyVisibleItemPosition + "，" + findLastVisibleItemPosition + "，" + findLastCompletelyVisibleItemPosition);
                Logger.debug("scroll:" + dx);
                // Scrolling forward shows the last fully visible position, and back shows the
                // first. A position of -1 (none fully visible) and dx == 0 leave the text as is.
                // Positions are zero-based and shown one-based: fully showing index 2 of 5 roles reads "3/5".
                if(dx > 0) {
                    if(findLastCompletelyVisibleItemPosition != -1) {
                        tvPage.setText((findLastCompletelyVisibleItemPosition + 1) + "/" + roleArrays.size());
                    }
                } else {
                    if(dx < 0) {
                        if(findFirstCompletelyVisibleItemPosition != -1) {
                            if(findFirstCompletelyVisibleItemPosition >= 0) {
                                tvPage.setText((findFirstCompletelyVisibleItemPosition + 1) + "/" + roleArrays.size());
                            }
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detachView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onBaseFragmentListener(Object data) {
        Logger.debug("LookIntoRolesActivity onBaseFragmentListener");
        // Only RoleClickEvent values are handled and any other data is just logged. action must be
        // non-null, since equals is called on it.
        if(data instanceof LookIntorolesRecyclerViewAdapter.RoleClickEvent) {
            GameDetailModel.MainRolesArray role = ((LookIntorolesRecyclerViewAdapter.RoleClickEvent) data).role;
            String action = ((LookIntorolesRecyclerViewAdapter.RoleClickEvent) data).action;
            if(action.equals("share")) {
                presenter.loadShareInfo(gameId);
            } else if(action.equals("play")) {
                Logger.debug("sound:" + role.sound);
                // Play toggles per role. With nothing playing, the tapped sound starts; tapping
                // the role whose sound is playing stops it; tapping another role switches to its
                // sound. For example, tap A plays A, tap A again stops it, and tap B then plays B.
                if (!AudioPlayer.getInstance().isPlaying()) {
                    currentSound = role.sound;
                    AudioPlayer.getInstance().play(currentSound);
                } else {
                    Logger.debug("currentMedia:" + currentSound);
                    if (role.sound.equals(currentSound)) {
                        //暂停
                        AudioPlayer.getInstance().stop();
                    } else {
                        currentSound = role.sound;
                        AudioPlayer.getInstance().play(currentSound);
                    }
                }
            }
        }
    }

    public void goBack(View view){
        this.finish();
    }

    private void showShareDialog(ShareInfoModel info) {
        // share_who is the tag that onEvent later compares against the who field of the returned
        // body.
        Map<String, Object> params = new HashMap<>();
        params.put("share_message_title", info.title);
        params.put("share_message_description", info.desc);
        // The link is shareUrl, then ?api= and the API base URL, then the game path with gameId
        // appended as-is. With shareUrl S, base B/ and gameId 7 it becomes
        // S?api=B/game/h5-detail?gameId=7.
        String shareUrl = new StringBuffer().append(info.shareUrl).append("?api=")
                .append(AppInfo.getApiBaseUrl())
                .append("game/h5-detail?gameId=")
                .append(gameId).toString();
        params.put("share_url", shareUrl);
        params.put("share_drawbale_url", info.img);
        params.put("share_who", "lookintorole");
        ShareDialog dialog = new ShareDialog(this, params);
        dialog.show();
    }

    @Override
    public void showFailureMessage(String msg) {

    }

    @Override
    public void showErrorMessage() {

    }

    @Override
    public void shareInfo(ShareInfoModel data) {
        // Results of loadShareInfo, requested by the share action, land here and open the dialog.
        showShareDialog(data);
    }

    @Override
    public void shareGame(ShareGameModel data) {
        // Fills the share_game_toast format with data.VCDIA and then data.VCKEY.
        String tips = getResources().getString(R.string.share_game_toast);
        new MessageDialog(this)
                .setTitle(getString(R.string.avg_tips_title))
                .setMessage(String.format(tips, data.VCDIA, data.VCKEY))
                .show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Wrapper<String> wrapper) {
        // Only wrappers with code 3 are read, and of those only bodies whose who field equals
        // lookintorole, the tag set in showShareDialog; events from other screens pass by. A body
        // without who or channel throws JSONException, which is caught and printed, so no request
        // is made.
        if(wrapper.getCode() == 3) {
            try {
                JSONObject jsonObject = new JSONObject(wrapper.getBody());
                if(TextUtils.equals(jsonObject.getString("who"), "lookintorole")) {
                    presenter.loadShareGame(gameId, null, jsonObject.getString("channel"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // IdsLingdo sees the result before the base class does.
        IdsLingdo.onActivityResult(this, requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }
}
