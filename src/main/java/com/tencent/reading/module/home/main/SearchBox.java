/*
 * A home-screen search bar that shows a row of hot search topics and opens the search screen, the
 * user page, a hot-track list or a welfare link when its parts are tapped. Topic lists come from
 * three HotWordsManager streams and from reloadHotTopics, and all go through setHotTopics, which
 * rebuilds the row and stores hotTopics for the search query and the reports. The scene string
 * picks skin colors and padding, and setScene and skin-change events run refreshTheme to reapply
 * them. The hot-track entry shows only for the "kuaibao" scene when remote config allows it. A
 * sticky envelope event drives the cloud icon on the right, whose width follows its image's aspect
 * ratio and whose replays are capped by a stored count.
 */
package com.tencent.reading.module.home.main;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.lib.skin.attr.SkinAction;
import com.tencent.lib.skin.attr.SkinAttr;
import com.tencent.lib.skin.base.SkinActivity;
import com.tencent.lib.skin.core.SkinManager;
import com.tencent.reading.boss.good.params.common.BossCommentParams;
import com.tencent.reading.boss.good.params.common.BossCommonParams;
import com.tencent.reading.boss.good.report.AreaElementReport;
import com.tencent.reading.boss.good.report.ElementAreaReport;
import com.tencent.reading.config.ConfigChangeEvent;
import com.tencent.reading.config.ConfigManager;
import com.tencent.reading.config.EnvelopeManager;
import com.tencent.reading.config.RemoteConfigHelper;
import com.tencent.reading.config2.timeline.TimelineConfigAccessor;
import com.tencent.reading.event.AppSkinChangeEvent;
import com.tencent.reading.iconfont.IconFont;
import com.tencent.reading.log.LogUploader;
import com.tencent.reading.minetab.view.MineActivity;
import com.tencent.reading.model.Envelope;
import com.tencent.reading.module.home.main.Navigate.NavigateManager;
import com.tencent.reading.module.home.main.Navigate.Tab;
import com.tencent.reading.report.BossReporter;
import com.tencent.reading.report.ReadReporter;
import com.tencent.reading.report.ReportHelper;
import com.tencent.reading.rss.titlebar.AppSkinManager;
import com.tencent.reading.rss.titlebar.TitleBarMain;
import com.tencent.reading.rss.trackhot.TrackHotListActivity;
import com.tencent.reading.search.activity.newssearch.NewsSearchActivity;
import com.tencent.reading.search.hotwords.HotWordsManager;
import com.tencent.reading.search.report.SearchReporter;
import com.tencent.reading.shareprefrence.SharedPrefsHelper;
import com.tencent.reading.shareprefrence.WelfareIconPrefs;
import com.tencent.reading.system.Application;
import com.tencent.reading.ui.componment.AsyncImageView;
import com.tencent.reading.user.view.HeadIconUrlBuilder;
import com.tencent.reading.user.view.HeadIconView;
import com.tencent.reading.utils.AppGlobals;
import com.tencent.reading.utils.CollectionUtils;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.reading.utils.PropertiesSafeWrapper;
import com.tencent.reading.utils.SafeClickListener;
import com.tencent.reading.utils.StringUtils;
import com.tencent.reading.common.rx.RxSubscriber;
import com.tencent.readingplus.R;
import com.tencent.thinker.framework.base.event.EventBus;
import com.tencent.thinker.framework.base.account.AccountCenter;
import com.tencent.thinker.framework.base.account.model.GuestInfo;
import com.tencent.thinker.framework.base.account.model.UserInfo;
import com.tencent.thinker.imagelib.EmptyImageListener;
import com.tencent.thinker.imagelib.ImageLoader2;
import com.tencent.thinker.imagelib.Priority;
import com.tencent.thinker.imagelib.ScaleType;
import com.tencent.thinker.imagelib.view.ImageLoaderView;
import com.trello.rxlifecycle.android.RxLifecycleAndroid;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

public class SearchBox extends LinearLayout {
    private final String logTag = "search-box";

    /**
     * No initializer, so it is null while the constructor runs; everything built from it is first
     * made with the non-scene defaults and corrected when setScene is called.
     */
    public String scene;

    private View searchBtnLayout;
    private View bottomLine;
    private LinearLayout hotTopicList;

    /**
     * A copy of the last list setHotTopics accepted, blank entries included; it starts as the
     * shared default list itself, not a copy.
     */
    private ArrayList<String> hotTopics;

    /**
     * Built once when the class loads, from the application's resources, so AppGlobals must
     * already hold the application by then. It is compared by content against hotTopics to tell
     * real topics from the placeholder wording.
     */
    public static ArrayList<String> defaultHotTopics = getDefaultHotTopics();
    private ImageLoaderView cloudIcon;
    /**
     * Set only when the loaded cloud image is animatable, and kept after hideCloudIcon so a later
     * dismiss event can replay it.
     */
    private Animatable cloudAnimatable;
    /**
     * The last icon data whose image was requested; updateCloudIcon reloads the image only when
     * new data is not equal to this.
     */
    private Envelope.IconData cloudIconData;
    /**
     * The envelope filter reads this on every event, so setting it false stops later envelope
     * events from reaching the cloud icon without ending the subscription.
     */
    private boolean needCloudGif = true;

    private IconFont searchIcon;

    private HeadIconView headAvatar;
    private boolean headerEnvelopeEnabled = false;
    private FrameLayout trackHotContainer;
    private AsyncImageView trackHotImage;
    private ImageView redHot;

    public static ArrayList<String> getDefaultHotTopics() {
        String wording = AppGlobals.getApplication().getResources().getString(R.string.home_search_box_wording);
        ArrayList<String> defaultTopics = new ArrayList<>();
        defaultTopics.add(wording);
        return defaultTopics;
    }

    public SearchBox(Context context) {
        this(context, null);
    }

    public SearchBox(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // initViews must run first, because initListeners and the subscriptions use the views it
        // finds, and initTrackHot inside it sets the hot-track fields.
        initViews();
        initListeners();
        subscribeChannelRefresh();
        subscribeHotTopicEvent();
        subscribeTabChanged();
        subscribeConfigEvents();
        subscribeTrackHotConfig();

        // Assigned after the subscriptions, as the same object as defaultHotTopics. While
        // hotTopics is still this list, setHotTopics with the default list returns early and adds
        // no views.
        hotTopics = defaultHotTopics;
    }

    /**
     * The three HotWordsManager streams all feed setHotTopics on the main thread; whichever emits
     * last decides the row, and equal lists are dropped there. Errors are only logged, and
     * bindView ends each subscription when the view detaches.
     */
    private void subscribeChannelRefresh() {
        HotWordsManager.getInstance().watchHistoryChanges()
                .compose(RxLifecycleAndroid.bindView(this))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<String>>() {
                    @Override public void call(List<String> topKeywords) {
                        setHotTopics(topKeywords);
                    }
                }, new Action1<Throwable>() {
                    @Override public void call(Throwable throwable) {
                        LogUploader.error(logTag, "error when channel refresh.", throwable);
                    }
                });
    }

    private void subscribeHotTopicEvent() {
        HotWordsManager.getInstance().watchHotWordsSync()
                .compose(RxLifecycleAndroid.bindView(this))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<String>>() {
                    @Override public void call(List<String> topKeywords) {
                        setHotTopics(topKeywords);
                    }
                }, new Action1<Throwable>() {
                    @Override public void call(Throwable throwable) {
                        LogUploader.error(logTag, "error when get HotTopicEvent.", throwable);
                    }
                });
    }

    private void subscribeTabChanged() {
        HotWordsManager.getInstance().watchKuaibaoChanges()
                .compose(RxLifecycleAndroid.bindView(this))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<String>>() {
                    @Override public void call(List<String> tagEvent) {
                        setHotTopics(tagEvent);
                    }
                }, new Action1<Throwable>() {
                    @Override public void call(Throwable throwable) {
                        LogUploader.error(logTag, "error when TabChanged.", throwable);
                    }
                });
    }

    /**
     * Observed sticky, so the latest envelope event is delivered when subscribing. Show and
     * hideTreasure both rebuild the icon, hide removes it, and dismiss replays the animation
     * through the count-limited path only while the icon is visible.
     */
    private void subscribeConfigEvents() {
        EventBus.getInstance().observeSticky(EnvelopeManager.EnvelopeEvent.class)
                .compose(RxLifecycleAndroid.bindView(this))
                .filter(new Func1<Object, Boolean>() {
                    @Override public Boolean call(Object obj) {
                        return obj != null && obj instanceof EnvelopeManager.EnvelopeEvent && needCloudGif;
                    }
                })
                .subscribe(new Action1<Object>() {
                    @Override public void call(Object obj) {
                        EnvelopeManager.EnvelopeEvent event = (EnvelopeManager.EnvelopeEvent) obj;
                        if (event.mEventType == event.typeShow) {
                            updateCloudIcon();
                        } else if (event.mEventType == event.typeHide) {
                            hideCloudIcon();
                        } else if (event.mEventType == event.typeDismiss) {
                            if (cloudIcon != null && cloudIcon.getVisibility() == VISIBLE) {
                                startCloudAnimation(true);
                            }
                        } else if (event.mEventType == event.typeHideTreasure) {
                            updateCloudIcon();
                        }
                    }
                }, new Action1<Throwable>() {
                    // An error hides the icon, and as with any Rx error the subscription then
                    // ends, so later envelope events are not seen.
                    @Override public void call(Throwable throwable) {
                        hideCloudIcon();
                    }
                });
    }

    /**
     * On every config change the hot-track entry is shown or hidden again. Loading the picture
     * here picks up a changed picture URL; loadTrackHotImage skips the work when the image view
     * itself is not visible.
     */
    private void subscribeTrackHotConfig() {
        EventBus.getInstance().observe(ConfigChangeEvent.class)
                .compose(RxLifecycleAndroid.bindView(this))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ConfigChangeEvent>() {
                    @Override public void call(ConfigChangeEvent configChangeEvent) {
                        if (canShowTrackHot()) {
                            setTrackHotVisible(true);
                            loadTrackHotImage();
                        } else {
                            setTrackHotVisible(false);
                        }
                    }
                });
    }

    private void initViews() {
        // Inflates into this view itself, so the findViewById calls below search the inflated
        // children.
        inflate(getContext(), R.layout.view_search_box, this);

        // scene is still null here, so the padding comes from the app's own dimension until
        // refreshTheme runs.
        updatePadding();

        searchBtnLayout = findViewById(R.id.search_btn_layout);

        bottomLine = findViewById(R.id.search_bottom_line);
        cloudIcon = (ImageLoaderView) findViewById(R.id.search_right_cloud_icon);
        cloudIcon.useAnimation(false).scaleType(ScaleType.FIT_XY);
        cloudIcon.setOnClickListener(new OnClickListener() {
            @Override public void onClick(View v) {
                // Taps that DisplayUtils reports as a too-quick repeat are ignored.
                if (DisplayUtils.isFastDoubleClick()) {
                    return;
                }
                Envelope envelope = EnvelopeManager.getInstance().getEnvelope();
                if (envelope != null && envelope.getShowData() != null) {
                    ReadReporter.reportEnvelopeClick(getContext(), envelope.getShowData());
                    // The last argument is 1 when the envelope shows its treasure icon, else 0.
                    EnvelopeManager.getInstance().openWelfareUrlWithType(getContext(), envelope.getShowData().url, envelope.showTreasureIcon() ? 1 : 0);
                }
            }
        });
        // The scene-colored button background goes on the view found as search_bottom_line.
        bottomLine.setBackgroundDrawable(createButtonBackground());
        searchIcon = (IconFont) findViewById(R.id.search_icon);
        hotTopicList = (LinearLayout) findViewById(R.id.hot_topic_list);

        // Skin changes rerun the full theme refresh on the main thread for as long as the view
        // stays attached.
        EventBus.getInstance().observe(AppSkinChangeEvent.class)
                .compose(RxLifecycleAndroid.bindView(this))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<AppSkinChangeEvent>() {
                    @Override public void call(AppSkinChangeEvent tagEvent) {
                        refreshTheme();
                    }
                });

        updateIconColor();

        headAvatar = (HeadIconView) findViewById(R.id.search_header_avatar);
        headAvatar.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DisplayUtils.isFastDoubleClick()) {
                    return;
                }
                final Intent intent = new Intent();
                intent.putExtra("cFrom", "top_right");
                intent.setClass(getContext(), MineActivity.class);
                getContext().startActivity(intent);

                ReportHelper.reportMyTab("top_right");

                // The envelope badge is a sibling of the avatar in the same parent, so a tap while
                // it is visible also counts as an envelope click.
                View parent = (View) SearchBox.this.headAvatar.getParent();
                View envelopeView = parent.findViewById(R.id.search_header_envelope);
                if (envelopeView != null && envelopeView.getVisibility() == VISIBLE) {
                    ReadReporter.reportMineEnvelopeClick(Application.getInstance(), "top_right");
                }
            }
        });

        initTrackHot();
    }

    /**
     * For the "kuaibao" scene the side margin comes from SkinManager as a float and is rounded to
     * the nearest pixel; every other scene, null included, uses the app's dimension. Top and
     * bottom padding are always zero.
     */
    private void updatePadding() {
        int margin;
        if ("kuaibao".equals(scene)) {
            margin = Math.round(SkinManager.getInstance().
                    getDimen(R.dimen.home_search_box_margin_side));
        } else {
            margin = getContext().getResources()
                    .getDimensionPixelOffset(R.dimen.home_search_box_margin_side);
        }
        setPadding(margin, 0, margin, 0);
    }

    private void initListeners() {
        searchBtnLayout.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                Intent intent = new Intent(getContext(), NewsSearchActivity.class);
                intent.putExtra("source", 5);  //首页顶部搜索来源5
                // The first stored topic is passed as the query only when real topics are held;
                // with the placeholder list the search screen opens with no query.
                if (!CollectionUtils.isEmpty(hotTopics) && !hotTopics.equals(defaultHotTopics)) {
                    intent.putExtra("news_search_query", hotTopics.get(0));
                }
                getContext().startActivity(intent);

                final PropertiesSafeWrapper params = new PropertiesSafeWrapper();
                // The video tab gets its own event name and sends no properties.
                if (TextUtils.equals(NavigateManager.getCurrentTabType(), "video")) {
                    BossReporter.trackEvent(getContext(), "boss_search_page_enter_from_video_tab");
                } else {
                    BossReporter.trackEventWithProps(getContext(), "boss_search_page_enter", params);
                }

                // 进入搜索流程
                SearchReporter.Companion.reportTopSearch(hotTopics);
            }
        });

        // A custom skin attribute makes SkinActivity call updatePadding again on skin changes,
        // because the "kuaibao" padding comes from the skin; other contexts get no such hook.
        if (getContext() instanceof SkinActivity) {
            List<SkinAttr> skinAttrList = new ArrayList<>(2);

            SkinAction.ViewAction viewAction = new SkinAction.ViewAction("searchbox_" + getClass().getName()) {
                @Override
                protected void apply(View view) {
                    updatePadding();
                }
            };

            SkinAttr attr = new SkinAttr("custom", viewAction);
            skinAttrList.add(attr);

            ((SkinActivity) getContext()).dynamicAddView(this, skinAttrList);
        }
    }

    /**
     * Only the "kuaibao" and "video" scenes have skin colors, and an empty or missing value falls
     * back to the resource color. A non-empty value must be in a format Color.parseColor accepts,
     * because it throws otherwise and nothing here catches it.
     */
    private void updateIconColor() {

        String searchIconColor = null;

        if ("kuaibao".equals(scene)) {
            searchIconColor = AppSkinManager.getInstance().getKuaibaoSearchIconColor();
        } else if ("video".equals(scene)) {
            searchIconColor = AppSkinManager.getInstance().getVideoSearchIconColor();
        }

        if (!TextUtils.isEmpty(searchIconColor)) {
            searchIcon.setIconColor(Color.parseColor(searchIconColor));
        } else {
            searchIcon.setIconColor(getContext().getResources().
                    getColor(R.color.home_search_box_icon_color_new));
        }
    }

    /**
     * Recolors only the TextView children, so dividers keep their look; topics added later get
     * their color from createTopicView.
     */
    private void setSearchFontColor(int color) {
        if (hotTopicList != null && hotTopicList.getChildCount() > 0) {
            for (int i = 0; i < hotTopicList.getChildCount(); i++) {
                View childView = hotTopicList.getChildAt(i);
                if (childView != null && childView instanceof TextView) {
                    ((TextView) childView).setTextColor(color);
                }
            }
        }
    }

    /**
     * A rounded rectangle in the scene's skin color or the resource color. The StateListDrawable's
     * only entry has an empty state set, which matches every state, so pressed and normal look the
     * same.
     */
    private Drawable createButtonBackground() {
        int defaultBgColor = getResources().getColor(R.color.home_search_box_btn_bg);

        String searchBgColor = null;

        if ("kuaibao".equals(scene)) {
            searchBgColor = AppSkinManager.getInstance().getKuaibaoSearchBgColor();
        } else if ("video".equals(scene)) {
            searchBgColor = AppSkinManager.getInstance().getVideoSearchBgColor();
        }

        if (!TextUtils.isEmpty(searchBgColor)) {
            defaultBgColor = Color.parseColor(searchBgColor);
        }

        int radius = getResources()
                .getDimensionPixelSize(R.dimen.home_search_box_btn_bg_radius);
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(defaultBgColor);
        gd.setCornerRadius(radius);

        StateListDrawable stateColor = new StateListDrawable();
        stateColor.addState(new int[]{}, gd);
        return stateColor;
    }

    public void setHotTopics(List<String> topics) {
        // Null or empty input becomes an empty list instead of returning, so clearing the topics
        // still reaches the fallback to the default wording below.
        if (CollectionUtils.isEmpty(topics)) {
            topics = new ArrayList<>();
        }
        // Equal content means no change: no event is posted and the row is not rebuilt.
        if (topics.equals(hotTopics)) {
            return;
        }
        // Stored as a copy so later changes to the caller's list do not reach it.
        hotTopics = new ArrayList<>(topics);

        // Listeners hear of the new list before the row is rebuilt, even for a list that turns out
        // to have no visible topic.
        EventBus.getInstance().post(new TitleBarMain.ChannelTagsEvent(hotTopics));

        hotTopicList.removeAllViews();
        int count = 0;
        // Blank topics are skipped and not counted, so a divider goes only between two shown
        // topics. Example: ["a", "", "b"] gives a, divider, b with count 2, and only "a" gets the
        // prefix.
        for (String topic : topics) {
            TextView topicView = null;
            if (!TextUtils.isEmpty(topic)) {
                // The prefix goes only on the first shown topic, and never on the placeholder
                // wording.
                boolean showPrefix = count == 0 && !defaultHotTopics.get(0).equals(topic);
                topicView = createTopicView(topic, showPrefix);
            }
            if (topicView != null) {
                if (count != 0) {
                    hotTopicList.addView(createDivider());
                }
                hotTopicList.addView(topicView);
                count++;
            }
        }

        // Example: [""] is stored, adds nothing, and recurses with the default list; that differs
        // from [""], so the wording is shown without a prefix. If the wording were blank too, the
        // second call would find an equal list and stop, so the recursion goes at most one level
        // deep.
        if (count == 0) {
            setHotTopics(defaultHotTopics);
        }
    }

    /**
     * Inflated with the row as parent for its layout params but not attached; setHotTopics adds
     * it.
     */
    public View createDivider() {
        return LayoutInflater.from(getContext())
                .inflate(R.layout.view_search_box_topic_divider, hotTopicList, false);
    }

    /**
     * Returns null for blank text, which setHotTopics treats as a skipped topic. The text color
     * follows the same scene rules as refreshTheme, so new and recolored topics match.
     */
    public TextView createTopicView(String topic, boolean showPrefix) {
        if (TextUtils.isEmpty(topic)) {
            return null;
        }
        TextView topicView = new TextView(getContext());
        topicView.setMaxLines(1);
        topicView.setText(showPrefix ? "搜索：" + topic : topic);
        topicView.setGravity(Gravity.CENTER);
        topicView.setEllipsize(TextUtils.TruncateAt.END);

        int defaultTextColor = getResources().getColor(R.color.home_search_box_topic_color);
        String searchTextColor = null;

        if ("kuaibao".equals(scene)) {
            searchTextColor = AppSkinManager.getInstance().getKuaibaoSearchFontColor();
        } else if ("video".equals(scene)) {
            searchTextColor = AppSkinManager.getInstance().getVideoSearchFontColor();
        }

        if (!TextUtils.isEmpty(searchTextColor)) {
            defaultTextColor = Color.parseColor(searchTextColor);
        }
        topicView.setTextColor(defaultTextColor);
        // The dimension is already in pixels, and COMPLEX_UNIT_PX keeps it from being scaled
        // again.
        topicView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                getResources().getDimension(R.dimen.home_search_box_topic_text_size));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.leftMargin = getResources()
                .getDimensionPixelSize(R.dimen.home_search_box_topic_margin_left);
        topicView.setLayoutParams(params);
        return topicView;
    }

    public void reloadHotTopics() {
        setHotTopics(hotTopics);
        // Cached topics are ignored once the network result has arrived.
        final AtomicBoolean netLoaded = new AtomicBoolean(false);
        // The cache read and the network fetch race, and both are reduced to top keywords and
        // applied on the main thread. Example: cache first, then network, and both are shown in
        // turn; network first, and the later cache list is dropped.
        HotWordsManager.getInstance().getHotWords()
                .compose(HotWordsManager.toTopKeywords())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<String>>() {
                    @Override public void call(List<String> topKeywords) {
                        if (!netLoaded.get()) {
                            setHotTopics(topKeywords);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override public void call(Throwable throwable) {
                        LogUploader.error(logTag, "error when loadHotTopics cache.", throwable);
                    }
                });

        // Both success and failure post HotTopicsLoadedEvent, which is the event
        // reportSearchShow(true) waits for.
        HotWordsManager.getInstance().fetchFromNetwork()
                .compose(HotWordsManager.toTopKeywords())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<String>>() {
                    @Override public void call(List<String> topKeywords) {
                        netLoaded.set(true);
                        setHotTopics(topKeywords);
                        // 通知 上报 搜索页相关的数据
                        EventBus.getInstance().post(new HotTopicsLoadedEvent());
                    }
                }, new Action1<Throwable>() {
                    @Override public void call(Throwable throwable) {
                        LogUploader.error(logTag, "error when loadHotTopics net.", throwable);

                        // 通知 上报 搜索页相关的数据
                        EventBus.getInstance().post(new HotTopicsLoadedEvent());
                    }
                });
    }

    // Posted once the network load of hot topics has finished, successfully or not.
    private static class HotTopicsLoadedEvent {

    }

    /**
     * Writing the public field directly skips this refresh. This method reapplies colors, padding
     * and hot-track visibility for the new scene.
     */
    public void setScene(String scene) {
        this.scene = scene;
        refreshTheme();
    }

    /**
     * Applies the scene's theme again; with reloadTopics the hot topics are fetched again too.
     */
    public void refreshState(boolean reloadTopics) {
        refreshTheme();
        if (reloadTopics) {
            reloadHotTopics();
        }
    }

    /**
     * The box has scrolled fully into view: a search session starts from the topics it shows.
     */
    public void onExpandEnd() {
        reportSearchShow(false);
    }

    /**
     * Recolors the existing topic views, the icon and the button background, and redoes padding
     * and hot-track visibility. It neither rebuilds the topic row nor reloads the hot-track
     * picture.
     */
    private void refreshTheme() {
        String searchTextColor = null;

        if ("kuaibao".equals(scene)) {
            searchTextColor = AppSkinManager.getInstance().getKuaibaoSearchFontColor();
        } else if ("video".equals(scene)) {
            searchTextColor = AppSkinManager.getInstance().getVideoSearchFontColor();
        }

        if (!TextUtils.isEmpty(searchTextColor)) {
            setSearchFontColor(Color.parseColor(searchTextColor));
        } else {
            setSearchFontColor(getResources().getColor(R.color.home_search_box_topic_color));
        }

        updateIconColor();
        bottomLine.setBackgroundDrawable(createButtonBackground());
        updatePadding();
        startTrackHotRefresh();
    }

    public void updateCloudIcon() {
        Envelope envelope = EnvelopeManager.getInstance().getEnvelope();
        if (envelope == null || cloudIcon == null) {
            hideCloudIcon();
            return;
        }
        Envelope.IconData iconData = envelope.getShowData();
        if (iconData == null) {
            hideCloudIcon();
            return;
        }
        // The welfare switch counts as on when it was never stored, and only when it is off are
        // welfare URLs hidden.
        boolean isShowWelfareArea = SharedPrefsHelper.getBoolean("welfare_switch_for_all", true);
        String uri = iconData.url;
        if (!isShowWelfareArea && EnvelopeManager.getInstance().isWelfareUrl(uri)) {
            hideCloudIcon();
            return;
        }

        // Exposure is reported on every call that gets this far, even when the image is not
        // reloaded.
        ReadReporter.reportEnvelopeExposure(getContext(), iconData);

        cloudIcon.setVisibility(VISIBLE);

        // Equal icon data keeps the current image and animation, so repeated show events do not
        // reload it.
        if (!iconData.equals(cloudIconData)) {
            cloudIconData = iconData;
            cloudIcon.loadUrl(envelope.getShowData().img).width(1).cacheInMemory(false)
                    .addListener(new EmptyImageListener() {
                        @Override
                        public void onLoadSuccess(Object imageObj, int width, int height) {
                            super.onLoadSuccess(imageObj, width, height);
                            // A zero height would divide by zero in the ratio, so the laid-out
                            // size is kept instead.
                            if (height == 0) {
                                return;
                            }
                            ViewGroup.LayoutParams layoutParams = cloudIcon.getLayoutParams();
                            // The width follows the image's aspect ratio at the layout height.
                            // Example: a 200x100 image with a 40 px layout height gets a width of
                            // 80.
                            layoutParams.width = (int) ((float) width / (float) height
                                    * layoutParams.height);
                            cloudIcon.setLayoutParams(layoutParams);
                            if (imageObj instanceof Animatable) {
                                cloudAnimatable = (Animatable) imageObj;
                                startCloudAnimation(false);
                            }
                        }
                    }).clearTarget();
        }
    }

    /**
     * Automatic starts always run, while starts from a dismiss event run only while the stored
     * count is below 5. The count grows only when the animation really starts after the 1000 ms
     * delay. Example: a count of 4 allows one more replay, and after that it is 5 and later
     * dismisses do nothing.
     */
    private void startCloudAnimation(final boolean isClickCloudIcon) {
        if (!isClickCloudIcon || WelfareIconPrefs.getIconCount() < 5) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Checked when the delay ends, because the icon may have been hidden or the
                    // animation started in the meantime.
                    if (cloudAnimatable != null && !cloudAnimatable.isRunning()) {
                        cloudAnimatable.start();
                        if (isClickCloudIcon) {
                            WelfareIconPrefs.incrementIconCount();
                        }
                    }
                }
            }, 1000);
        }
    }

    /**
     * The animation is stopped so it does not keep running while GONE. cloudIconData and
     * cloudAnimatable are kept, so showing equal data again only makes the view visible, without a
     * reload.
     */
    public void hideCloudIcon() {
        if (cloudIcon == null) {
            return;
        }
        if (cloudAnimatable != null && cloudAnimatable.isRunning()) {
            cloudAnimatable.stop();
        }
        cloudIcon.setVisibility(GONE);
    }

    public void setNeedCloudGif(boolean need) {
        this.needCloudGif = need;
    }

    public void updateUserAvatar() {
        UserInfo userInfo = AccountCenter.AccountManager.getInstance().getUserInfo();

        // An avatar URL is used only for a logged-in user with guest info; every other case passes
        // empty strings, which resets the head icon.
        boolean hasLogin = userInfo != null && userInfo.isAvailable();
        GuestInfo guestInfo = userInfo != null ? userInfo.getGuestInfo() : null;

        if (hasLogin && guestInfo != null) {
            headAvatar.setUrlInfo(HeadIconUrlBuilder.of(guestInfo.getHead_url())
                    .flexIcon(guestInfo.getFlex_icon())
                    .build());
        } else {
            headAvatar.setUrlInfo(HeadIconUrlBuilder.of("")
                    .flexIcon("")
                    .build());
        }

        // The flex icon may have changed, and the envelope badge depends on it being hidden.
        updateEnvelopeIcon();
    }

    public void updateHeaderTips(boolean shouldRemove) {
        View parent = (View) headAvatar.getParent();
        // Acts on the avatar's parent, so hiding removes the avatar, badge and tips together. When
        // shown, the number tip and the red dot are bound through ConfigManager with the same key,
        // 10.
        if (shouldRemove) {
            parent.setVisibility(View.GONE);
        } else {
            parent.setVisibility(View.VISIBLE);
            ConfigManager.getInstance().bindNumberTip(10,
                    parent.findViewById(R.id.search_header_number_tips));
            ConfigManager.getInstance().bindRedDot(10,
                    parent.findViewById(R.id.search_header_red_dot));
        }
    }

    public void setHeaderEnvelopeEnabled(boolean enabled) {
        headerEnvelopeEnabled = enabled;
        updateEnvelopeIcon();
    }

    private void updateEnvelopeIcon() {
        // The badge shows the remote envelope's mytab image only when enabled, the flex icon is
        // not visible and that image is non-empty; any other case passes an empty URL to
        // Tab.setEnvelopeIconStatic.
        boolean enableIcon = this.headerEnvelopeEnabled && !this.headAvatar.isFlexIconVisible();
        AsyncImageView envelopeIcon = (AsyncImageView) ((View) headAvatar.getParent())
                .findViewById(R.id.search_header_envelope);
        Envelope env = RemoteConfigHelper.getInstance().getRemoteConfig().getEnvelope();
        if (enableIcon && env != null && env.mytab != null && !StringUtils.isEmpty((CharSequence) env.mytab.img)) {
            Tab.setEnvelopeIconStatic(env.mytab.img, envelopeIcon, getContext());
        } else {
            Tab.setEnvelopeIconStatic("", envelopeIcon, getContext());
        }
    }

    private void initTrackHot() {
        trackHotContainer = (FrameLayout) findViewById(R.id.track_hot_container_fl);
        trackHotContainer.setOnClickListener(new SafeClickListener() {
            @Override public void onSafeClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getContext(), TrackHotListActivity.class);
                getContext().startActivity(intent);

                // Opening the list clears the red dot.
                setTrackHotReddot(false);
                reportTrackHotClick();
            }
        });
        trackHotImage = (AsyncImageView) findViewById(R.id.track_hot);
        // Runs before the container's visibility is set; loadTrackHotImage checks the image view's
        // own visibility, not the container's.
        loadTrackHotImage();
        redHot = (ImageView) findViewById(R.id.red_hot);

        // scene is always null during construction, so this is false and the container starts
        // hidden until setScene or a config change shows it.
        if (canShowTrackHot()) {
            setTrackHotVisible(true);
        } else {
            setTrackHotVisible(false);
        }
    }

    private void loadTrackHotImage() {
        if (trackHotImage == null) {
            return;
        }
        if (trackHotImage.getVisibility() != View.VISIBLE) {
            return;
        }
        // The picture URL comes from remote config and is loaded at high priority; an empty URL
        // leaves the current image in place.
        String picUrl = TimelineConfigAccessor.from(RemoteConfigHelper.getInstance().getRemoteConfig())
                .getTrackHotConfigInfo().getPicUrl();
        if (!TextUtils.isEmpty(picUrl)) {
            ImageLoader2.getInstance().with(Application.getInstance().getApplicationContext())
                    .priority(Priority.HIGH)
                    .loadUrl(picUrl)
                    .getBitmapObservable()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new RxSubscriber<Bitmap>() {
                        @Override
                        public void onNext(Bitmap bitmap) {
                            super.onNext(bitmap);
                            ViewGroup.LayoutParams layoutParams = trackHotImage.getLayoutParams();
                            // Same sizing rule as the cloud icon: width is the bitmap's aspect
                            // ratio times the fixed layout height.
                            layoutParams.width = (int) ((float) bitmap.getWidth() / (float) bitmap.getHeight()
                                    * layoutParams.height);
                            trackHotImage.setLayoutParams(layoutParams);

                            trackHotImage.setImageBitmap(bitmap);
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            super.onError(throwable);
                        }
                    });
        }
    }

    private boolean canShowTrackHot() {
        boolean canShow = TimelineConfigAccessor.from(RemoteConfigHelper.getInstance().getRemoteConfig())
                .getTrackHotConfigInfo().canShow();
        boolean isKuaibao = "kuaibao".equals(scene);
        // Both the remote switch and the "kuaibao" scene are needed.
        return canShow && isKuaibao;
    }

    public void startTrackHotRefresh() {
        // Only toggles the container; unlike the config-change path it does not reload the
        // picture.
        if (canShowTrackHot()) {
            setTrackHotVisible(true);
        } else {
            setTrackHotVisible(false);
        }
    }

    public void setTrackHotVisible(boolean visible) {
        if (trackHotContainer != null) {
            trackHotContainer.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    public void setTrackHotReddot(boolean visible) {
        redHot.setVisibility(visible ? VISIBLE : GONE);
    }

    public void reportTrackHotClick() {
        ElementAreaReport.create()
                .setArea("top_search")
                .setAction(BossCommonParams.create())
                .withParams(BossCommentParams.create("hot_track", ""))
                .send();
    }

    public void reportTrackHotExposure() {
        AreaElementReport.create()
                .setArea("top_search")
                .withParams(BossCommentParams.create("hot_track", ""))
                .send();

        // A hot-track exposure also reports the search box as shown, with the topics held now.
        reportSearchShow(false);
    }

    public void reportSearchShow(boolean includeHotsNet) {
        // With includeHotsNet the report waits for the next HotTopicsLoadedEvent, which
        // reloadHotTopics posts after the network fetch succeeds or fails, and it sends the topics
        // held when that event arrives. take(1) ends the subscription after that one report.
        if (includeHotsNet) {
            EventBus.getInstance().observe(HotTopicsLoadedEvent.class)
                    .take(1)
                    .subscribe(new Action1<HotTopicsLoadedEvent>() {
                        @Override public void call(HotTopicsLoadedEvent hotTopicsLoadedEvent) {
                            // 进入搜索流程
                            SearchReporter.Companion.reportTopSearchShow(hotTopics);
                        }
                    }, new Action1<Throwable>() {
                        @Override public void call(Throwable throwable) {
                            LogUploader.error("SearchReport", "wait net data failed.", throwable);
                        }
                    });
        } else {
            // 进入搜索流程
            SearchReporter.Companion.reportTopSearchShow(hotTopics);
        }
    }
}
