/*
 * Inflates the main title bar and wires its two icons. The right icon opens the channel
 * customisation screen and takes its colour from the skin manager. The search icon starts hidden,
 * and its visibility is driven by SearchBoxEvent posts on the event bus. ChannelTagsEvent posts
 * store a tag list on the search icon, and its click handler later reads that list to prefill the
 * search query. Both subscriptions end at the hosting activity's DESTROY event, so the context
 * must be a LifeCycleBaseFragmentActivity. The lifecycle hooks at the end do nothing, except
 * onAccountChanged, which forwards to refreshChannelBar.
 */
package com.tencent.reading.rss.titlebar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.reading.iconfont.IconFont;
import com.tencent.reading.module.home.main.Navigate.NavigateManager;
import com.tencent.reading.module.home.main.SearchBox;
import com.tencent.reading.report.BossReporter;
import com.tencent.reading.rss.channels.SearchBoxHelperUtil;
import com.tencent.reading.rss.channels.custom.MenuSettingActivity;
import com.tencent.reading.search.activity.newssearch.NewsSearchActivity;
import com.tencent.reading.utils.CollectionUtils;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.reading.utils.PropertiesSafeWrapper;
import com.tencent.reading.utils.SafeClickListener;
import com.tencent.readingplus.R;
import com.tencent.thinker.basecomponent.base.LifeCycleBaseFragmentActivity;
import com.tencent.thinker.framework.base.event.BaseEvent;
import com.tencent.thinker.framework.base.event.EventBus;
import com.trello.rxlifecycle.android.ActivityEvent;
import com.trello.rxlifecycle.LifecycleTransformer;

import java.util.ArrayList;
import java.util.Properties;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 频道列表顶部导航栏
 *
 */
public class TitleBarMain extends FrameLayout {
    private Context context;
    private ChannelBarRss channelBar;
    private IconFont titleRightIcon;
    private View searchIcon;

    public TitleBarMain(Context context) {
        super(context);
        init(context);
    }

    public TitleBarMain(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TitleBarMain(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        LayoutInflater.from(this.context).inflate(R.layout.view_title_bar_main, this);
        titleRightIcon = (IconFont) findViewById(R.id.title_right);
        searchIcon = findViewById(R.id.channels_right_end_search_icon);
        // The context is cast to LifeCycleBaseFragmentActivity, so creating this view in any other
        // context throws ClassCastException. The first transformer's type is inferred from
        // bindSearchIcon's parameter.
        bindSearchIcon(searchIcon, ((LifeCycleBaseFragmentActivity) this.context).bindUntilEvent(ActivityEvent.DESTROY),
                ((LifeCycleBaseFragmentActivity) this.context).<ChannelTagsEvent>bindUntilEvent(ActivityEvent.DESTROY),
                "kuaibao");
        channelBar = (ChannelBarRss) findViewById(R.id.channel_bar);
        // This uses the same "kuaibao" id that filters the search events above.
        channelBar.channelType = "kuaibao";
        titleRightIcon.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                openChannelCustomMenu(TitleBarMain.this.context);
            }
        });
        DisplayUtils.setMargins(DisplayUtils.dipToPx(5), 0, DisplayUtils.dipToPx(5), DisplayUtils.dipToPx(15), titleRightIcon);
        setRightImageBg(AppSkinManager.getInstance().getKuaibaoPlusColor());
    }

    /**
     * A non-empty string goes through Color.parseColor, which throws IllegalArgumentException on a
     * malformed value. Null or empty falls back to the resource colour.
     */
    public void setRightImageBg(String tabColor) {
        if (!TextUtils.isEmpty(tabColor)) {
            titleRightIcon.setIconColor(Color.parseColor(tabColor));
        } else {
            titleRightIcon.setIconColor(getContext().getResources().getColor(R.color.channel_bar_right_plus_color));
        }
    }

    public static void bindSearchIcon(final View searchIcon, LifecycleTransformer<SearchBoxHelperUtil.SearchBoxEvent> bindSearchEvent,
                                      LifecycleTransformer<ChannelTagsEvent> bindTagsEvent, final String channlId) {
        // The icon stays hidden until a matching search-box event shows it.
        searchIcon.setVisibility(View.GONE);

        EventBus.getInstance().observe(SearchBoxHelperUtil.SearchBoxEvent.class)
                .filter(new Func1<SearchBoxHelperUtil.SearchBoxEvent, Boolean>() {
                    @Override
                    public Boolean call(SearchBoxHelperUtil.SearchBoxEvent searchBoxEvent) {
                        // && binds tighter than ||, so only events for this channel id pass, and
                        // only when they would change the icon's state. Types 2 and 0 pass while
                        // the icon is gone, and type 1 passes while it is visible. A repeated
                        // event for the current state is dropped.
                        return channlId.equals(searchBoxEvent.channelId) && (
                                searchBoxEvent.mEventType == 2
                                        && searchIcon.getVisibility() == View.GONE
                                        || (searchBoxEvent.mEventType == 1
                                        && searchIcon.getVisibility() == View.VISIBLE)
                                        || (searchBoxEvent.mEventType == 0
                                        && searchIcon.getVisibility() == View.GONE));
                    }
                }).compose(bindSearchEvent).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<SearchBoxHelperUtil.SearchBoxEvent>() {
            @Override
            public void call(SearchBoxHelperUtil.SearchBoxEvent evt) {
                // The refresh event is posted only for events that get through the filter, before
                // the visibility changes.
                EventBus.getInstance().post(new SearchIconRefreshEvent());
                // Type 1 hides the icon. Types 0 and 2 show it and install a fresh click listener
                // each time.
                if (evt.mEventType == 1) {
                    searchIcon.setVisibility(View.GONE);
                } else {
                    searchIcon.setVisibility(View.VISIBLE);
                    searchIcon.setOnClickListener(new SafeClickListener() {
                        @Override
                        public void onSafeClick(View v) {
                            Intent intent = new Intent(v.getContext(), NewsSearchActivity.class);
                            intent.putExtra("source", 5);
                            ArrayList<String> hotTopic = null;
                            // The tag comes from the ChannelTagsEvent subscription below. A
                            // missing tag or a value of another type fails instanceof, which
                            // leaves hotTopic null.
                            if (v.getTag() instanceof ArrayList) {
                                hotTopic = (ArrayList<String>) v.getTag();
                            }
                            // The query is prefilled with the first tag only if the list is
                            // non-empty and differs from SearchBox.defaultHotTopics.
                            if (!CollectionUtils.isEmpty(hotTopic) && !hotTopic.equals(SearchBox.defaultHotTopics)) {
                                intent.putExtra("news_search_query", hotTopic.get(0));
                            }
                            v.getContext().startActivity(intent);
                            Properties props = new PropertiesSafeWrapper();
                            props.put("from", "channels_right");
                            // The video tab reports its own event without properties, so props is
                            // used only in the other branch.
                            if (TextUtils.equals(NavigateManager.getCurrentTabType(), "video")) {
                                BossReporter.trackEvent(v.getContext(), "boss_search_page_enter_from_video_tab");
                            } else {
                                BossReporter.trackEventWithProps(v.getContext(), "boss_search_page_enter", props);
                            }
                        }
                    });
                }

            }
        });
        EventBus.getInstance().observe(ChannelTagsEvent.class).compose(bindTagsEvent)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ChannelTagsEvent>() {
                    @Override
                    public void call(ChannelTagsEvent channelTagsEvent) {
                        // The tags list is stored as-is, and it may be null; the click handler
                        // treats null as having no topics.
                        searchIcon.setTag(channelTagsEvent.tags);
                    }
                });
    }

    /**
     * The context is cast to Activity, so the result comes back to that activity's
     * onActivityResult with request code 105.
     */
    public static void openChannelCustomMenu(Context context) {
        BossReporter.trackEvent(context, "boss_home_go_to_channel_custom_btn_click");
        Intent intent = new Intent(context, MenuSettingActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("INTENT_KEY_FOR_FROM", "INTENT_VALUE_FOR_FROM");
        ((Activity) context).startActivityForResult(intent, 105);
    }

    public View getChannelBarTitleRight() {
        return titleRightIcon;
    }

    public ChannelBarRss getChannelBarRss() {
        return channelBar;
    }

    public int getMoreChannelIconRightMargin() {
        // Outside of layout, getWidth returns 0, so a visible but unmeasured icon also yields 0.
        if (searchIcon != null && searchIcon.getVisibility() == View.VISIBLE) {
            return searchIcon.getWidth();
        } else {
            return 0;
        }
    }

    public void refreshChannelBar() {
        if (channelBar != null) {
            channelBar.applyPendingRefresh();
        }
    }

    /**
     * This event carries no data and only signals that the search icon's state is about to change.
     */
    public static class SearchIconRefreshEvent extends BaseEvent {

    }

    /**
     * This event carries the tag list that bindSearchIcon stores on the search icon.
     */
    public static class ChannelTagsEvent extends BaseEvent {
        private ArrayList<String> tags;

        public ChannelTagsEvent(ArrayList<String> tags) {
            this.tags = tags;
        }
    }

    //------------------------- 代理 -------------------------//
    public void initDelayed() {
    }

    /**
     * Channels can differ per account, so the bar takes its pending channel list.
     */
    public void onAccountChanged() {
        refreshChannelBar();
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }
}
