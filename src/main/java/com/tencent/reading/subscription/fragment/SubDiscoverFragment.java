/*
 * Shows the discover page's recommended media accounts as cards in a list managed by
 * BaseListFragment, with data from SubDiscoverPresenter. Tapping a card opens that account and
 * sends a click report. Visibility changes report a page view and post to the exposure bus under
 * the discover tag, or pause that bus. A guide overlay, built in onCreateView, slides in after
 * successful subscription changes from source 24 arrive on the event bus. It is dismissed once the
 * success count falls back to zero or the page is hidden. The overlay's action button posts a
 * KeyValueEvent carrying the current channel id.
 */
package com.tencent.reading.subscription.fragment;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.TextView;

import com.tencent.reading.model.pojo.RssCatListItem;
import com.tencent.reading.rss.channels.channel.ChannelsDatasManager;
import com.tencent.reading.rss.channels.weibo.adapter.AdapterListener;
import com.tencent.reading.subscription.exposure.ExposureReporterBase;
import com.tencent.reading.subscription.report.SubscriptionEventBus;
import com.tencent.reading.subscription.report.SubscriptionReporter;
import com.tencent.reading.subscription.event.KeyValueEvent;
import com.tencent.reading.subscription.card.CardAdapter;
import com.tencent.reading.subscription.card.CardAdapterBase;
import com.tencent.reading.subscription.card.CardDefinition;
import com.tencent.reading.subscription.card.RecommendMediaCard;
import com.tencent.reading.subscription.jump.SubscriptionJumper;
import com.tencent.reading.subscription.data.RssMediaChangeEvent;
import com.tencent.reading.subscription.presenter.ApiErrorCode;
import com.tencent.reading.subscription.presenter.SubDiscoverPresenter;
import com.tencent.reading.ui.view.DefaultGuideView;
import com.tencent.reading.ui.view.PullRefreshListView;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.reading.utils.SafeItemClickListener;
import com.tencent.readingplus.R;
import com.tencent.thinker.framework.base.event.EventBus;
import com.trello.rxlifecycle.android.FragmentEvent;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 发现页：推荐号列表
 * */
public class SubDiscoverFragment extends BaseListFragment<SubDiscoverPresenter> implements DiscoverView {

    /**
     * One shared tag marks exposure posts from this page, both item clicks in the adapter and page
     * visibility in markVisible.
     */
    private static final ExposureReporterBase.ChannelTag discoverChannelTag = new ExposureReporterBase.ChannelTag("discover");

    /**
     * Built in setupListeners during onCreateView; it stays null until then, which markVisible
     * checks for.
     */
    private DefaultGuideView guideView;
    // 订阅成功的次数，为0时收起引导浮层
    private int guideShowCount = 0;

    /**
     * Tells CardAdapter how to render RssCatListItem rows: the definition's only entry, key 0, is
     * a RecommendMediaCard.
     */
    static class DiscoverCardBinder extends CardAdapterBase {

        public DiscoverCardBinder() {
            SparseArray map = new SparseArray<>();
            map.put(0, new RecommendMediaCard(-1));
            addDefinition(RssCatListItem.class, new CardDefinition(map));
        }
    }

    @Override
    public SubDiscoverPresenter createPresenter() {
        return new SubDiscoverPresenter(getActivity(), this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setGirlUpdateEnabled(true);
    }

    @Override
    protected void onListViewReady(final PullRefreshListView listView) {
        super.onListViewReady(listView);
        listView.setHasHeader(true);
        listView.setHasFooter(true);
        listView.setAutoLoading(false);
        listView.setOnItemClickListener(new SafeItemClickListener() {
            @Override
            public void onSafeItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // 容错
                int position = i - listView.getHeaderViewsCount();
                // The list has a header, so adapter positions are shifted by the header count.
                // Taps on the header or footer fall outside the adapter and are dropped. Example:
                // with one header, i = 1 maps to item 0 and i = 0 maps to -1, which is ignored.
                if (position < 0 || position >= adapter.getCount()) {
                    return;
                }
                Object obj = adapter.getItem(position);
                // Only account rows navigate; the click report carries the real media id and a
                // non-null recommend reason.
                if (obj instanceof RssCatListItem) {
                    RssCatListItem info = (RssCatListItem) obj;
                    SubscriptionJumper.jump(getActivity(), info, "discover");
                    SubscriptionReporter.with(getActivity())
                            .setMediaId(info.getRealMediaId())
                            .setEvent("boss_discovery_cp_click")
                            .setReason(info.getNotNullRecommendReason())
                            .build().report();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws the cards on every resume, so data changed while the fragment was paused is
        // shown.
        notifyDatasetChanged();
    }

    @Override
    protected CardAdapter createAdapter() {
        // The adapter listener's source and the item-click exposure post both use the discover
        // identifiers, matching the page-level reports.
        CardAdapter adapter = new CardAdapter(getActivity(), new DiscoverCardBinder());
        AdapterListener adapterListener = new AdapterListener();
        adapterListener.source = "discover";
        adapter.setListener(adapterListener);
        adapter.setItemClickCallback(new ExposureReporterBase.ItemClickCallback<RssCatListItem>() {
            @Override
            public void onItemClick(RssCatListItem item, int position) {
                SubscriptionEventBus.getInstance().post(discoverChannelTag, item);
            }
        });
        return adapter;
    }

    @Override
    protected void markVisible(boolean visible) {
        super.markVisible(visible);
        // Becoming visible reports a page view and posts the channel tag. Becoming hidden pauses
        // the exposure bus, dismisses the guide and resets the success count, so the next
        // subscription starts counting from zero.
        if (visible) {
            SubscriptionReporter.with(getActivity()).setEvent("boss_discovery_page").build().report();
            SubscriptionEventBus.getInstance().post(discoverChannelTag);
        } else {
            SubscriptionEventBus.getInstance().pause();

            if (guideView != null) {
                guideView.dismiss();
                guideShowCount = 0;
            }
        }
    }

    @Override
    public void onManualRefresh(String tipText) {
        // The tip text is not used; the refresh starts immediately with an empty message. listView
        // is null until the base class has built the view.
        if (listView != null) {
            listView.startUpdateImmediate(true, "");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The guide overlay is built before the base class inflates the view. It needs only the
        // activity, and it must exist before initGirlFormatter subscribes in onViewCreated.
        setupListeners();
        View rootView = super.onCreateView(inflater, container, savedInstanceState);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Subscribed after CREATE_VIEW: in onCreateView of a recreated view the lifecycle still
        // replays DESTROY_VIEW, which would end the subscription at once.
        initGirlFormatter();
    }

    private void setupListeners() {
        guideView = new DefaultGuideView(getActivity(), R.layout.layout_focus_tab_recommend_page_after_subscribe);
        guideView.setDismissAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.translate_out_bottom));
        guideView.setCancelOnTouchOutside(false);
        // Rapid double taps are dropped; otherwise a KeyValueEvent keyed "kuaibao", carrying the
        // current channel id, is posted on the framework event bus.
        TextView actionView = (TextView) guideView.getContentView().findViewById(R.id.action);
        actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DisplayUtils.isFastDoubleClick()) {
                    return;
                }
                String channelId = ChannelsDatasManager.getInstance().getCurrentChannelId();
                KeyValueEvent event = new KeyValueEvent(SubDiscoverFragment.class,"kuaibao", channelId);
                EventBus.getInstance().post(event);
            }

        });
    }

    /**
     * Keeps a running count of successful subscription changes, so the guide stays up while at
     * least one success is counted. Example: two successes then one failure leave the count at 1
     * and the guide shown; a second failure brings it to 0 and dismisses it.
     */
    protected void initGirlFormatter() {
        // The subscription lives until DESTROY_VIEW and runs on the main thread, since the callback
        // shows and hides views.
        EventBus.getInstance().subscribe(RssMediaChangeEvent.class)
                .compose(this.<RssMediaChangeEvent>bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<RssMediaChangeEvent>() {
                    @Override
                    public void call(RssMediaChangeEvent event) {
                        // Events from any other source do not affect the guide.
                        if (event.getSource() != 24) return;
                        if (event.isSucceeded()) {
                            // Each success is counted, but the slide-in animation runs only if the
                            // guide is not already showing. The guide is anchored to the refresh
                            // layout and sized from the list's height.
                            guideShowCount++;
                            if (guideView.getVisibility() != View.VISIBLE) {
                                guideView.showSliding(
                                        refreshLayout,
                                        false,
                                        listView.getHeight(),
                                        AnimationUtils.loadAnimation(getContext(), R.anim.translate_in_bottom)
                                );
                            }
                        } else {
                            // Failures lower the count but never below zero, so extra failures
                            // cannot leave a debt that later successes must repay.
                            if (guideShowCount > 0) {
                                guideShowCount--;
                            }
                            if (guideShowCount <= 0 && guideView.getVisibility() == View.VISIBLE) {
                                guideView.dismiss();
                            }
                        }

                    }
                });
    }

    @Override
    public void onLoadComplete(int type, ApiErrorCode errorCode) {
        super.onLoadComplete(type, errorCode);
    }
}
