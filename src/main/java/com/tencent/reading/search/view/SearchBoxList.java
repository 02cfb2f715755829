/*
 * A header view that inflates the search box layout and, depending on a type code, hides itself,
 * shows only the search button, or shows the box together with a tag group inflated once from a
 * ViewStub. Tapping the search button opens NewsSearchActivity with the current channel id and
 * reports an entry event. It also keeps a height value between 0 and fullHeight: setHeaderHeight
 * is the single writer, and it clamps and requests layout. animateExpand and animateCollapse drive
 * that value through a CountDownTimer ticking every 15 ms, then notify the StateChangeListener.
 * init binds views before wiring the click listener or calling setType, since both use the bound
 * views.
 */
package com.tencent.reading.search.view;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.tencent.reading.log.LogUploader;
import com.tencent.reading.module.home.main.Navigate.NavigateManager;
import com.tencent.reading.report.BossReporter;
import com.tencent.reading.search.activity.newssearch.NewsSearchActivity;
import com.tencent.reading.ui.view.PullHeadView;
import com.tencent.reading.utils.PropertiesSafeWrapper;
import com.tencent.reading.utils.SafeClickListener;
import com.tencent.readingplus.R;

import java.util.Properties;

public class SearchBoxList extends FrameLayout {

    /**
     * 展开时的布局高度
     */
    public static int layoutHeight;
    private Context hostContext;
    private LinearLayout searchButton;
    private ViewStub focusTagsStub;
    private ViewGroup groupLayout;
    private String channelId;
    /**
     * -1 is the hidden type that init sets through setType.
     */
    private int type = -1;
    // 搜索框的高度
    private int searchBoxHeight;
    // 全展开时的最大高度
    private int fullHeight = layoutHeight;
    private int startHeight;
    private int headerDelta;
    private ViewGroup searchButtonLayout;
    private StateChangeListener stateChangeListener;
    private EditText searchInput;
    private LinearLayout searchBoxViewLayout;

    public SearchBoxList(Context context) {
        super(context);
        init(context);
    }

    public SearchBoxList(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SearchBoxList(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        hostContext = context;
        bindViews();
        setSearchClickListener();
        // Each new instance rewrites the shared static, so all instances read the same resource
        // value.
        layoutHeight = context.getResources().getDimensionPixelSize(
                R.dimen.search_box_list_layout_height);
        fullHeight = layoutHeight;
        // The box starts fully expanded, so isExpanded() is true until a height is set.
        searchBoxHeight = fullHeight;
        //默认隐藏
        setType(-1, null);
    }

    private void bindViews() {
        LayoutInflater.from(hostContext).inflate(R.layout.search_box_list_layout, this, true);
        searchButton = (LinearLayout) findViewById(R.id.search_btn);
        focusTagsStub = (ViewStub) findViewById(R.id.focus_tags_stub);
        searchBoxViewLayout = (LinearLayout) findViewById(R.id.search_box_view_layout_root);
        searchInput = (EditText) findViewById(R.id.search_input);
        searchButtonLayout = (RelativeLayout) findViewById(R.id.search_btn_layout);
        // The input starts non-editable; a caller must call setSearchInputEnabled(true) to make it
        // accept text.
        setSearchInputEnabled(false); // 搜索框不可编辑，将其设置为不可编辑
    }

    /**
     * @param isEnabled 搜索框是否可用
     */
    public void setSearchInputEnabled(boolean isEnabled) {
        // Enabling sets plain text input with the search IME action; disabling sets TYPE_NULL, so
        // the view takes no keyboard input.
        if (isEnabled) {
            searchInput.setEnabled(true);
            searchInput.setFocusable(true);
            searchInput.setFocusableInTouchMode(true);
            searchInput.setClickable(true);
            searchInput.setLongClickable(true);
            searchInput.setInputType(InputType.TYPE_CLASS_TEXT);
            searchInput.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        } else {
            searchInput.setEnabled(false);
            searchInput.setFocusable(false);
            searchInput.setClickable(false);
            searchInput.setLongClickable(false);
            searchInput.setInputType(InputType.TYPE_NULL);
        }
    }

    public ViewGroup getGroupLayout() {
        return groupLayout;
    }

    /**
     * Type 9 shows the button only, and 3 shows the box with tags taken from restIds[0]; -1 and
     * any other value hide the root layout. For example, setType(3, "c", R.layout.x) inflates x
     * into the stub the first time and only toggles visibility after that.
     */
    public void setType(int type, String channelId, int... restIds) {
        LogUploader.debug("SearchBoxList", "setType:" + type + " | channelId:" + channelId + " | this:" + hashCode());
        this.type = type;
        this.channelId = channelId;
        switch (this.type) {
            case -1:
                hideRootLayout();
                break;
            case 9:
                showSearchOnly();
                break;
            case 3:
                // With no extra ids this passes -1, so showSearchAndFocusTags skips the inflate
                // and shows only what already exists.
                showSearchAndFocusTags((restIds != null && restIds.length > 0) ? restIds[0] : -1);
                break;
            default:
                hide();
                break;
        }
    }

    private void hideRootLayout() {
        if (null != searchBoxViewLayout) {
            searchBoxViewLayout.setVisibility(View.GONE);
        }
    }

    public void showSearchOnly() {
        searchBoxViewLayout.setVisibility(View.VISIBLE);
        searchButton.setVisibility(View.VISIBLE);
        LogUploader.debug("SearchBoxList", "vertical cell remove all views (showSearchOnly)");
        searchButtonLayout.setVisibility(View.VISIBLE);
        if (groupLayout != null)
            groupLayout.setVisibility(View.GONE);
    }

    public void hide() {
        hideRootLayout();
    }

    private void showSearchAndFocusTags(int layoutId) {
        // A ViewStub can inflate only once, so the first valid layoutId wins; later calls with a
        // different id reuse the existing groupLayout.
        if (groupLayout == null && layoutId > 0) {
            focusTagsStub.setLayoutResource(layoutId);
            groupLayout = (ViewGroup) focusTagsStub.inflate();
        }
        searchBoxViewLayout.setVisibility(View.VISIBLE);
        LogUploader.debug("SearchBoxList", "vertical cell remove all views (showSearchAndFocusTags)");
        // In tag mode the search button container is hidden and the tag group takes its place.
        searchButtonLayout.setVisibility(View.GONE);
        if (groupLayout != null)
            groupLayout.setVisibility(View.VISIBLE);
    }

    private void setSearchClickListener() {
        searchButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                Intent intent = new Intent(hostContext, NewsSearchActivity.class);
                intent.putExtra("source", 5);
                // channelId is read when the click happens, so it reflects the latest setType
                // call, not the one at construction.
                intent.putExtra("com.tencent_news_detail_chlid", channelId);
                hostContext.startActivity(intent);
                Properties properties = new PropertiesSafeWrapper();
                // String.valueOf on a null channelId stores the text "null" instead of failing.
                properties.setProperty("chl_id", String.valueOf(channelId));
                //这里要判断下是否在视频tab
                if (TextUtils.equals(NavigateManager.getCurrentTabType(), "video")) {
                    BossReporter.trackEvent(hostContext, "boss_search_page_enter_from_video_tab");
                } else {
                    BossReporter.trackEventWithProps(hostContext, "boss_search_page_enter", properties);
                }
            }
        });
    }

    public void setOnSearchBtnClickListener(OnClickListener listener) {
        // A view holds one click listener, so this replaces the default search-launch listener set
        // in init.
        searchButton.setOnClickListener(listener);
    }

    /**
     * 返回 searchButton 的容器 RelativeLayout，即 R.layout.search_box_list_layout 的 @+id/search_btn_layout.
     *
     * @return 返回 searchButton 的容器 RelativeLayout
     */
    public ViewGroup getSearchButtonLayout() {
        return searchButtonLayout;
    }

    /**
     * @return The search input EditText.
     */
    public EditText getSearchInputView() {
        return searchInput;
    }

    public int getSearchBoxHeight() {
        return searchBoxHeight;
    }

    /**
     * Expanded and collapsed are the two ends of the range; at any height strictly between 0 and
     * fullHeight, both checks return false.
     */
    public boolean isExpanded() {
        return searchBoxHeight >= fullHeight;
    }

    public boolean isCollapsed() {
        return searchBoxHeight <= 0;
    }

    public void setStateChangeListener(StateChangeListener stateChangeListener) {
        this.stateChangeListener = stateChangeListener;
    }

    /**
     * Only the upper bound is clamped, so values below 0 pass through. With fullHeight 120, an
     * input of 200 becomes 120, and an unchanged value returns early without a layout request.
     */
    public void setHeaderHeight(int searchBoxH) {
        searchBoxH = Math.min(searchBoxH, fullHeight);
        if (searchBoxHeight == searchBoxH) {
            return;
        }
        searchBoxHeight = searchBoxH;
        requestLayout();
    }

    public void collapse() {
        setHeaderHeight(0);
    }

    public void expand() {
        setHeaderHeight(fullHeight);
    }

    public void animateExpand() {
        // startHeight and headerDelta are shared fields that the timer reads on every tick rather
        // than copies taken at start.
        startHeight = searchBoxHeight;
        headerDelta = fullHeight - startHeight;
        // The duration is 3 ms per pixel still to travel, capped at 250 ms. From 40 to 120 that is
        // 80 px and 240 ms; from 0 it would be 360, so it is cut to 250.
        int delay = headerDelta * 3;
        if (delay > 250) {
            delay = 250;
        }
        new ExpandTimer(delay).startAnimation();
    }

    public void animateCollapse() {
        // When collapsing, the distance equals the current height, so startHeight - headerDelta
        // ends at 0.
        startHeight = headerDelta = searchBoxHeight;
        int delay = headerDelta * 3;
        if (delay > 250) {
            delay = 250;
        }
        new CollapseTimer(delay).startAnimation();
    }

    public int getType() {
        return type;
    }

    @Override
    public View getRootView() {
        // Returns the inner search box layout instead of the window's top view that
        // View.getRootView normally gives.
        return searchBoxViewLayout;
    }

    public interface StateChangeListener {
        void onStateChanged(boolean isExpand);
    }

    private class ExpandTimer extends CountDownTimer {
        // 启动时的时刻
        private long startTime;
        // 1 除以动画时长
        private float timeScale;

        public ExpandTimer(long delay) {
            super(delay, 15);
            // timeScale turns elapsed milliseconds into a 0–1 fraction: with a 200 ms delay, 100
            // ms elapsed gives 0.5.
            timeScale = 1f / delay;
        }

        public void startAnimation() {
            startTime = AnimationUtils.currentAnimationTimeMillis();
            start();
        }

        @Override
        public void onFinish() {
            // Sets the exact target, fullHeight, regardless of where the last tick stopped, then
            // reports the expanded state.
            setHeaderHeight(startHeight + headerDelta);
            if (stateChangeListener != null) {
                stateChangeListener.onStateChanged(true);
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Elapsed time comes from the animation clock, not from millisUntilFinished, so it
            // matches the clock captured in startAnimation.
            int currentTime = (int) (AnimationUtils.currentAnimationTimeMillis() - startTime);
            float passTime = currentTime * timeScale;
            float value = PullHeadView.interpolator.getInterpolation(passTime);
            setHeaderHeight((int) (startHeight + headerDelta * value));
        }
    }

    private class CollapseTimer extends CountDownTimer {
        private long startTime;
        // 1 除以动画时长
        private float timeScale;

        public CollapseTimer(long delay) {
            super(delay, 15);
            timeScale = 1f / delay;
        }

        public void startAnimation() {
            startTime = AnimationUtils.currentAnimationTimeMillis();
            start();
        }

        @Override
        public void onFinish() {
            // Lands exactly on 0 and then reports the collapsed state.
            setHeaderHeight(startHeight - headerDelta);
            if (stateChangeListener != null) {
                stateChangeListener.onStateChanged(false);
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            int currentTime = (int) (AnimationUtils.currentAnimationTimeMillis() - startTime);
            float passTime = currentTime * timeScale;
            float value = PullHeadView.interpolator.getInterpolation(passTime);
            setHeaderHeight((int) (startHeight - headerDelta * value));
        }
    }
}
