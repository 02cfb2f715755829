/*
 * Hosts the guide dialog as a pager with one page for each permission the manager last found off,
 * notification first and location second. The open button hands the tap to the current page
 * through GuideItem.performAction. The close button reports a skip and finishes. Every resume
 * marks a result report as pending in the manager and reports the show, so the manager's cached
 * states must be refreshed before this activity starts, because both the page list and the report
 * read them.
 */
package com.tencent.reading.push.permission.guide;

import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.tencent.reading.push.permission.guide.fragment.LocationGuideFragment;
import com.tencent.reading.push.permission.guide.fragment.NotificationGuideFragment;
import com.tencent.readingplus.R;

import java.util.ArrayList;

/**
 * 通知或定位权限授权引导弹窗容器Activity
 */
public class PermissionGuideDialogActivity extends FragmentActivity {
    private ViewPager viewPager;
    private GuidePagerAdapter pagerAdapter;
    /**
     * The list is built once in onCreate and read by the adapter, whose getItem returns the
     * instance stored here for a valid position.
     */
    private ArrayList<Fragment> guideFragments;
    private ViewPager.OnPageChangeListener pageChangeListener;
    private ViewGroup pointContainer;
    private View locationDot1;
    private View locationDot2;
    private TextView closeButton;
    private TextView openButton;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission_guide_dialog);
        //Android 8.0以外的系统固定为竖屏
        if (Build.VERSION_CODES.O != Build.VERSION.SDK_INT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // initFragments must run before initViews, because the adapter count and the dot
        // visibility both read guideFragments.
        initFragments();
        initViews();

    }

    /**
     * 初始化Fragment
     */
    private void initFragments() {
        guideFragments = new ArrayList<>();
        // These flags are set by the manager's refresh in shouldShowGuide. If both are on, the
        // list stays empty, the pager has no pages, and the open button does nothing because
        // getItem(0) returns a plain Fragment.
        if (!PermissionGuideManager.notifyEnabled) {
            guideFragments.add(new NotificationGuideFragment());
        }
        if (!PermissionGuideManager.localeEnabled) {
            guideFragments.add(new LocationGuideFragment());
        }
        pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Only page selection matters here. Scroll offsets and scroll state are ignored.
                updateDots(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        };
    }

    /**
     * 初始化各View布局
     */
    private void initViews() {
        locationDot1 = findViewById(R.id.permission_guide_location_1);
        locationDot2 = findViewById(R.id.permission_guide_location_2);
        closeButton = findViewById(R.id.permission_guide_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GuideReporter.reportButtonClick("key_skip_btn");
                PermissionGuideDialogActivity.this.finish();
            }
        });
        viewPager = findViewById(R.id.permission_guide_view_pager);
        pagerAdapter = new GuidePagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(pageChangeListener);
        pointContainer = findViewById(R.id.permission_guide_point);
        // Dots appear only with two pages, for example when notification and location are both
        // off. With a single page there is nothing to swipe to.
        if (null != guideFragments && 1 < guideFragments.size()) {
            pointContainer.setVisibility(View.VISIBLE);
        } else {
            pointContainer.setVisibility(View.GONE);
        }
        openButton = findViewById(R.id.click_open);
        openButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The instanceof check filters out the empty fallback Fragment that getItem
                // returns for out-of-range positions, so only real guide pages receive
                // performAction.
                if (pagerAdapter.getItem(viewPager.getCurrentItem()) instanceof GuideItem) {
                    ((GuideItem) pagerAdapter.getItem(viewPager.getCurrentItem())).performAction();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, including a return from another screen, so a show is reported
        // each time and the next reportGuideResult call will send a result.
        PermissionGuideManager.pendingReport = true;
        GuideReporter.reportDialogShow(PermissionGuideManager.notifyEnabled, PermissionGuideManager.localeEnabled);
    }

    /**
     * 根据页面的选中位置更新小圆点内容
     */
    private void updateDots(int position) {
        // Positions 0 and 1 map to the two dots. The adapter holds at most two pages, so paging
        // never reaches the default branch.
        switch (position) {
            case 0:
                locationDot1.setBackgroundResource(R.drawable.permission_guide_point_press_bg);
                locationDot2.setBackgroundResource(R.drawable.permission_guide_point_normal_bg);
                break;
            case 1:
                locationDot1.setBackgroundResource(R.drawable.permission_guide_point_normal_bg);
                locationDot2.setBackgroundResource(R.drawable.permission_guide_point_press_bg);
                break;
            default:
                break;

        }
    }


// ViewPager适配器，管理PagerView的生命周期，回收不可见的页面
private class GuidePagerAdapter extends FragmentStatePagerAdapter {
    private GuidePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        // The count is null-safe, so the adapter reports no pages if the list was never built.
        return guideFragments != null ? guideFragments.size() : 0;
    }

    @Override
    public Fragment getItem(int position) {
        // An out-of-range position returns an empty Fragment instead of throwing. That Fragment
        // does not implement GuideItem.
        if (null != guideFragments && 0 <= position && guideFragments.size() > position) {
            return guideFragments.get(position);
        }
        return new Fragment();
    }


}


    /**
     * 可点击的图文的接口
     */
    public interface GuideItem {
        /**
         * 执行GuideItem上需要响应的事件
         */
        void performAction();

    }
}
