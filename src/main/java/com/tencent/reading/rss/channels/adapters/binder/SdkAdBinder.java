/*
 * Hosts an ad rendered by an external ad SDK inside a big-image ad row. Each bind builds an
 * AdButtonClickListener through which the SDK widget calls back into the app. Through it the
 * widget sends broadcast and pairing events when its detail page opens, opens a detail page for a
 * copy of the item pointed at a report URL, reaches the list view, and subscribes to its
 * scrolling. The widget's view sits in sdk_ui_container at the channel list's big single image
 * size. The row click is forwarded to the widget only when the widget allows clicks.
 */
package com.tencent.reading.rss.channels.adapters.binder;

import android.content.Context;
import android.net.Uri;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.FrameLayout;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.module.rad.ui.RadIntentBuilder;
import com.tencent.reading.rapidview.container.ScrollCallback;
import com.tencent.reading.rss.channels.listlayout.ChannelListStyle;
import com.tencent.reading.rss.event.PairEvent;
import com.tencent.reading.rss.util.ItemTypes;
import com.tencent.reading.system.BroadcastHelper;
import com.tencent.reading.ui.view.PullRefreshListView;
import com.tencent.readingplus.R;
import com.tencent.thinker.framework.base.event.EventBus;
import com.tencent.vas.adsdk.listener.AdButtonClickListener;
import com.tencent.vas.adsdk.superadbackground.ScrollListener;
import com.tencent.vas.adsdk.viewfactory.AdViewFactory;
import com.tencent.vas.adsdk.widget.AdWidget;

import rx.Subscription;

/**
 * SDK广告
 */
public class SdkAdBinder extends RssBigImageAdBinder {

    private AdWidget adView ;
    private ViewGroup sdkUiContainer;
    private View adContentView;
    private AdButtonClickListener adCallback;
    /**
     * Set by subscribeScroll and cleared by unsubscribeScroll in the callback built during
     * bindItem.
     */
    private Subscription scrollSubscription;

    public SdkAdBinder(Context context) {
        super(context);
    }

    @Override
    protected void onViewCreated() {
        super.onViewCreated();
        sdkUiContainer = (ViewGroup) itemView.findViewById(R.id.sdk_ui_container);

    }

    @Override
    protected void onPrepareBind() {
        sectionIndex = 145;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.news_list_item_rss_ad_sdk_ui;
    }

    @Override
    public void bindItem(final Item item, int position) {
        super.bindItem(item, position);
        // The cast requires the adapter's list view to be a PullRefreshListView.
        final PullRefreshListView listView = (PullRefreshListView) getChannelAdapter().getListView();
        adCallback = new AdButtonClickListener(){
            @Override
            public void onDetailPageOpen() {
                BroadcastHelper.sendBroadcast(null, getChannelServerId(), item);
                String itemKey = ItemTypes.getItemKey(item, getChannelServerId());
                EventBus.getInstance().post(new PairEvent(getChannelServerId(), itemKey));
            }

            @Override
            public void onAdButtonClick(String report_url) {
                // The item is copied through a Parcel: written, rewound to position 0 so the read
                // starts at the beginning, read into a new Item, then recycled. Setting linkUrl on
                // the copy leaves the bound item unchanged.
                Parcel parcel = Parcel.obtain();
                item.writeToParcel(parcel, 0);
                parcel.setDataPosition(0);
                Item itemCopy = new Item(parcel);
                parcel.recycle();
                itemCopy.linkUrl = report_url;
                Uri uri = Uri.parse(itemCopy.linkUrl);
                RadIntentBuilder.createDetail(context, itemCopy, uri, getChannelServerId()).start();
            }

            @Override
            public View getListView() {
                return listView;
            }

            @Override
            public void subscribeScroll(final ScrollListener scrollListener) {
                // The callback converts list scroll events for the SDK's ScrollListener by casting
                // the view to AbsListView.
                scrollSubscription = listView.subscribeScroll(new ScrollCallback() {
                    @Override
                    public void onScrollStateChanged(View view, int scrollState) {
                        scrollListener.onScrollStateChanged((AbsListView) view, scrollState);
                    }

                    @Override
                    public void onScroll(View view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                        scrollListener.onScroll((AbsListView) view, firstVisibleItem, visibleItemCount, totalItemCount);
                    }
                });
            }

            @Override
            public void unsubscribeScroll(ScrollListener scrollListener) {
                // The listener argument is not consulted, and the single stored subscription is
                // ended.
                if (scrollSubscription != null) {
                    scrollSubscription.unsubscribe();
                    scrollSubscription = null;
                }
            }
        };
        // A new ad widget is created on every bind. When none is returned, the container, click
        // handling and current widget are left as they were.
        AdWidget newAdView = AdViewFactory.INSTANCE.createAdView(context,item.extraInfo.sdkInfo,adCallback);
        if (null != newAdView) {
            adView = newAdView;
            // The previous widget view is removed first, so the container holds only the current
            // widget's view.
            if (null != adContentView) {
                sdkUiContainer.removeView(adContentView);
            }
            adContentView = adView.getView();
            if (null != adContentView) {
                ViewParent adParent = adContentView.getParent();
                // A view still attached to another parent is detached first, because addView
                // throws IllegalStateException for a child that already has a parent.
                if (adParent != sdkUiContainer && null != adParent) {
                    ViewGroup adViewGroup = (ViewGroup) adParent;
                    adViewGroup.removeView(adContentView);
                }
                // onItemChanged reapplies this same width and height from ChannelListStyle.
                sdkUiContainer.addView(adContentView, new FrameLayout.LayoutParams(ChannelListStyle.singleImageWidth, ChannelListStyle.bigSingleImageHeight));
            }
            if(adView.isClickEnabled()){
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // The click goes to the adView field current at tap time, which may be a
                        // widget created by a later bind.
                        if(adView != null){
                            adView.performClick();
                        }
                    }
                });
            }else{
                // For a widget without click support, the row's listener is cleared and the row is
                // made non-clickable, so taps do nothing.
                itemView.setOnClickListener(null);
                itemView.setClickable(false);
            }
        }

        // This runs whether or not a new widget was created. When the factory returned null, the
        // earlier widget receives the current item's sdkInfo.
        if (item.extraInfo != null && adView != null) {
            adView.setData(item.extraInfo.sdkInfo);
        }
    }

    @Override
    protected void onItemChanged(Item item) {
        super.onItemChanged(item);
        // Resizes the widget view to the current ChannelListStyle size, reusing its layout params
        // when it has them.
        if (null != adContentView) {
            ViewGroup.LayoutParams params = adContentView.getLayoutParams();
            if (params == null) {
                params = new FrameLayout.LayoutParams(ChannelListStyle.singleImageWidth, ChannelListStyle.bigSingleImageHeight);
            } else {
                params.width = ChannelListStyle.singleImageWidth;
                params.height = ChannelListStyle.bigSingleImageHeight;
            }
            adContentView.setLayoutParams(params);
        }
    }

}
