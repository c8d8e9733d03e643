/*
 * Shows a user profile screen, either the signed-in user's own or another user's, chosen by the
 * TYPE and ID intent extras. The presenter fetches the profile and calls back showData, which
 * picks updateViewMe or updateViewOther by comparing the returned user id with the signed-in id. A
 * two-tab ViewPager shows the visited and likes lists, with a divider under the selected tab. On
 * the own profile, tapping the background runs a chain: photo dialog, then camera or album, then
 * crop, then the cropped file becomes the background and is uploaded. Each step is linked through
 * onActivityResult and the tempFile and cropOutputUri fields. mStatus holds the follow state and
 * is rewritten by showData and by successful follow requests.
 */
package com.talvetro.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.Glide;
import com.talvetro.AvgApplicationLike;
import com.talvetro.aninterface.BaseActivity;
import com.talvetro.avg_android.R;
import com.talvetro.baselibrary.event.Group;
import com.talvetro.baselibrary.event.Item2;
import com.talvetro.baselibrary.event.JsonResult;
import com.talvetro.baselibrary.event.KeyValue;
import com.talvetro.baselibrary.util.EventTracker;
import com.talvetro.baselibrary.util.Logger;
import com.talvetro.common.LoginManager;
import com.talvetro.common.ToastHelper;
import com.talvetro.presenter.ProfileBackgroundPresenter;
import com.talvetro.modelloader.ModelFactory;
import com.talvetro.modelloader.RequestCallback2;
import com.talvetro.view.ProfileUserInfoView;
import com.talvetro.fragment.ProfileLastestVistedFragment;
import com.talvetro.fragment.ProfileLikesFragment;
import com.talvetro.model.ProfileUserInfoModel;
import com.talvetro.model.utils.AvgUtil;
import com.talvetro.widget.ChoosePhotoDialog;
import com.permissions.core.PermissionHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements ProfileUserInfoView so the presenter attached in onCreate can hand its results back
 * through showData.
 */
public class ProfileActivity extends BaseActivity implements View.OnClickListener, ProfileUserInfoView {

    @BindView(R.id.container_pager)
    LinearLayout mContainerPager;
    @BindView(R.id.lastest_visited_tv)
    TextView mLastestVisitedTv;
    @BindView(R.id.divider_visted)
    View mDividerVisted;
    @BindView(R.id.lastest_visited_rl)
    RelativeLayout mLastestVisitedRl;
    @BindView(R.id.likes_tv)
    TextView mLikesTv;
    @BindView(R.id.divider_likes)
    View mDividerLikes;
    @BindView(R.id.likes_rl)
    RelativeLayout mLikesRl;
    @BindView(R.id.vp)
    ViewPager mVp;
    @BindView(R.id.status_tv)
    TextView mStatusTv;
    @BindView(R.id.sub_rl)
    RelativeLayout mSubRl;
    @BindView(R.id.fans_num_tv)
    TextView mFansNumTv;
    @BindView(R.id.fans_tv)
    TextView mFansTv;
    @BindView(R.id.subscribe_num_tv)
    TextView mSubscribeNumTv;
    @BindView(R.id.subsribe_tv)
    TextView mSubsribeTv;
    @BindView(R.id.subscribe_fans_ll)
    LinearLayout mSubscribeFansLl;
    @BindView(R.id.avatar_iv)
    ImageView mAvatarIv;
    @BindView(R.id.nick_name_tv)
    TextView mNickNameTv;
    @BindView(R.id.desc_tv)
    TextView mDescTv;
    @BindView(R.id.back_rl)
    RelativeLayout mBackRl;
    @BindView(R.id.share_iv)
    ImageView mShareIv;
    @BindView(R.id.head_rl)
    RelativeLayout mHeadRl;
    @BindView(R.id.root)
    LinearLayout mRoot;

    private FragmentPagerAdapter pagerAdapter;
    /**
     * List order fixes the tab positions: index 0 is the visited fragment and index 1 the likes
     * fragment. onClick and onPageSelected both hard-code these two indices.
     */
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Request codes that let onActivityResult tell the album, camera and crop results apart.
     */
    private static final int ALBUM_REQUEST_CODE = 1;
    private static final int CAMERA_REQUEST_CODE = 2;
    private static final int CROP_REQUEST_CODE = 3;

    private ProfileBackgroundPresenter profilePresenter;
    /**
     * Set only when mType is OTHER; it is the target id for both the profile request and the
     * follow and unfollow requests.
     */
    public String mId;
    /**
     * Read from the TYPE extra, defaulting to 1, which equals ME.
     */
    public int mType;
    public static final String TYPE = "type";
    public static final String STATUS = "status";
    public static final String ID = "id";
    public static final int ME = 1;
    public static final int OTHER = 2;
    /**
     * Values of mStatus; -1 marks the own profile, or a state with no follow button.
     */
    public static final int UN_SUBCRIBE = 0;
    public static final int SUBCRIBE = 1;
    public static final int FROM_SUBCRIBE_ACTIVITY = 2;
    /**
     * Starts from the STATUS extra but is overwritten by showData once data arrives, and flipped
     * by each successful follow or unfollow.
     */
    public int mStatus = -1;
    /**
     * Assigned only in the own-profile branch of showData; passed to the edit screen and stays
     * null until then.
     */
    private ProfileUserInfoModel userInfo;

    /**
     * Order matters here: tempFile is restored first, views are bound before listeners are set,
     * and the view is attached to the presenter before the first request. EventBus is registered
     * last, once profilePresenter exists for onEvent.
     */
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            tempFile = (File) savedInstanceState.getSerializable("tempFile");//相机在前台时进程被回收
        }
        setContentView(R.layout.activity_profile);
        ButterKnife.bind(this);
        LoginManager.bindCurrentActivity(this);

        Intent intent = getIntent();
        // With no extras the default 1 is ME, which is how navToProfileActivity opens the own
        // profile.
        mType = intent.getIntExtra(TYPE, 1);
        mStatus = intent.getIntExtra(STATUS, -1);
        Logger.log("mStatus = " + mStatus);
        if (mType == OTHER) {
            mId = intent.getStringExtra(ID);
            Logger.log("" + mId);
        }

        initFragments();
        initViewPager();
        initListener();

        profilePresenter = new ProfileBackgroundPresenter();
        profilePresenter.attachView(this);
        // ME asks for the signed-in user's profile; any other type asks by mId.
        if (mType == ME) {
            profilePresenter.getProfileInfo();
        } else {
            profilePresenter.getProfileInfo(mId);
        }

        // Hides the follow area until showData knows whose profile it is.
        if (mStatus == -1) {
            mSubRl.setVisibility(View.GONE);
        }
        EventBus.getDefault().register(this);
    }

    private void updateViewOther(ProfileUserInfoModel model) {

        // Circle-crops the avatar with disk and memory caching both off, so every render fetches
        // the image again instead of reusing a cached copy.
        RequestOptions options = RequestOptions.circleCropTransform().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true);
        Glide.with(this)
                .load(model.getAvatar())
                .apply(options)
                .into(mAvatarIv);

        Logger.log(AvgUtil.getUserAvatarUrl());

        // Downloads and decodes the background image on an io thread, then applies it to mRoot on
        // the main thread. An empty URL, or a decode that returns null, falls back to ic_bg. If
        // opening the stream throws, the error consumer only prints the trace and the background
        // stays as it was.
        Observable.create(new ObservableOnSubscribe<Drawable>() {
            @Override public void subscribe(ObservableEmitter<Drawable> emitter) throws Exception {
                Drawable drawable = null;
                Logger.log("" + model.getBgImg());
                if (!TextUtils.isEmpty(model.getBgImg())) {
                    try (InputStream is = new URL(model.getBgImg()).openStream()) {
                        drawable = Drawable.createFromStream(is, "src");
                    }
                }
                if (drawable == null) {
                    Logger.log("drawable == null ");
                    drawable = getResources().getDrawable(R.drawable.ic_bg);
                }
                emitter.onNext(drawable);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer() {
                    @Override public void accept(Object o) throws Exception {
                        applyBackground((Drawable) o);
                    }

                    public void applyBackground(Drawable drawable) throws Exception {
                        mRoot.setBackground(drawable);
                    }
                }, new Consumer<Throwable>() {
                    @Override public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
        // Concatenating with an empty string turns each count into a String, so the CharSequence
        // overload of setText is used.
        mFansNumTv.setText("" + model.getFansCount());
        mSubscribeNumTv.setText("" + model.getFollowingCount());
        mNickNameTv.setText(model.getNickName());
        Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_edit);
        ImageSpan span = new ImageSpan(this, bitmap, ImageSpan.ALIGN_BASELINE);
        String desc = model.getDesc();
        // Non-empty descriptions always get "..." appended, and those of 10 or more characters are
        // cut to 9 first. For example, "abcdefghijkl" (12) becomes "abcdefghi..." and "abc"
        // becomes "abc...". An empty or null description skips this block.
        if (!TextUtils.isEmpty(desc)) {
            if (desc.length() >= 10) {
                desc = desc.substring(0, 9);
            }
            desc = desc + "...";
        }
        mDescTv.setText(desc);

        // Drops the listener set in initListener so tapping another user's description does
        // nothing.
        mDescTv.setOnClickListener(null);

        // Both follow states show the button; -1 hides the whole follow area.
        if (mStatus == UN_SUBCRIBE) {
            mSubRl.setVisibility(View.VISIBLE);
            mStatusTv.setText("");
            mStatusTv.setVisibility(View.VISIBLE);
        } else if (mStatus == SUBCRIBE) {
            mSubRl.setVisibility(View.VISIBLE);
            mStatusTv.setVisibility(View.VISIBLE);
            mStatusTv.setText("");
        } else if (mStatus == -1) {
            mSubRl.setVisibility(View.GONE);
            mStatusTv.setVisibility(View.GONE);
        }

        // Each tap sends a FriendFollowModel request chosen by the current mStatus: "1" when not
        // following and "2" when following. mStatus only changes in onSuccess, so a failed request
        // leaves the state as it was, and taps before a reply resend the same request.
        mStatusTv.setOnClickListener(v -> {
            if (mStatus == UN_SUBCRIBE) {
                ModelFactory.createModel("com.talvetro.model.FriendFollowModel")
                        .params(mId, "1")
                        .execute(new RequestCallback2<String>() {
                            @Override
                            public void onStart() {
                            }

                            @Override
                            public void onError(String error) {
                            }

                            @Override
                            public void onFinish() {

                            }

                            @Override
                            public void onSuccess(String s) {
                                // Broadcasts to EventBus subscribers. This activity only
                                // subscribes to Group, so these posts do not trigger its own
                                // refresh.
                                EventBus.getDefault().post(new Item2());
                                EventBus.getDefault().post(new KeyValue());
                                EventBus.getDefault().post(new JsonResult());
                                mStatusTv.setText("");
                                mStatus = SUBCRIBE;
                                // Tracked only on follow, not on unfollow.
                                EventTracker.getInstance().track("avg_event_0061", "", "", "");
                            }
                        });
            } else if (mStatus == SUBCRIBE) {
                ModelFactory.createModel("com.talvetro.model.FriendFollowModel")
                        .params(mId, "2")
                        .execute(new RequestCallback2<String>() {
                            @Override
                            public void onStart() {
                            }

                            @Override
                            public void onError(String error) {
                            }

                            @Override
                            public void onFinish() {

                            }

                            @Override
                            public void onSuccess(String s) {
                                EventBus.getDefault().post(new Item2());
                                EventBus.getDefault().post(new KeyValue());
                                EventBus.getDefault().post(new JsonResult());
                                mStatusTv.setText("");
                                mStatus = UN_SUBCRIBE;
                            }
                        });
            }
        });
    }

    /**
     * Renders the own profile with the same avatar, background and truncation rules as
     * updateViewOther. It also overlays an edit icon on the description and hides the follow
     * controls.
     */
    private void updateViewMe(ProfileUserInfoModel model) {
        RequestOptions options = RequestOptions.circleCropTransform().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true);
        Glide.with(this)
                .load(model.getAvatar())
                .apply(options)
                .into(mAvatarIv);

        Observable.create(new ObservableOnSubscribe<Drawable>() {
            @Override public void subscribe(ObservableEmitter<Drawable> emitter) throws Exception {
                Drawable drawable = null;
                Logger.log("" + model.getBgImg());
                if (!TextUtils.isEmpty(model.getBgImg())) {
                    try (InputStream is = new URL(model.getBgImg()).openStream()) {
                        drawable = Drawable.createFromStream(is, "src");
                    }
                }
                if (drawable == null) {
                    Logger.log("drawable == null ");
                    drawable = getResources().getDrawable(R.drawable.ic_bg);
                }
                emitter.onNext(drawable);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer() {
                    @Override public void accept(Object o) throws Exception {
                        applyBackground((Drawable) o);
                    }

                    public void applyBackground(Drawable drawable) throws Exception {
                        Logger.log("accept");
                        mRoot.setBackground(drawable);
                    }
                }, new Consumer<Throwable>() {
                    @Override public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });

        mFansNumTv.setText(model.getFansCount());
        mSubscribeNumTv.setText(model.getFollowingCount());
        mNickNameTv.setText(model.getNickName());
        Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_edit);
        ImageSpan span = new ImageSpan(this, bitmap, ImageSpan.ALIGN_BASELINE);
        String desc = model.getDesc();
        if (!TextUtils.isEmpty(desc)) {
            if (desc.length() >= 10) {
                desc = desc.substring(0, 9);
            }
            desc = desc + "...";
        }
        SpannableString string = new SpannableString("" + desc);
        // 编辑图标替换最后一个字符，空文本时没有可替换的字符
        if (string.length() > 0) {
            // For "abc..." the span covers the final '.', so the icon takes the place of the last
            // character of the ellipsis.
            string.setSpan(span, string.length() - 1, string.length(), SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        mDescTv.setText(string);

        // Also removes any status listener an earlier updateViewOther call may have set.
        mSubRl.setVisibility(View.GONE);
        mStatusTv.setOnClickListener(null);
    }

    private void initFragments() {
        // Creates each fragment once; the adapter hands out these same instances.
        fragments.add(ProfileLastestVistedFragment.newInstance());
        fragments.add(ProfileLikesFragment.newInstance());
    }

    private void initViewPager() {
        pagerAdapter = new TabFragmentPagerAdapter(getSupportFragmentManager(), fragments);
        mVp.setAdapter(pagerAdapter);
        // Keeps the dividers in step with swipes: the divider under the selected tab is shown and
        // the other hidden.
        mVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override public void onPageSelected(int position) {
                switch (position) {
                    case 0:
                        mDividerVisted.setVisibility(View.VISIBLE);
                        mDividerLikes.setVisibility(View.GONE);
                        break;
                    case 1:
                        mDividerVisted.setVisibility(View.GONE);
                        mDividerLikes.setVisibility(View.VISIBLE);

                        break;
                }
            }

            @Override public void onPageScrollStateChanged(int state) {
            }
        });
        // Setting page 0 while the pager is already on page 0 does not fire onPageSelected, so the
        // initial divider state is set directly below.
        mVp.setCurrentItem(0);
        mDividerVisted.setVisibility(View.VISIBLE);
        mDividerLikes.setVisibility(View.GONE);
    }

    /**
     * Routes every listener registered in initListener. Opening the edit screen and changing the
     * background are gated on mType, not on mStatus, so an OTHER launch whose returned id matches
     * the signed-in user still cannot edit.
     */
    @Override public void onClick(View v) {
        int id = v.getId();
        if (R.id.lastest_visited_tv == id) {
            mVp.setCurrentItem(0);
        } else if (R.id.likes_tv == id) {
            mVp.setCurrentItem(1);
        } else if (R.id.avatar_iv == id) {
            if (mType != OTHER) {
                Intent intent = new Intent();
                // userInfo is null until showData has handled an own profile, and it is passed as
                // is.
                intent.putExtra(ProfileEditActivity.USERINFO, userInfo);
                ProfileEditActivity.navToProfileEditActivity(getContext(), intent);
            }
        } else if (R.id.desc_tv == id) {
            if (mType != OTHER) {
                Intent intent = new Intent();
                intent.putExtra(ProfileEditActivity.USERINFO, userInfo);
                ProfileEditActivity.navToProfileEditActivity(getContext(), intent);
                EventTracker.getInstance().track("avg_event_0062", "", "", "");
            }
        } else if (R.id.back_rl == id) {
            finish();
        } else if (R.id.root == id) {
            if (mType != OTHER) {
                popDialog();
            }
        }
    }

    /**
     * Keeps the camera output file across process death; the key must match the one read in
     * onCreate.
     */
    @Override protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("tempFile", tempFile);
    }

    /**
     * Detaches the view from the presenter and removes the EventBus registration made in onCreate.
     */
    @Override protected void onDestroy() {
        super.onDestroy();
        if (profilePresenter != null) {
            profilePresenter.detachView();
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Every clickable view shares onClick; updateViewOther later clears the description listener.
     */
    private void initListener() {
        mLastestVisitedTv.setOnClickListener(this);
        mLikesTv.setOnClickListener(this);
        mAvatarIv.setOnClickListener(this);
        mBackRl.setOnClickListener(this);
        mShareIv.setOnClickListener(this);
        mDescTv.setOnClickListener(this);
        mRoot.setOnClickListener(this);
    }

    /**
     * Serves the activity's fragments list directly, so a page position is a list index and
     * getCount is the list size.
     */
    public class TabFragmentPagerAdapter extends FragmentPagerAdapter {

        private List<Fragment> fragments;
        private FragmentManager fragmentManager;

        public TabFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override public Fragment getItem(int arg0) {
            return fragments.get(arg0);
        }

        @Override public int getCount() {
            return fragments.size();
        }
    }

    /**
     * Starts the activity with no extras, so mType defaults to ME and mStatus to -1.
     */
    public static void navToProfileActivity(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, ProfileActivity.class);
        context.startActivity(intent);
    }

    /**
     * Both dialog options require all three permissions, camera included even for the album path.
     * If any is missing, they are requested together and the action runs only when the helper
     * emits true; an error shows a toast.
     */
    private void popDialog() {
        PermissionHelper permissionHelper = new PermissionHelper(this);
        ChoosePhotoDialog dialog = new ChoosePhotoDialog(getContext());
        dialog.setOnTakePhotoListener(new ChoosePhotoDialog.TakePhotoListener() {
            @Override public void onTakePhoto() {
                if (permissionHelper.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) && permissionHelper.hasPermission(Manifest.permission.READ_EXTERNAL_STORAGE) && permissionHelper.hasPermission(Manifest.permission.CAMERA)) {
                    getPicFromCamera();
                } else {
                    permissionHelper.requestPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA).subscribe(new Consumer<Boolean>() {
                        @Override public void accept(Boolean o) throws Exception {
                            onPermissionGranted(o);
                        }

                        public void onPermissionGranted(Boolean o) throws Exception {
                            if (o) {
                                getPicFromCamera();
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override public void accept(Throwable o) throws Exception {
                            onPermissionError(o);
                        }

                        public void onPermissionError(Throwable o) throws Exception {
                            ToastHelper.showShort("");
                        }
                    });
                }
            }
        });
        dialog.setOnChoosePhotoListener(new ChoosePhotoDialog.ChoosePhotoListener() {
            @Override public void onChoosePhoto() {
                if (permissionHelper.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) && permissionHelper.hasPermission(Manifest.permission.READ_EXTERNAL_STORAGE) && permissionHelper.hasPermission(Manifest.permission.CAMERA)) {
                    getPicFromAlbm();
                } else {
                    permissionHelper.requestPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA).subscribe(new Consumer<Boolean>() {
                        @Override public void accept(Boolean o) throws Exception {
                            onPermissionGranted(o);
                        }

                        public void onPermissionGranted(Boolean o) throws Exception {
                            if (o) {
                                getPicFromAlbm();
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override public void accept(Throwable o) throws Exception {
                            onPermissionError(o);
                        }

                        public void onPermissionError(Throwable o) throws Exception {
                            ToastHelper.showShort("");
                        }
                    });
                }
            }
        });
        dialog.show();
    }

    /**
     * Decides the layout from the returned data rather than mType: a matching user id means the
     * own view with mStatus -1 and userInfo saved. Otherwise followStatus sets mStatus to SUBCRIBE
     * or UN_SUBCRIBE, replacing whatever the STATUS extra gave.
     */
    @Override public void showData(ProfileUserInfoModel model) {
        if (TextUtils.equals(model.getUserId(), AvgUtil.getUserId())) {
            mStatus = -1;
            updateViewMe(model);
            userInfo = model;
        } else {
            if (model.getFollowStatus()) {
                mStatus = SUBCRIBE;
            } else {
                mStatus = UN_SUBCRIBE;
            }
            updateViewOther(model);
        }
    }

    /**
     * Runs on the main thread and reloads only when showing the own profile; a non-null Group is
     * the only trigger.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Group groupModel) {
        if (groupModel != null && mType == ME) {
            profilePresenter.getProfileInfo();
        }
    }

    /**
     * Camera output file; written in getPicFromCamera, saved and restored around process death,
     * and read on the camera result.
     */
    private File tempFile;
    /**
     * Set in cropPhoto and read on the crop result. It is not saved in instance state, so after
     * recreation it is null and the crop branch shows a toast instead.
     */
    private Uri cropOutputUri;

    /**
     * Prepares a profile_image folder under external storage and starts the camera. A failed
     * mkdirs is only logged and the capture still starts.
     */
    private void getPicFromCamera() {
        File path = new File(Environment.getExternalStorageDirectory(), "/profile_image");
        if (!path.exists()) {
            if (path.mkdirs()) {
                Logger.log("sucess");
            } else {
                Logger.log("failed");
            }
        }
        Logger.log(path.getPath());

        // start a system camera with result CAMERA_REQUEST_CODE
        tempFile = new File(path.getPath(), System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Android7.0以上通过FileProvider提供输出文件的Uri
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Logger.log("Android7.0以上");
            //添加这一句表示对目标应用临时授权该Uri所代表的文件
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            // FileProvider throws if no provider is declared with this exact authority;
            // onActivityResult rebuilds the same Uri with the same string.
            Uri contentUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", tempFile);
            Logger.log("tempFile path = " + tempFile.getPath());
            Logger.log("contentUri path = " + contentUri.getPath());
            intent.putExtra(MediaStore.EXTRA_OUTPUT, contentUri);
        } else {
            Logger.log("Android7.0以下");
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
        }
        startActivityForResult(intent, CAMERA_REQUEST_CODE);
    }

    private void getPicFromAlbm() {
        // Picks from the external image store, limited to image MIME types; the chosen Uri comes
        // back in data.getData().
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }

        startActivityForResult(intent, ALBUM_REQUEST_CODE);
    }

    /**
     * Asks a crop activity for a 2:1 crop scaled to 600 by 300. On Android 7.0 and higher it
     * grants read access to the source Uri.
     */
    private void cropPhoto(Uri contentUri) {
        Logger.log("cropPhoto");
        Logger.log("cropPhoto uri path = " + contentUri.getPath());
        Logger.log("cropPhoto uri getAuthority = " + contentUri.getAuthority());
        Logger.log("cropPhoto uri getScheme = " + contentUri.getScheme());
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(contentUri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 2);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 600);
        intent.putExtra("outputY", 300);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        // 裁剪之后的图片存放的路径
        cropOutputUri = Uri.parse("file:///" + Environment.getExternalStorageDirectory().getPath() + "/small" + ".jpg");

        intent.putExtra(MediaStore.EXTRA_OUTPUT, cropOutputUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());

        startActivityForResult(intent, CROP_REQUEST_CODE);
    }

    /**
     * Results that are not RESULT_OK are ignored. The album result goes straight to cropping; the
     * camera result rebuilds the Uri of tempFile the same way getPicFromCamera did. Each break
     * sits after its case block, so no case falls through.
     */
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case ALBUM_REQUEST_CODE: {
                if (resultCode == RESULT_OK) {
                    cropPhoto(data.getData());
                }
            }
            break;
            case CAMERA_REQUEST_CODE: {
                if (resultCode == RESULT_OK) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

                        // tempFile comes from the field, or from saved state if the process was
                        // recreated while the camera was open.
                        Uri contentUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", tempFile);
                        Logger.log("CAMERA_REQUEST_CODE contentUri path =" + contentUri.getPath());
                        cropPhoto(contentUri);
                    } else {

                        cropPhoto(Uri.fromFile(tempFile));
                    }

                }
            }
            break;
            case CROP_REQUEST_CODE: {
                if (resultCode == RESULT_OK) {
                    if (cropOutputUri != null) {
                        RequestOptions options = RequestOptions.circleCropTransform().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true);
                        Logger.log("tempUri path = " + cropOutputUri.getPath());
                        Logger.log("tempUri getAuthority = " + cropOutputUri.getAuthority());
                        Logger.log("tempUri getScheme = " + cropOutputUri.getScheme());

                        // Shows the cropped image as the background right away, then hands the
                        // same file path to the presenter for upload with the application context.
                        Bitmap bitmap = BitmapFactory.decodeFile(cropOutputUri.getPath());
                        Drawable drawable = (Drawable) new BitmapDrawable(bitmap);
                        mRoot.setBackground(drawable);

                        profilePresenter.uploadBackground(cropOutputUri.getPath(), AvgApplicationLike.getContext());
                    } else {
                        ToastHelper.showShort("");
                    }
                }
            }
            break;
        }
    }

}
