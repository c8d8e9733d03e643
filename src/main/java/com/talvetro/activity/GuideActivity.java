/*
 * Shows a one-time swipeable guide of three inflated pages, with a row of dots that marks the
 * current page, and leaves for the home screen from a button on the last page. onCreate records
 * that the guide has been shown, then builds the pages and the pager, and then looks up the dots.
 * The dots array is indexed by page position, so its length follows the page list and each slot
 * uses the matching entry of dotIds.
 */
package com.talvetro.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.talvetro.aninterface.BaseActivity;
import com.talvetro.avg_android.R;
import com.talvetro.baselibrary.util.PreferenceHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 欢迎界面
 */
public class GuideActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

  private ViewPager viewPager;
  private ViewPagerAdapter adapter;
  private List<View> views;

  // 底部小点图片
  private ImageView[] dots;

  private Button jumpButton;
  /**
   * One dot id per guide page; the page count in initView must not exceed this array's length, or
   * initDots reads past its end.
   */
  private int dotIds[] = { R.id.iv1, R.id.iv2, R.id.iv3 };

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_guide);
    // 设置已经引导
    PreferenceHelper.getInstance().putBoolean("is_first_boot", false);
    initView();
    // 初始化底部小点
    initDots();
  }

  private void initView() {
    LayoutInflater inflater = LayoutInflater.from(this);
    views = new ArrayList<>();
    // 初始化引导图片列表
    views.add(inflater.inflate(R.layout.item_1_guide, null));
    views.add(inflater.inflate(R.layout.item_2_guide, null));
    views.add(inflater.inflate(R.layout.item_3_guide, null));
    // Only the third page (index 2) carries the button that leaves the guide.
    jumpButton = (Button) views.get(2).findViewById(R.id.jump_btn);
    jumpButton.setOnClickListener(v -> {
      Intent intent = new Intent();
      intent.setClass(this, HomeActivity.class);
      // CLEAR_TOP together with finish() keeps the guide from staying on the back stack behind the
      // home screen.
      intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      startActivity(intent);
      finish();
    });
    viewPager = (ViewPager) findViewById(R.id.viewpager);
    adapter = new ViewPagerAdapter(this, views);
    viewPager.setAdapter(adapter);
    viewPager.addOnPageChangeListener(this);
  }

  /**
   * Must run after initView, because it sizes the array from views.
   */
  private void initDots() {
    dots = new ImageView[views.size()];
    for (int i = 0; i < views.size(); i++) {
      dots[i] = (ImageView) findViewById(dotIds[i]);
    }
  }

  /**
   * The pages are inflated once and reused, so each position always maps to the same View object.
   * That is why isViewFromObject can compare by identity.
   */
  public class ViewPagerAdapter extends PagerAdapter {
    private Context context;
    private List<View> views;

    public ViewPagerAdapter(Context context, List<View> views) {
      this.context = context;
      this.views = views;
    }

    @Override
    public int getCount() {
      return views.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
      container.removeView(views.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
      container.addView(views.get(position));
      return views.get(position);
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
      return arg0 == arg1;
    }
  }

  @Override
  public void onPageScrollStateChanged(int arg0) {
  }

  @Override
  public void onPageScrolled(int arg0, float arg1, int arg2) {
  }

  /**
   * Highlights only the dot whose index equals the new page and resets the others. For example,
   * selecting page 1 gives dots 0 and 2 the unselected shape and dot 1 the selected shape.
   */
  @Override
  public void onPageSelected(int arg0) {
    for (int i = 0; i < dotIds.length; i++) {
      if (arg0 == i) {
        dots[i].setImageResource(R.drawable.shape_point);
      } else {
        dots[i].setImageResource(R.drawable.shape_point_unselect);
      }
    }
  }
}
