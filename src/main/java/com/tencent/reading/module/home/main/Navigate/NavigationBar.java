/*
 * Bottom navigation bar that builds one Tab view per TabDisplayInfo inside one of two horizontal
 * containers: a plain bar built in code, or a bar inflated from the skin layout. Which container
 * is used is decided on every call to getTargetNavigatorView, from
 * SkinConfigManager.isSkinDisabled(), and that call also makes the chosen container's wrapper the
 * only child of this FrameLayout. refresh rebuilds every tab, carries red-dot and number state
 * over from the previous tabs by tab id, and reapplies the selection. Clicks arrive through
 * onClick, which sends reports and forwards the tab to the OnBarClickListener. setSelectedTab
 * keeps the selectedTab field and NavigateManager in step.
 */
package com.tencent.reading.module.home.main.Navigate;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.lib.skin.attr.CustomAttr;
import com.tencent.lib.skin.attr.SkinAttr;
import com.tencent.lib.skin.attr.apply.CustomAttrApply;
import com.tencent.lib.skin.callback.DynamicViewAddable;
import com.tencent.reading.boss.BossChannelHolder;
import com.tencent.reading.boss.good.params.common.BossCommentParams;
import com.tencent.reading.boss.good.params.common.BossCommonParams;
import com.tencent.reading.boss.good.report.ElementAreaReport;
import com.tencent.reading.log.LogUploader;
import com.tencent.reading.minetab.MineTabManager;
import com.tencent.reading.module.home.main.skin.SkinConfigManager;
import com.tencent.reading.report.ReadReporter;
import com.tencent.reading.report.ReportHelper;
import com.tencent.reading.rss.RssListReporter;
import com.tencent.reading.ui.DispatchDrawListener;
import com.tencent.reading.utils.CollectionUtils;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.reading.utils.StringUtils;
import com.tencent.readingplus.R;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class NavigationBar extends FrameLayout implements View.OnClickListener {
    private OnBarClickListener barClickListener;
    private Context context;

    /** 非皮肤条 */
    private LinearLayout normalBarView;
    /**
     * Inner tab row of the inflated skin layout; its parent view, not the row itself, is what gets
     * attached to this bar.
     */
    private LinearLayout skinBarView;

    /**
     * Copy of the list last passed to refresh; setAddButtonShown uses its size to place the
     * placeholder.
     */
    private List<TabDisplayInfo> tabInfoList;
    /**
     * Tab views in bar order, so an index here is the position passed to NavigateManager.selectTab
     * and getTabVisibleRect.
     */
    private List<Tab> tabs;

    /**
     * True means no horizontal padding; recomputed by setAddButtonShown and read by applyPadding
     * each time a container is fetched.
     */
    private boolean zeroPadding = true;
    /**
     * Currently selected tab, or null; cleared at the start of refresh so the following
     * setSelectedTab call is not skipped as a repeat.
     */
    private Tab selectedTab;
    private DispatchDrawListener drawListener;
    /**
     * Marks that the next dispatchDraw should report onFirstDraw instead of onRedraw.
     */
    private boolean firstDraw = true;

    /**
     * Created once by getCustomAttr and reused, so the same apply object is registered on every
     * refresh.
     */
    private CustomAttrApply customAttrApply;

    public NavigationBar(Context context) {
        super(context);
        init(context);
    }

    public NavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public NavigationBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Fetching the target container here attaches a bar as a child at construction time, before
     * any tabs exist.
     */
    private void init(Context context) {
        this.context = context;
        tabs = new ArrayList<>();
        ViewGroup barView = getTargetNavigatorView();
        LogUploader.debug("D_Skin", "getTargetNavigatorView in init: " + (barView == skinBarView));
        // Empty hook that subclasses may override; runs after the bar and tab list exist.
        onInit();
    }

    public void setBarOnClickListener(OnBarClickListener listener) {
        this.barClickListener = listener;
    }

    /**
     * Passes each tab whose id matches its own current info back into setTabInfo; an empty id does
     * nothing.
     */
    public void refreshTabInfo(String tabId) {
        if (StringUtils.isEmpty(tabId)) {
            return;
        }
        for (Tab tab : tabs) {
            if (tabId.equals(tab.getTabInfo().getTabId())) {
                tab.setTabInfo(tab.getTabInfo());
            }
        }
    }

    /**
     * @param tabs 新的导航栏
     * @param currentTab 当前选中的Tab
     */
    public void refresh(List<TabDisplayInfo> tabs, String currentTab) {
        // Order matters: old tabs are copied before the list is cleared, so that copyTabReminder
        // can still read their reminder views after the container is emptied.
        LogUploader.debug("D_Skin", "NavigationBar.refresh: ");
        selectedTab = null;
        List<Tab> oldTabs = new ArrayList<>(this.tabs);
        this.tabs.clear();
        this.tabInfoList = new ArrayList<>(tabs);
        ViewGroup container = getTargetNavigatorView();

        LogUploader.debug("D_Skin", "getTargetNavigatorView in refresh: " + (container == skinBarView));

        container.removeAllViews();

        for (int i = 0; i < tabInfoList.size(); i++) {
            TabDisplayInfo item = tabInfoList.get(i);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // The plain bar centres tabs vertically, while the skin bar aligns them to the bottom;
            // weight 1 shares the width equally.
            lp.gravity = container == normalBarView ? Gravity.CENTER : Gravity.BOTTOM;
            lp.weight = 1;
            Tab newTab = Tab.create(context, this, i, item);
            applyTabLayout(newTab);
            container.addView(newTab, lp);
            copyTabReminder(oldTabs, newTab);
            this.tabs.add(newTab);
        }

        // Records the current tab id as the report channel, or an empty string when no tab has
        // that id.
        BossChannelHolder.setCurrentChannel(findTabName(currentTab));
        setSelectedTab(currentTab, false);

        // Registers the custom skin attribute so the skin framework can call back into
        // getCustomAttr's apply when the skin changes.
        if (getContext() instanceof DynamicViewAddable) {
            List<SkinAttr> customAttrs = new ArrayList<>();
            customAttrs.add(new CustomAttr("custom", getCustomAttr("NavigationBar")));
            ((DynamicViewAddable) getContext()).dynamicAddView(this, customAttrs);
        }

        // Deferred with post so the skin reset and the heart event run after this refresh has
        // finished and the views are attached.
        post(new Runnable() {
            @Override
            public void run() {
                SkinConfigManager.getInstance().reset();
                NavigateManager.getInstance().sendHeartEvent(1989);
            }
        });
        // Passes NavigateManager's result for whether the new list contains the "profile" tab.
        MineTabManager.getInstance().setTabIndexAndNotify(NavigateManager.getInstance().containsTab(tabs, "profile"));
    }

    /**
     * 按配置调整Tab的尺寸和边距，皮肤条不调整。
     */
    private void applyTabLayout(Tab newTab) {
        // Size and margin tuning from the remote bar config; the skin bar keeps its inflated
        // layout unchanged.
        ViewGroup barView = getTargetNavigatorView();
        if (barView == skinBarView) {
            return;
        }
        TabData.Config config = NavigateManager.getInstance().getBarConfig();

        // Pixel width subtracted from the icon width so the number tip overlaps the icon's right
        // edge; for example, a 72px icon and dp11 resolving to 33px give a 39px left margin.
        int redDtoWidth = getContext().getResources().getDimensionPixelSize(R.dimen.dp11);

        int barHeight = config.getBarHeight();
        // The whole container takes the configured bar height, so each tab added resets it to the
        // same value.
        setViewHeight(barView, barHeight);
        setViewHeight(newTab.findViewById(R.id.nav_layout), barHeight);

        ViewGroup imViewParent = (ViewGroup) newTab.findViewById(R.id.nav_area);
        ViewGroup.LayoutParams lp = imViewParent.getLayoutParams();
        if (lp instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams relative = (RelativeLayout.LayoutParams) lp;
            int topMargin = config.getIconMarginTop();
            // -100 表示未配置图标上边距，此时图标居中
            if (topMargin != -100) {
                // Clearing CENTER_IN_PARENT is required, or the rule would override the top margin
                // set below.
                relative.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
                relative.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                setMargin(imViewParent, topMargin, 1);
            } else {
                relative.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                setMargin(imViewParent, 0, 1);
            }
        }

        setViewHeight(newTab.findViewById(R.id.nav_icon_layout), config.getIconHeight(newTab.getTabInfo()));
        setViewSize(newTab.getButton(), config.getIconHeight(newTab.getTabInfo()), config.getIconWidth(newTab.getTabInfo()));
        if (newTab.getButton() != null) {
            // getButton() may be null; setViewSize already tolerates a null view, but setScale
            // needs this explicit check.
            newTab.getButton().setScale(config.icon_scale);
        }

        newTab.getNavTv().setTextSize(TypedValue.COMPLEX_UNIT_PX, config.getTextSize());
        setMargin(newTab.getNavTv(), config.getTextMarginTop(), 1);

        setMargin(newTab.getNumberTips(), config.getIconWidth(newTab.getTabInfo()) - redDtoWidth, 0);
        setViewHeight(newTab.findViewById(R.id.nav_red_dot_layout), config.getIconHeight(newTab.getTabInfo()));
    }

    /**
     * @param type 0 设置左边距，1 设置上边距
     */
    private void setMargin(View view, int margin, int type) {
        // Layout params are written back only when the value really changes, which avoids needless
        // relayouts; views without margin params are left as they are.
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams ruleLp = (ViewGroup.MarginLayoutParams) lp;
            if (type == 0 && ruleLp.leftMargin != margin) {
                ruleLp.leftMargin = margin;
                view.setLayoutParams(ruleLp);
            } else if (type == 1 && ruleLp.topMargin != margin) {
                ruleLp.topMargin = margin;
                view.setLayoutParams(ruleLp);
            }
        }
    }

    /**
     * Finds the first old tab with the same id and copies its red-dot visibility and its number
     * tip's visibility and text onto the new tab; new ids start with their default reminder state.
     */
    private void copyTabReminder(List<Tab> oldTabs, Tab newTab) {
        Tab oldTab = null;
        for (Tab tab : oldTabs) {
            if (newTab.getTabInfo().getTabId().equals(tab.getTabInfo().getTabId())) {
                oldTab = tab;
                break;
            }
        }
        if (oldTab != null) {
            newTab.getRedDotView().setVisibility(oldTab.getRedDotView().getVisibility());
            TextView oldNumberView = oldTab.getNumberTips();
            newTab.getNumberTips().setVisibility(oldNumberView.getVisibility());
            newTab.getNumberTips().setText(oldNumberView.getText());
        }
    }

    /**
     * The name from the first call is captured for good. apply does nothing unless the skin is
     * disabled; otherwise it posts to the UI thread and then runs NavigateManager.applyCustomAttr
     * on the io scheduler.
     */
    private CustomAttrApply getCustomAttr(final String name) {
        if (customAttrApply == null) {
            customAttrApply = new CustomAttrApply(name) {
                        @Override
                                protected void apply(View view) {
                            if (!SkinConfigManager.getInstance().isSkinDisabled()) {
                                return;
                            }
                            final CustomAttrApply attr = this;
                            NavigationBar.this.post(new Runnable() {
                                        @Override
                                        public void run() {
                                    LogUploader.debug("D_Skin", "CustomAttr.IApply.apply: " + name);
                                    Observable.create(new Observable.OnSubscribe<Void>() {
                                                @Override
                                                public void call(Subscriber<? super Void> subscriber) {
                                            NavigateManager.getInstance().applyCustomAttr(attr);
                                        }
                                    }).subscribeOn(Schedulers.io())
                                                    .subscribe(new Action1<Void>() {
                                                @Override
                                                public void call(Void aVoid) {
                                                    LogUploader.debug("D_Skin", "getCustomAttrIApply.call: " + Thread.currentThread().getName());
                                                }
                                            });
                                }
                            });
                        }
                    };
        }
        return customAttrApply;
    }

    /**
     * @return 如果当前有TabInfo返回TabInfo的数量,否则返回0
     */
    public int setAddButtonShown(boolean shown) {
        // Returns 0 before the first refresh, or after a refresh with an empty list, and makes no
        // changes in that case.
        if (CollectionUtils.isEmpty(tabInfoList)) {
            return 0;
        }
        int tabNum = tabInfoList.size();
        int childCount = tabInfoList.size();
        childCount = shown ? childCount + 1 : childCount;
        // With the placeholder counted, more than four slots drop the side padding; for example,
        // four tabs plus the add button give five slots and zero padding. The
        // getTargetNavigatorView call below applies it straight away.
        zeroPadding = childCount > 4;
        ViewGroup container = getTargetNavigatorView();
        LogUploader.debug("D_Skin", "getTargetNavigatorView in setAddBtnShow: " + (container == skinBarView));

        View placeHolder = container.findViewById(R.id.navigation_add_btn_placeholder);

        // Does nothing while the container is empty, or when hiding and there is no placeholder to
        // remove.
        if (container.getChildCount() != 0 && (shown || placeHolder != null)) {
            if (shown && placeHolder == null) {
                // The placeholder goes in the middle for an even tab count and at the end for an
                // odd one; for example, 4 tabs insert it at index 2, and 5 tabs insert it at index
                // 5.
                int add = tabNum % 2 == 0 ? tabNum / 2 : tabNum;
                placeHolder = new View(context);
                placeHolder.setId(R.id.navigation_add_btn_placeholder);
                LinearLayout.LayoutParams addLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(62));
                addLp.weight = 1f;
                addLp.gravity = Gravity.CENTER;
                container.addView(placeHolder, add, addLp);
            } else if (!shown) {
                container.removeView(placeHolder);
            }
        }

        return tabNum;
    }

    /**
     * 根据channel查找对应tab的id，找不到时返回空串
     */
    public String findTabName(String channel) {
        // Returns the matched id itself, so the result equals the channel when a tab has that id
        // and is "" otherwise; TextUtils.equals lets a null channel simply not match.
        Tab findedTab = null;
        for (Tab tab : tabs) {
            if (TextUtils.equals(tab.getTabInfo().getTabId(), channel)) {
                findedTab = tab;
                break;
            }
        }
        return findedTab != null ? findedTab.getTabInfo().getTabId() : "";
    }

    /**
     * 设置tab的选中状态
     *
     * @param tabId 要选中的tab
     * @param isFake 是否是假动作
     */
    public void setSelectedTab(String tabId, boolean isFake) {
        // Selecting the already selected id is a no-op, so no duplicate NavigateManager.selectTab
        // event is sent.
        if (selectedTab != null && selectedTab.getTabInfo().getTabId().equals(tabId)) {
            return;
        }

        if (selectedTab != null) {
            selectedTab.setSelected(false);
        }

        // position counts the tabs skipped before the match, which gives the bar index of the
        // chosen tab.
        int position = 0;
        Tab tab = null;
        for (Tab item : tabs) {
            if (item.getTabInfo().getTabId().equals(tabId)) {
                tab = item;
                break;
            }
            position++;
        }

        if (tab != null) {
            tab.setSelected(true);
            // A fake selection marks the view as selected but skips setSelectedState.
            if (!isFake) {
                tab.setSelectedState();
            }
            selectedTab = tab;
        } else {
            // An unknown or null id leaves no tab selected, and NavigateManager is not notified.
            selectedTab = null;
        }

        if (selectedTab != null) {
            NavigateManager.selectTab(selectedTab.getTabInfo(), position, isFake);
        }
    }

    /**
     * 获取对应频道tab的数字提示View和红点提示View
     */
    public Pair<View, View> getTabTipViews(String channel) {
        // First element is the number tip, second is the red dot; returns null for an empty
        // channel or an unknown one.
        if (StringUtils.isEmpty(channel)) {
            return null;
        }
        for (Tab tab : tabs) {
            if (channel.equals(tab.getTabInfo().getTabId())) {
                return new Pair<View, View>(tab.getNumberTips(), tab.getRedDotView());
            }
        }

        return null;
    }

    public Rect getTabVisibleRect(int position) {
        // Returns the on-screen rectangle only when part of the tab is visible, and null for an
        // index out of range or a fully hidden tab.
        if (tabs != null && position >= 0 && position < tabs.size()) {
            Tab tab = tabs.get(position);
            Rect rect = new Rect();
            if (tab.getLocalVisibleRect(rect)) {
                tab.getGlobalVisibleRect(rect);
                return rect;
            }
        }
        return null;
    }

    public Tab findTab(String id) {
        if (StringUtils.isEmpty(id)) {
            return null;
        }

        for (Tab tab : tabs) {
            if (id.equals(tab.getTabInfo().getTabId())) {
                return tab;
            }
        }

        return null;
    }

    /**
     * A true isSkinDisabled() picks the inflated skin bar and false picks the plain bar; either
     * way, padding is reapplied from zeroPadding.
     */
    private ViewGroup getTargetNavigatorView() {
        ViewGroup target;
        if (SkinConfigManager.getInstance().isSkinDisabled()) {
            target = getSkinBar();
        } else {
            target = getNormalBar();
        }

        applyPadding(target);
        return target;
    }

    private void applyPadding(ViewGroup container) {
        if (container == null) {
            return;
        }
        if (zeroPadding) {
            container.setPadding(0, 0, 0, 0);
        } else {
            container.setPadding(getResources().getDimensionPixelSize(R.dimen.navigation_bar_padding_left), 0, getResources()
                    .getDimensionPixelSize(R.dimen.navigation_bar_padding_right), 0);
        }
    }

    /**
     * The background is re-read from NavigateManager on every call, falling back to a colour
     * resource when no bitmap is set.
     */
    private ViewGroup getNormalBar() {
        if (normalBarView == null) {
            normalBarView = new LinearLayout(getContext());
            normalBarView.setGravity(Gravity.CENTER);
            normalBarView.setOrientation(LinearLayout.HORIZONTAL);
        }
        Bitmap bkg = NavigateManager.getInstance().navigateBackground;
        if (bkg == null) {
            normalBarView.setBackgroundResource(R.color.cy_pi_item_bg);
        } else {
            normalBarView.setBackground(new BitmapDrawable(bkg));
        }
        // Swapping bars removes every child, so the other container is detached but keeps its old
        // tab views until the next refresh.
        if (getChildAt(0) != normalBarView) {
            removeAllViews();
            LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, (int) getContext().getResources().getDimension(R.dimen.main_navigation_bar_height));
            lp.gravity = Gravity.BOTTOM;
            addView(normalBarView, lp);
        }

        return normalBarView;
    }

    private void setViewHeight(View view, int height) {
        setViewSize(view, height, 0);
    }

    /**
     * @param view
     * @param height -1 -2 50dp.., 0 表示不修改
     * @param width 类似于高
     */
    private void setViewSize(View view, int height, int width) {
        // A size of 0 means that dimension is left unchanged; negative values such as MATCH_PARENT
        // or WRAP_CONTENT are written as given.
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        boolean isSet = false;
        if (height != 0 && lp.height != height) {
            lp.height = height;
            isSet = true;
        }
        if (width != 0 && lp.width != width) {
            lp.width = width;
            isSet = true;
        }

        if (isSet) {
            view.setLayoutParams(lp);
        }
    }

    private ViewGroup getSkinBar() {
        if (skinBarView == null) {
            // Inflated only once; the background view is made one pixel shorter than the standard
            // bar height.
            View rootView = View.inflate(getContext(), R.layout.navigation_bar_skin, null);
            skinBarView = (LinearLayout) rootView.findViewById(R.id.navigation_bar_skin_tabs);
            View bkg = rootView.findViewById(R.id.navigation_bar_skin_bg);
            ViewGroup.LayoutParams lp = bkg.getLayoutParams();
            if (lp != null) {
                lp.height = (int) getContext().getResources().getDimension(R.dimen.main_navigation_bar_height) - 1;
            }

            skinBarView.setGravity(Gravity.BOTTOM);
        }

        // Compares against the row's parent, because the whole inflated root is what becomes the
        // child of this bar.
        if (getChildAt(0) != skinBarView.getParent()) {
            removeAllViews();
            LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            addView((View) skinBarView.getParent(), lp);
        }

        return skinBarView;
    }

    @Override
    public void onClick(View v) {
        if (v instanceof Tab) {
            Tab tab = (Tab) v;
            String tid = tab.getTabInfo().getTabId();

            // Every click reports the tab id and reminder level; level 1 also adds the reminder
            // style and number shown.
            Tab.TabReminderStatus status = tab.getTabReminderStatus();
            ElementAreaReport report = ElementAreaReport.create()
                    .setArea("bottom")
                    .withParams(BossCommonParams.create())
                    .withParams(BossCommentParams.create(tid, ""))
                    .withParam("refresh_guide", status.level);
            if (status.level == 1) {
                report.withParam("style", status.kind).withParam("num", status.text).send();
            } else {
                report.send();
            }

            if (tid != null && "profile".equals(tid)) {
                ReportHelper.reportMyTab("bottom_tab");
                if (tab.isEnvelopeVisible()) {
                    ReadReporter.reportEnvelopeTabClick(context, "bottom_tab");
                }
            }

            // Compares against selectedTab only; this method never changes selectedTab itself,
            // which changes only through setSelectedTab or refresh.
            boolean isDurationSame = tab.equals(selectedTab);

            if (barClickListener != null) {
                // 重复点击当前选中的tab时上报
                if (isDurationSame && !TextUtils.isEmpty(tid)) {
                    if (tid.equals("kuaibao")) {
                        TextView numberTips = tab.getNumberTips();
                        if (numberTips != null && numberTips.getVisibility() == VISIBLE) {
                            RssListReporter.reportListRefresh("2", null);
                        } else {
                            RssListReporter.reportListRefresh("1", null);
                        }
                    } else if (tid.equals("video")) {
                        RssListReporter.reportListRefresh("3", null);
                    } else if (tid.equals("follow")) {
                        RssListReporter.reportListRefresh("4", null);
                    }
                }
                // The selection is shown and the listener is called only when a listener is set.
                tab.setSelected(true);
                barClickListener.onTabClick(tab.getTabInfo(), isDurationSame);
            }

        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (getChildAt(0) != null) {
            // The bar's height is forced to its current container's measured height, so the skin
            // bar's wrap-content height wins over any parent spec.
            setMeasuredDimension(getMeasuredWidth(), getChildAt(0).getMeasuredHeight());
        }
    }


    public int getContentHeight() {
        // While the skin bar is attached, the fixed bar height is returned instead of the view
        // height.
        if (skinBarView == null || skinBarView.getParent() != getChildAt(0)) {
            return getHeight();
        } else {
            float mainNavigationBarHeight = getContext().getResources().getDimension(R.dimen.main_navigation_bar_height);
            return (int) mainNavigationBarHeight;
        }
    }

    protected void onInit() {

    }


    /**
     * 设置绘制回调，设置后下一次绘制会回调首次绘制
     */
    public void setOnDispatchDrawListener(DispatchDrawListener listener) {
        // Resetting the flag here means the next draw after a listener is set reports onFirstDraw,
        // even if the bar has drawn before.
        firstDraw = true;
        drawListener = listener;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);

        if (firstDraw) {
            firstDraw = false;
            if (drawListener != null) {
                drawListener.onFirstDraw();
            }
        } else {
            if (drawListener != null) {
                drawListener.onRedraw();
            }
        }

    }

    /**
     * Callback for tab clicks; isDuration is true when the clicked tab was already the selected
     * one.
     */
    public interface OnBarClickListener {

        /**
         * @param tabInfo 当前要显示的tab
         * @param isDuration Tab是否是之前显示的Tab
         */
        public void onTabClick(TabDisplayInfo tabInfo, boolean isDuration);
    }

}
