/*
 * Base fragment for article detail pages that times reading, sends BOSS element events, shows
 * first-run guides and welfare dialogs, and lets a back press or finish jump to an item-supplied
 * scheme instead of closing. onCreate arms the first BOSS report, fixes the reading-time key and
 * builds a per-page event bus. Each onShow starts the reading timer and clears middle pages once;
 * each onHide ends the timer with web view scroll metrics. Scene and channel id survive recreation
 * through onSaveInstanceState and applyArguments. Subclasses fill in getWebView,
 * hasFinishedHotComment, getSourceType and the empty hooks.
 */
package com.tencent.reading.module.detail;

import android.app.Activity;
import android.os.Build;
import android.view.Window;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.tencent.reading.activity.SplashActivity;
import com.tencent.reading.utils.immersive.ImmersiveUtils;
import com.tencent.reading.boss.good.ElementInfoBuilder;
import com.tencent.reading.boss.good.params.wrapper.ElementInfoWrapper;
import com.tencent.reading.boss.good.report.ElementClickReport;
import com.tencent.reading.event.newsdetail.OverSuperStickEvent;
import com.tencent.reading.guide.dialog.backapp.BackAppGuideLauncher;
import com.tencent.reading.guide.dialog.welfare.WelfareHelper;
import com.tencent.reading.guide.dialog.welfare.model.WelfareType;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.promotion.redenvelope.welfare.WelfareTaskReportManager;
import com.tencent.reading.push.schema.SchemaHandler;
import com.tencent.reading.report.server.DetailBackReporter;
import com.tencent.reading.report.server.UseTimeReporter;
import com.tencent.reading.rss.channels.channel.Channel;
import com.tencent.reading.rss.channels.support.RssItemUtils;
import com.tencent.reading.rss.channels.view.TextSizeAdjustDialog;
import com.tencent.reading.rss.util.RecommendFilter;
import com.tencent.reading.shareprefrence.SharedPrefsHelper;
import com.tencent.reading.system.Application;
import com.tencent.reading.system.GuideFlags;
import com.tencent.reading.ui.view.DefaultGuideView;
import com.tencent.reading.ui.view.NewsWebView;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.reading.utils.ScreenConfigHelper;
import com.tencent.reading.utils.StringUtils;
import com.tencent.reading.utils.toast.TipsToaster;
import com.tencent.readingplus.R;
import com.tencent.thinker.basecomponent.widget.multiple.FragmentHost;
import com.tencent.thinker.basecomponent.widget.sliding.SlidingConfig;
import com.tencent.thinker.bizmodule.base.BaseBizActivity;
import com.tencent.thinker.bizmodule.redirect.JumpSourceResolver;
import com.tencent.thinker.bizservice.router.Router;
import com.tencent.thinker.bizservice.router.components.request.RouterRequest;
import com.tencent.thinker.bizservice.router.interceptor.RouterCallback;
import com.tencent.thinker.framework.base.ActivityStackUtils;
import com.tencent.thinker.framework.base.ContentCallbacks;
import com.tencent.thinker.framework.base.event.EventBus;
import com.tencent.thinker.framework.base.model.HasItem;

/**
 * 详情页面基类
 *
 */
public abstract class AbsDetailFragment extends BaseBizFragment implements DetailHost, SchemaHandler, ContentCallbacks,
        HasItem, ImmersiveUtils.ImmersiveActivity {

    /**
     * Fragment场景key
     */
    public static final String ABSDETAIL_FRAGMENT_SCENE_KEY = "ABSDETAIL_FRAGMENT_SCENE_KEY";

    /**
     * 是否为首次创建详情页
     */
    private static boolean firstSetup = true;

    /**
     * Built lazily by getGuideView on the first back guide shown; onDestroy dismisses it and sets
     * it back to null.
     */
    private DefaultGuideView guideView;
    /**
     * 评论顶部位置
     */
    protected int commentPosY = -1;

    /**
     * 是否允许显示滑动返回引导
     */
    private boolean allowShowBackGuide = true;

    /**
     * 记录过过了顶踩
     */
    protected boolean overSuperStick = false;

    /**
     * BOSS标记是否需要上报,true-初次配上；false-其它情况
     */
    protected boolean bossReportPending = false;

    /**
     * 当前详情页打开该页面的入口
     */
    protected String launchFrom = "";

    /**
     * 中站页是否已清除
     */
    protected boolean middlePageCleared = false;

    /**
     * 返回时用于跳转的schema
     */
    protected String schema;

    /**
     * Private bus owned by this page, unlike the shared EventBus.getInstance() used for
     * OverSuperStickEvent; onDestroy calls release on it without a null check, so an override of
     * initEventDispatcher must still assign it.
     */
    protected EventBus eventDispatcher;
    /**
     * 推荐频道
     */
    protected Channel recommChannel;

    /**
     * 详情数据
     */
    protected Item item;

    /**
     * 频道id
     **/
    protected String chlid;

    /**
     * Fragment场景key
     */
    protected String scene;

    /**
     * 统计打点key
     */
    protected String reportKey;

    /**
     * 外部boss上报,关联每一个event
     **/
    protected String extBoss;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Armed on each creation so that only the first reportPageShow(true) afterwards carries
        // the reference element and area.
        bossReportPending = true;
        // The same key goes to startDetail in onShow and endDetail in onHide, which is what pairs
        // the two calls.
        reportKey = UseTimeReporter.getActivityName(getActivity());
        initEventDispatcher();
        initGuideDialogs();
        // With no bundle, extBoss stays null and is still passed as the "extboss" parameter of
        // every BOSS event.
        if (getBundle() != null) {
            extBoss = getBundle().getString("extboss");
        }
    }

    public static boolean isFirstSetup() {
        return firstSetup;
    }

    public static void setIsFirstSetup(boolean isFirst) {
        firstSetup = isFirst;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // nullToEmpty stores "" rather than null; the two keys must match the ones read back in
        // applyArguments.
        outState.putString(ABSDETAIL_FRAGMENT_SCENE_KEY, StringUtils.nullToEmpty(getScene()));
        outState.putString("com.tencent_news_detail_chlid", StringUtils.nullToEmpty(getChlid()));
    }

    @Override
    protected void applyArguments(Bundle arguments, Bundle savedInstanceState) {
        super.applyArguments(arguments, savedInstanceState);
        // 每次都会有instanceBundle，判断值是否为null
        if (savedInstanceState != null) {
            // A restored empty scene does not stick: getScene treats "" as unset and derives it
            // again from the intent.
            chlid = savedInstanceState.getString("com.tencent_news_detail_chlid");
            scene = savedInstanceState.getString(ABSDETAIL_FRAGMENT_SCENE_KEY);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the welfare business id is set again each time this page
        // returns to the front.
        reportSceneChange();
    }

    public void reportSceneChange() {
        WelfareTaskReportManager.getInstance().setBusinessId(2100);
    }

    /**
     * Passed to endDetail in reportPageHide; subclasses override it to tag their page type.
     */
    protected int getSourceType() {
        return 1;
    }


    @Override
    public void onShow() {
        super.onShow();
        // Timer start comes before the middle-page clearing, and both run on every show, not only
        // the first.
        startDetailReport();
        clearMiddlePageIfNeeded();
    }

    @Override
    public void onHide(boolean forward) {
        super.onHide(forward);
        reportPageHide();
    }

    /**
     * 若点开的Item要求不留中间页
     * 则把中间页全清掉
     */
    protected void clearMiddlePageIfNeeded() {
        // The middlePageCleared flag limits ActivityStackUtils.clearMiddlePages to one call per
        // fragment instance, however often onShow fires.
        if (isClearMiddlePage() && !middlePageCleared) {
            ActivityStackUtils.clearMiddlePages();
            middlePageCleared = true;
        }
    }

    /**
     * 是否要做不留中间页操作
     * @return 当前是否该做不留中间页
     */
    protected boolean isClearMiddlePage() {
        return item != null && item.clearMiddlePage;
    }

    @Override
    protected void reportPageShow(boolean need) {
        // 若当前详情页尚未与BOSS对齐，则直接return
        if (TextUtils.isEmpty(getBossPageId())) {
            return;
        }

        // Without an item or with an empty item id no event is sent at all.
        if (item != null && !StringUtils.isEmpty(item.getId())) {
            ElementInfoWrapper ewrp = ElementInfoBuilder.buildElementInfo(item);
            ElementClickReport report = ElementClickReport.create()
                    .withStatus(need)
                    .setIdentity(
                            "1",
                            item.getId())
                    .withParam("owner_info", ewrp.element_info)
                    .withParams(item.boss_extra_info)
                    .withParam("extboss", extBoss);

            // Example: create, then show(true) sends the reference element and area and clears the
            // flag; hide(false) sends heights; a second show(true) sends neither, because the flag
            // is now false.
            if (need && bossReportPending) {

                // 引用元素为空时使用当前元素信息
                if (item.boss_ref_element == null) {
                    // Writes into the shared item, so later reports on the same item reuse this
                    // element as their reference.
                    item.boss_ref_element = ewrp;
                }

                // 补齐来源元素和区域
                report.setRefElement(item.boss_ref_element);
                report.setRefArea(item.boss_ref_area);
                bossReportPending = false;
            } else if (!need) {
                // Only hide events (need false) add the two scroll figures, and only while a web
                // view exists; both are sent as decimal strings.
                NewsWebView wv = getWebView();
                if (wv != null) {
                    report.withParam("content_height", String.valueOf(wv.getContentHeightWithoutBottom()))
                            .withParam("max_read_height", String.valueOf(wv.getMaxReadHeight()));
                }
            }
            // What gets sent is the event returned by decorateBossEvent, so that method can add to
            // or change the built event.
            decorateBossEvent(report).send();
        }
    }

    @Override
    public Item getItem() {
        return item;
    }

    @Override
    public Item getmItem() {
        // Delegates instead of returning the field, so an override of getItem also changes this
        // accessor.
        return getItem();
    }

    /**
     * 开始统计详情页时长
     */
    protected void startDetailReport() {
        UseTimeReporter.getInstance().startDetail(reportKey);
    }

    /**
     * 上报页面PV
     */
    protected void reportPageHide() {
        UseTimeReporter.ArticleReportInfo articleReportInfo = createWebViewReportInfo();
        // articleReportInfo is null when there is no web view, so the end report then holds no
        // scroll metrics.
        UseTimeReporter.getInstance().endDetail(reportKey, item, chlid, articleReportInfo, launchFrom, getSourceType(), getScene());
    }

    /**
     * 若webview在，将数据一并写入统计的参数中。
     */
    protected UseTimeReporter.ArticleReportInfo createWebViewReportInfo() {
        UseTimeReporter.ArticleReportInfo articleReportInfo = null;
        NewsWebView webView = getWebView();
        if (webView != null) {
            articleReportInfo = new UseTimeReporter.ArticleReportInfo();
            articleReportInfo.hasWebView = true;
            // position takes the content height without the bottom area and index takes the
            // maximum read height.
            articleReportInfo.position = webView.getContentHeightWithoutBottom();
            articleReportInfo.index = webView.getMaxReadHeight();
            articleReportInfo.currentHeight = webView.getCurrentHeight();
            // Example: maximum read height 3000 with a view 1800 high gives true, since the reader
            // scrolled past one screen.
            articleReportInfo.exceedsViewHeight = articleReportInfo.index > webView.getHeight();
            // The base hasFinishedHotComment always returns false, so this is false unless a
            // subclass overrides it.
            articleReportInfo.hotCommentFinished = hasFinishedHotComment();
        }

        return articleReportInfo;
    }

    @Override
    public String getChlid() {
        return chlid;
    }

    protected void initEventDispatcher() {
        eventDispatcher = new EventBus();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ScreenConfigHelper monitor = ScreenConfigHelper.getInstance();
        // The hook receives the helper's stored smallest width first and the new configuration's
        // smallestScreenWidthDp second.
        if (monitor.isSmallestWidthChanged(newConfig)) {
            onSmallestScreenSizeChanged(monitor.getSmallestScreenWidth(), newConfig.smallestScreenWidthDp);
        }
    }

    /**
     * Empty by default; subclasses relayout here when the smallest screen width changes.
     */
    protected void onSmallestScreenSizeChanged(int oldSmallestGp, int newSmallestDp) {

    }

    /***** 滑动返回引导 *****/

    private DefaultGuideView getGuideView() {
        if (guideView == null) {
            guideView = new DefaultGuideView(getContext(), R.layout.back_guide);
            guideView.setBackgroundTransparent(false);
        }
        return guideView;
    }

    public void showBackGuide(ViewGroup parent) {
        // Both gates must pass: the per-page switch set through setIfAllowShowBackGuide and the
        // stored guide flag.
        if (allowShowBackGuide && GuideFlags.shouldShowSlideBackGuide(getContext())) {
            // 未显示过滑动返回提示时全屏显示提示
            int width = DisplayUtils.getScreenWidth();
            int height = DisplayUtils.getScreenHeight();
            // The anchor rectangle spans the whole screen from the origin, so the guide is centred
            // on the full display rather than on the parent.
            Rect parentRect = new Rect(0, 0, width, height);
            getGuideView().showAtAnchorCenter(parent, parentRect, false);
            // The shown flag is recorded right after display, whether or not the user interacts
            // with the guide.
            GuideFlags.setHasShowGuide("is_show_slide_back_guide", true);
        }
    }

    @Override
    public void setIfAllowShowBackGuide(boolean isAllow) {
        allowShowBackGuide = isAllow;
    }

    public boolean hasFinishedHotComment() {
        // Feeds hotCommentFinished in the reading-time report; pages with hot comments override
        // it.
        return false;
    }

    public void showGuide(ViewGroup parent) {
        // At most one guide per call, in priority order: if the general guide flag is set, it is
        // only cleared and nothing is shown; otherwise the text-size dialog; otherwise the back
        // guide.
        if (SharedPrefsHelper.shouldShowGuide()) {
            SharedPrefsHelper.setShowGuide(false);
        } else if (GuideFlags.shouldShowTextGuide(getContext())) {
            TextSizeAdjustDialog.show(getContext(), null, true);
            GuideFlags.setHasShowGuide("is_show_text_guide", true);
        } else {
            showBackGuide(parent);
        }
    }

    /***** 上报相关 *****/

    /**
     * 上报详情返回信息给服务端
     *
     * @param backMethodType 退出方式类型
     */
    public void reportBackModeToList(int backMethodType) {
        DetailBackReporter.reportBackClick(backMethodType, item);
    }

    /***** 滑动返回相关 *****/
    @Override
    protected void updateSlidingConfig() {
        super.updateSlidingConfig();
        // Sliding back is locked when it is globally disabled, except inside a live detail
        // activity.
        if (!SlidingConfig.isSlideEnabled() && !RssItemUtils.isLiveDetailActivity(getContext())) {
            SlidingConfig.lockSliding();
        }
    }

    @Override
    public void onDestroy() {
        // Local cleanup runs before super.onDestroy, while getContext() still works for the guide
        // counter below.
        eventDispatcher.release();
        if (guideView != null) {
            guideView.dismiss();
            guideView = null;
        }
        // Every destroyed non-live detail page raises the stored back-guide count by one.
        if (!RssItemUtils.isLiveDetailActivity(getContext())) {
            int backGuideCount = GuideFlags.getBackGuideCount(getContext());
            GuideFlags.setBackGuideCount(getContext(), backGuideCount + 1);
        }

        super.onDestroy();
    }

    /** The page is going away: welfare requests still pending on the bus are dropped. */
    protected void onSceneReady() {
        WelfareHelper.cancelWelfare();
    }

    public Channel getRecommChannel() {
        return recommChannel;
    }

    @Override
    public void selectChannel(String chlid) {
        // recommChlid stays null when no recommend channel is set, and that null goes straight to
        // isSelectionSuccessful.
        String recommChlid = null;
        if (getRecommChannel() != null) {
            recommChlid = getRecommChannel().getServerId();
        }
        boolean success = RecommendFilter.isSelectionSuccessful(recommChlid, true);
        // The base showChannelAddedToast ignores both arguments and always shows the add-succeeded
        // string; subclasses can override it to use them.
        showChannelAddedToast(chlid, success);
    }

    @Override
    public void setCommentPosY(int posy) {
        commentPosY = posy;
    }

    protected void showChannelAddedToast(String chlid, boolean success) {
        TipsToaster.getInstance().showDefault(Application.getInstance().getResources().getString(R.string.channel_preview_add_succeed));
    }

    public void onAddRecommChannelReceive() {
        // A fixed placeholder id with success true, because this callback carries no real channel
        // id.
        String dummyChlid = "addChannelCallBack";
        showChannelAddedToast(dummyChlid, true);
    }

    public String getScene() {
        // Returns "" without touching the field while the host is gone, so a later call can still
        // resolve the scene.
        if (!isHostAlive()) {
            return "";
        }
        if (!TextUtils.isEmpty(scene)) {
            return scene;
        }
        Intent intent = getActivity().getIntent();
        if (intent != null) {
            // activity_open_from wins over scheme_from; if neither extra exists, "" is stored,
            // which the isEmpty check treats as unset on the next call.
            if (intent.hasExtra("activity_open_from")) {
                scene = intent.getStringExtra("activity_open_from");
            } else if (intent.hasExtra("scheme_from")) {
                scene = intent.getStringExtra("scheme_from");
            } else {
                scene = "";
            }
        } else {
            scene = "";
        }
        return scene;
    }

    /**
     * @return 是否已处理结束操作
     */
    @Override
    public boolean performFinish(boolean needAnim, boolean cleanup, int resultCode) {
        // Posted before the scheme check, so the notice goes out even when a scheme jump takes
        // over the finish.
        postOverSuperStickEvent();
        // true means the scheme navigation owns the exit and the normal finish is skipped.
        if (handleSchemaBack()) {
            return true;
        }

        return super.performFinish(needAnim, cleanup, resultCode);
    }

    @Override
    public boolean consumeActivityBackPressed() {
        // Same order as performFinish: notify first, then let a scheme jump consume the back
        // press.
        postOverSuperStickEvent();
        if (handleSchemaBack()) {
            return true;
        }

        return super.consumeActivityBackPressed();
    }

    protected void postOverSuperStickEvent() {
        // 发送过了顶踩的通知
        Activity activity = ActivityStackUtils.getActivityAt(2);
        // The event is posted only when the stack has no activity at index 2 or that activity is
        // the SplashActivity, and only if isOverSuperStick is true.
        if (activity == null || activity instanceof SplashActivity) {
            if (isOverSuperStick()) {
                EventBus.getInstance().post(new OverSuperStickEvent());
            }
        }
    }

    protected boolean isOverSuperStick() {
        // Reads the intent extra again on each call, defaulting to false; with a dead host the
        // last stored value is returned.
        if (isHostAlive() && getActivity().getIntent() != null) {
            overSuperStick = getActivity().getIntent().getBooleanExtra("is_over_superstick", false);
        }
        return overSuperStick;
    }

    /**
     * 初始化福利及返回引导弹窗
     */
    protected void initGuideDialogs() {
        // Each launcher gets its own new active WelfareType instance.
        WelfareHelper.showInFragment(this, WelfareType.createActive());
        BackAppGuideLauncher.show(this, WelfareType.createActive());
    }

    @Override
    public String getLaunchFrom() {
        return launchFrom;
    }

    /**
     * 生成Schema，执行跳转
     *
     * @return 是否处理了Schema跳转
     */
    protected boolean handleSchemaBack() {
        // The parsed value is kept in the schema field because backToSplashBySchema reads it from
        // there, so parsing must come first.
        schema = parseSchema(getActivity() != null ? getActivity().getIntent() : null);
        // 有则跳转 & 跳转结束详情页
        if (!StringUtils.isEmpty(schema)) {
            backToSplashBySchema();
            return true;
        }

        return false;
    }

    @Override
    public String parseSchema(Intent intent) {
        // Example: if the scheme's resolved from-id equals the current item id, "" is returned and
        // the normal back path runs; any other from-id returns the scheme.
        if (item != null && item.videoBackScheme != null) {
            Intent schemaIntent = new Intent();
            schemaIntent.setData(Uri.parse(item.videoBackScheme));
            String comeFromId = StringUtils.nullToEmpty(JumpSourceResolver.resolveFrom(schemaIntent));
            if (!TextUtils.equals(comeFromId, item.getId())) {
                return item.videoBackScheme;
            }
        }
        return "";
    }

    /**
     * 按schema跳转，兜底跳转成功后关闭当前详情页
     */
    @Override
    public void backToSplashBySchema() {
        // Requires a non-empty schema, as handleSchemaBack guarantees before calling; a null
        // schema would fail on the hashCode call below.
        final RouterRequest request = Router.buildRequestFromString(getContext(), schema);
        request
                .setCallback(new RouterCallback() {
                    @Override
                    public void onSuccess() {
                        // 带fallback字段，表明是兜底打开SplashActivity的跳转
                        if (request.getExtras().getBoolean("fallback_jump")) {
                            // 栈中只有一个页面时，直接返回 不做任何操作
                            if (ActivityStackUtils.getStackSize() <= 1) {
                                // With one page or fewer on the stack, the host is not finished.
                                return;
                            }
                            Activity hostA = getActivity();
                            // A SplashActivity host is left open, since it is the fallback target
                            // itself.
                            if (hostA instanceof SplashActivity) {
                                // 此处不做处理
                            } else {
                                if (hostA != null) {
                                    hostA.finish();
                                }
                                // Zero-length animations so that closing the host does not play a
                                // transition over the target.
                                overridePendingTransition(R.anim.none, R.anim.none);
                            }
                        }
                    }

                    @Override
                    public void onError(int code, String message) {
                        // 跳转失败时关闭当前页面
                        if (getActivity() instanceof BaseBizActivity) {
                            ((BaseBizActivity) getActivity()).quitActivity();
                        } else {
                            finish(true);
                        }
                    }
                })
                .putBoolean("JUMP_TO_IMMERSIVE", true)
                .setTag(String.valueOf(schema.hashCode()))
                .setAnimated(false)
                .setFragmentHost(getContext() instanceof FragmentHost)
                .prepare()
                .validate()
                .start();
    }

    @Override
    public boolean canBeCleared() {
        // Always reports this page as not clearable.
        return false;
    }

    protected NewsWebView getWebView() {
        // The base page has no web view, so both report paths skip the scroll metrics unless a
        // subclass returns one.
        return null;
    }

    /**
     * Empty hook for subclass-specific setup.
     */
    protected void onCustomInit() {}

    /** Paints the navigation bar in this page's colour. */
    public void fitNavBarColor() {
        Window window = getWindow();
        // Window.setNavigationBarColor exists only from API 21 (Lollipop), and a null window is
        // skipped.
        if (window != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setNavigationBarColor(getNavBarColor());
        }
    }

}
