/*
 * Links DailySignActivity's @BindView fields to views in its layout and later clears them.
 * ButterKnife.bind(activity) reaches the one-argument constructor, which starts its search from
 * the window's decor view. The two-argument constructor looks up each view by id and stores the
 * typed view in the activity's package-visible field. unbind reverses this once, clearing the
 * target reference and every field the constructor set.
 */
package com.talvetro.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvetro.avg_android.R;

/**
 * Holds the activity between binding and unbind; a null target means the bindings have been
 * cleared.
 */
public class DailySignActivity_ViewBinding implements Unbinder {
    private DailySignActivity target;

    /**
     * With the decor view as root, the lookups can find any view placed by setContentView, so
     * binding must come after setContentView, as it does in onCreate.
     */
    @UiThread
    public DailySignActivity_ViewBinding(DailySignActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Each lookup fails if the id is missing from source or the view has another class, and the
     * quoted text names the field in that error. Fields are written directly, so the activity's
     * bound fields cannot be private.
     */
    @UiThread
    public DailySignActivity_ViewBinding(DailySignActivity target, View source) {
        this.target = target;
        // One line per field, in the activity's declaration order. A new @BindView field in the
        // activity needs a matching line here and in unbind.
        target.mDailySignTitleTv = Utils.findRequiredViewAsType(source, R.id.daily_sign_title_tv, "field 'mDailySignTitleTv'", TextView.class);
        target.mCloseIv = Utils.findRequiredViewAsType(source, R.id.close_iv, "field 'mCloseIv'", ImageView.class);
        target.mKeyIv1 = Utils.findRequiredViewAsType(source, R.id.key_iv_1, "field 'mKeyIv1'", ImageView.class);
        target.mBgRl1 = Utils.findRequiredViewAsType(source, R.id.bg_rl_1, "field 'mBgRl1'", RelativeLayout.class);
        target.mKeyIv2 = Utils.findRequiredViewAsType(source, R.id.key_iv_2, "field 'mKeyIv2'", ImageView.class);
        target.mBgRl2 = Utils.findRequiredViewAsType(source, R.id.bg_rl_2, "field 'mBgRl2'", RelativeLayout.class);
        target.mItem2Ll = Utils.findRequiredViewAsType(source, R.id.item_2_ll, "field 'mItem2Ll'", LinearLayout.class);
        target.mKeyIv3 = Utils.findRequiredViewAsType(source, R.id.key_iv_3, "field 'mKeyIv3'", ImageView.class);
        target.mBgRl3 = Utils.findRequiredViewAsType(source, R.id.bg_rl_3, "field 'mBgRl3'", RelativeLayout.class);
        target.mItem3Ll = Utils.findRequiredViewAsType(source, R.id.item_3_ll, "field 'mItem3Ll'", LinearLayout.class);
        target.mKeyIv4 = Utils.findRequiredViewAsType(source, R.id.key_iv_4, "field 'mKeyIv4'", ImageView.class);
        target.mBgRl4 = Utils.findRequiredViewAsType(source, R.id.bg_rl_4, "field 'mBgRl4'", RelativeLayout.class);
        target.mItem4Ll = Utils.findRequiredViewAsType(source, R.id.item_4_ll, "field 'mItem4Ll'", LinearLayout.class);
        target.mKeyIv5 = Utils.findRequiredViewAsType(source, R.id.key_iv_5, "field 'mKeyIv5'", ImageView.class);
        target.mBgRl5 = Utils.findRequiredViewAsType(source, R.id.bg_rl_5, "field 'mBgRl5'", RelativeLayout.class);
        target.mItem5Ll = Utils.findRequiredViewAsType(source, R.id.item_5_ll, "field 'mItem5Ll'", LinearLayout.class);
        target.mKeyIv6 = Utils.findRequiredViewAsType(source, R.id.key_iv_6, "field 'mKeyIv6'", ImageView.class);
        target.mBgRl6 = Utils.findRequiredViewAsType(source, R.id.bg_rl_6, "field 'mBgRl6'", RelativeLayout.class);
        target.mItem6Ll = Utils.findRequiredViewAsType(source, R.id.item_6_ll, "field 'mItem6Ll'", LinearLayout.class);
        target.mKeyIv7 = Utils.findRequiredViewAsType(source, R.id.key_iv_7, "field 'mKeyIv7'", ImageView.class);
        target.mBgRl7 = Utils.findRequiredViewAsType(source, R.id.bg_rl_7, "field 'mBgRl7'", RelativeLayout.class);
        target.mItem7Ll = Utils.findRequiredViewAsType(source, R.id.item_7_ll, "field 'mItem7Ll'", LinearLayout.class);
        target.mActivityMain = Utils.findRequiredViewAsType(source, R.id.activity_main, "field 'mActivityMain'", LinearLayout.class);
        target.mFinishIv1 = Utils.findRequiredViewAsType(source, R.id.finish_iv_1, "field 'mFinishIv1'", ImageView.class);
        target.mFinishIv2 = Utils.findRequiredViewAsType(source, R.id.finish_iv_2, "field 'mFinishIv2'", ImageView.class);
        target.mFinishIv3 = Utils.findRequiredViewAsType(source, R.id.finish_iv_3, "field 'mFinishIv3'", ImageView.class);
        target.mFinishIv4 = Utils.findRequiredViewAsType(source, R.id.finish_iv_4, "field 'mFinishIv4'", ImageView.class);
        target.mFinishIv5 = Utils.findRequiredViewAsType(source, R.id.finish_iv_5, "field 'mFinishIv5'", ImageView.class);
        target.mFinishIv6 = Utils.findRequiredViewAsType(source, R.id.finish_iv_6, "field 'mFinishIv6'", ImageView.class);
        target.mFinishIv7 = Utils.findRequiredViewAsType(source, R.id.finish_iv_7, "field 'mFinishIv7'", ImageView.class);
        target.mCloseRl = Utils.findRequiredViewAsType(source, R.id.close_rl, "field 'mCloseRl'", RelativeLayout.class);
        target.mNumTv1 = Utils.findRequiredViewAsType(source, R.id.num_tv_1, "field 'mNumTv1'", TextView.class);
        target.mNumTv2 = Utils.findRequiredViewAsType(source, R.id.num_tv_2, "field 'mNumTv2'", TextView.class);
        target.mNumTv3 = Utils.findRequiredViewAsType(source, R.id.num_tv_3, "field 'mNumTv3'", TextView.class);
        target.mNumTv4 = Utils.findRequiredViewAsType(source, R.id.num_tv_4, "field 'mNumTv4'", TextView.class);
        target.mNumTv5 = Utils.findRequiredViewAsType(source, R.id.num_tv_5, "field 'mNumTv5'", TextView.class);
        target.mNumTv6 = Utils.findRequiredViewAsType(source, R.id.num_tv_6, "field 'mNumTv6'", TextView.class);
        target.mNumTv7 = Utils.findRequiredViewAsType(source, R.id.num_tv_7, "field 'mNumTv7'", TextView.class);
    }

    /**
     * A second call throws IllegalStateException because target is already null. Clearing
     * this.target first marks the bindings as cleared, and the local copy is then used to null
     * each field.
     */
    @Override
    @CallSuper
    public void unbind() {
        DailySignActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        // Every field set in the constructor is nulled, including views the activity never
        // changes, such as mItem2Ll and mActivityMain, so the activity keeps no references to its
        // views.
        target.mDailySignTitleTv = null;
        target.mCloseIv = null;
        target.mKeyIv1 = null;
        target.mBgRl1 = null;
        target.mKeyIv2 = null;
        target.mBgRl2 = null;
        target.mItem2Ll = null;
        target.mKeyIv3 = null;
        target.mBgRl3 = null;
        target.mItem3Ll = null;
        target.mKeyIv4 = null;
        target.mBgRl4 = null;
        target.mItem4Ll = null;
        target.mKeyIv5 = null;
        target.mBgRl5 = null;
        target.mItem5Ll = null;
        target.mKeyIv6 = null;
        target.mBgRl6 = null;
        target.mItem6Ll = null;
        target.mKeyIv7 = null;
        target.mBgRl7 = null;
        target.mItem7Ll = null;
        target.mActivityMain = null;
        target.mFinishIv1 = null;
        target.mFinishIv2 = null;
        target.mFinishIv3 = null;
        target.mFinishIv4 = null;
        target.mFinishIv5 = null;
        target.mFinishIv6 = null;
        target.mFinishIv7 = null;
        target.mCloseRl = null;
        target.mNumTv1 = null;
        target.mNumTv2 = null;
        target.mNumTv3 = null;
        target.mNumTv4 = null;
        target.mNumTv5 = null;
        target.mNumTv6 = null;
        target.mNumTv7 = null;
    }
}
