/*
 * Drives the subscription feed tab: a list built by the channel feed factory with paging off, a
 * delayed login guide for logged-out users and a custom empty page. After a load,
 * scheduleLoginGuide may post showLoginGuide, which wires the guide's three buttons, reports a
 * show event and displays it; each button turns the guide switch off, so later scheduling returns
 * early. When the base shows its no-data state, showNoDataView adds one RssSubEmptyContentView
 * with the id custom_empty_view to the refresh layout's empty area, or re-shows the existing one;
 * getEmptyContentView finds it by that id for hiding and for onPageSelected. Item exposures are
 * queued through the position listener and flushed when loading starts and when data loads, and
 * the channel is rebound to the subscription helper on selection and on list change.
 */
package com.tencent.reading.rss.channels.formatter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.reading.cache.ChannelFetchType;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.rss.RssContentView;
import com.tencent.reading.rss.RssSubEmptyContentView;
import com.tencent.reading.rss.channels.adapters.ChannelListAdapter;
import com.tencent.reading.rss.channels.adapters.FeedDataAdapter;
import com.tencent.reading.rss.channels.channel.ChannelExposureReporter;
import com.tencent.reading.rss.channels.channel.ChannelLoginHelper;
import com.tencent.reading.rss.channels.channel.ChannelReporter;
import com.tencent.reading.rss.channels.source.ChannelSource;
import com.tencent.reading.rss.feedlist.MixedFeedListAdapter;
import com.tencent.reading.rss.feedlist.FeedItemDispatcher;
import com.tencent.reading.rss.feedlist.cell2.ChannelListHolder;
import com.tencent.reading.rss.feedlist.factory.ChannelFeedFactory;
import com.tencent.reading.subscription.helper.SubscriptionHelper;
import com.tencent.reading.subscription.index.RefreshTimeHelper;
import com.tencent.reading.subscription.tab.SubTabSwitch;
import com.tencent.reading.system.Application;
import com.tencent.readingplus.R;
import com.tencent.thinker.framework.base.account.manager.AccountManager;

/**
 * 订阅tab
 */
public class SubscriptionChannelFormatter extends ListChannelFormatter<RssContentView> {
    /**
     * Created in initHelpers and registered with the adapter as its item position listener.
     */
    protected ChannelListAdapter.ItemPositionListener itemClickListener;
    /**
     * Time in milliseconds of the last showRefreshTipsDelayed call that passed its one-second
     * gate; it starts at 0, so the first call always passes.
     */
    private long lastLoadTime;

    public SubscriptionChannelFormatter(Context context, ChannelSource channelSource) {
        super(context, channelSource);
    }

    @Override
    public void initContentView() {
        super.initContentView();
        // The footer type is only set when the base has created a footer.
        if (listView.getFootView() != null) {
            listView.getFootView().setType(4);
        }
    }

    /**
     * The guide is queued 1866 ms later, but only when
     * the switch allows it, the user is logged out, and the load was a full fetch or the item
     * argument is 0.
     */
    protected void scheduleLoginGuide(final ChannelListHolder holder, final int item) {
        if (!SubTabSwitch.isShowLoginGuide()) {
            return;
        }

        if (listView == null || AccountManager.isLogin()) {
            return;
        }
        // Example: a fetch type other than FETCH_ALL with item 3 returns here, while item 0 passes
        // whatever the fetch type is.
        if (holder.getFetchType() != ChannelFetchType.FETCH_ALL
                && item != 0) {
            return;
        }
        // The runnable is posted on listView, so it runs on the UI thread; showLoginGuide then
        // rechecks only the guide view and its visibility.
        listView.postDelayed(new Runnable() {
            @Override
            public void run() {
                showLoginGuide();
            }

        }, 1866);
    }

    private void showLoginGuide() {
        // Returning while the guide is already visible stops repeated posts from rebinding buttons
        // or reporting the show event twice.
        if (contentView == null ||
                contentView.loginGuideView == null ||
                contentView.loginGuideView.getVisibility() == View.VISIBLE) {
            return;
        }
        // Buttons are bound before the guide is shown, so taps work as soon as it appears.
        bindLoginGuideButtons();
        ChannelReporter.newBuilder()
                .withChannel(getChannelKey())
                .withPage("sub_channel_page")
                .withEvent("boss_channel_login_guide_show")
                .build()
                .send();
        contentView.loginGuideView.show();
    }

    protected void hideLoginGuide() {
        // Acts only while the guide is visible: it clears the dismissed flag and removes all three
        // button listeners, without changing visibility here.
        if (contentView == null ||
                contentView.loginGuideView == null ||
                contentView.loginGuideView.getVisibility() != View.VISIBLE) {
            return;
        }

        contentView.loginGuideView.setDismissed(false);
        contentView.loginGuideView.bindButtons(null, null, null);
    }

    private void bindLoginGuideButtons() {

        // The first listener only closes the guide; the second and third both run the same login
        // steps.
        contentView.loginGuideView.bindButtons(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked again at tap time because the view or guide may have been released after
                // binding.
                if (contentView != null && contentView.loginGuideView != null) {
                    SubTabSwitch.setShowLoginGuide(false);
                    contentView.loginGuideView.setDismissed(true);
                    ChannelReporter.newBuilder()
                            .withChannel(getChannelKey())
                            .withPage("sub_channel_page")
                            .withEvent("boss_channel_login_guide_close")
                            .build()
                            .send();
                }
            }

        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (contentView != null && contentView.loginGuideView != null) {
                    contentView.loginGuideView.setDismissed(true);
                    SubTabSwitch.setShowLoginGuide(false);
                    // Login is started with this channel's key after the guide is dismissed and
                    // the switch is turned off.
                    ChannelLoginHelper.startLogin(getChannelKey());
                    ChannelReporter.newBuilder()
                            .withChannel(getChannelKey())
                            .withPage("sub_channel_page")
                            .withEvent("boss_channel_login_guide_start_login")
                            .build()
                            .send();
                }
            }

        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (contentView != null && contentView.loginGuideView != null) {
                    contentView.loginGuideView.setDismissed(true);
                    SubTabSwitch.setShowLoginGuide(false);
                    ChannelLoginHelper.startLogin(getChannelKey());
                    ChannelReporter.newBuilder()
                            .withChannel(getChannelKey())
                            .withPage("sub_channel_page")
                            .withEvent("boss_channel_login_guide_start_login")
                            .build()
                            .send();
                }
            }
        });
    }

    @Override
    public void showNoDataView() {
        super.showNoDataView();
        if (refreshLayout != null) {
            ViewGroup emptyLayout = refreshLayout.getEmptyLayout();
            if (emptyLayout != null) {
                View customEmptyView = emptyLayout.findViewById(R.id.custom_empty_view);
                // Looked up by id, so at most one custom empty view is added: the first call
                // inflates it, later calls reuse it.
                if (customEmptyView == null || !(customEmptyView instanceof RssSubEmptyContentView)) {
                    RssSubEmptyContentView customEmpty = (RssSubEmptyContentView) LayoutInflater
                            .from(context).inflate(R.layout.layout_rss_sub_empty_content, null);
                    RssSubEmptyContentView.SubEmptyPresenter presenter = new RssSubEmptyContentView.SubEmptyPresenter(
                            customEmpty, Application.getInstance().getString(R.string.tips_sub_no_update));
                    customEmpty.setpresenter(presenter);
                    // This id is what the lookups here and in getEmptyContentView search for.
                    customEmpty.setId(R.id.custom_empty_view);
                    emptyLayout.addView(customEmpty);
                } else {
                    RssSubEmptyContentView emptyContentView = (RssSubEmptyContentView) customEmptyView;
                    // Only a hidden view is re-shown and has initGirlHang run again, so a view
                    // that is already visible is left as it is.
                    if (emptyContentView.getVisibility() != View.VISIBLE) {
                        emptyContentView.setVisibility(View.VISIBLE);
                        emptyContentView.initGirlHang();
                    }
                }
            }
        }
    }

    /**
     * Showing and hiding the page both hide the custom empty view. Only showNoDataView brings it
     * back.
     */
    @Override
    public void onShow() {
        super.onShow();
        hideEmptyView();
    }

    @Override
    public void onPageUnselected() {
        super.onPageUnselected();
        hideEmptyView();
    }

    /**
     * The follows changed: the list and the supplier's cache held the earlier follows' news.
     */
    @Override
    public void reset() {
        if (supplierCallback != null) {
            supplierCallback.clear();
        }
        clearList();
    }

    @Override
    protected int countNewItems(ChannelListHolder new_data) {
        // Uses the holder's own newly-added count; a null holder counts as 0.
        return new_data == null ? 0 : new_data.getNewlyAddedCount();
    }

    @Override
    public void showRefreshTipsDelayed(int ret, String tipsMsg) {
        // Example: calls at 5000 ms and 5800 ms, so the second is dropped (800 ≤ 1000); a call at
        // 6100 ms passes because lastLoadTime is still 5000. The gate applies to error results
        // too.
        long now = System.currentTimeMillis();
        if (now - lastLoadTime <= 1000) {
            return;
        }
        lastLoadTime = now;

        // A result of 0 with items already listed shows the no-updates toast; 0 with an empty
        // adapter shows nothing; any other result goes to the base.
        if (ret == 0) {
            if (listAdapter != null && listAdapter.getCount() > 0) {
                // A zero-delay post defers the toast until after the current UI message has
                // finished.
                listView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showTipsToast(context.getResources().getString(R.string.no_articles_update));
                    }
                }, 0L);
            }
        } else {
            super.showRefreshTipsDelayed(ret, tipsMsg);
        }
    }

    protected boolean showTipsToast(String tipsMsg) {
        // Returns true once tips are shown; with no tips helper or an empty message it makes the
        // list's empty view visible instead and returns false.
        if (tipsHelper != null && tipsMsg != null && tipsMsg.length() > 0) {
            tipsHelper.showTips(null, tipsMsg, null, false, true, getItemCount());
            return true;
        } else {
            listView.setEmptyViewVisible(true);
            return false;
        }
    }

    public void onSelectedChanged(boolean selected) {
        // The selection flag is ignored; the hook it calls is empty.
        onVisibilityHook();

    }

    @Override
    public void refreshSearchBox() {
        // Nothing happens while contentView is null, and type 3 is only applied to normal
        // channels.
        if (contentView != null) {
            if (isNormalChannel()) {
                contentView.setSearchBoxType(3);
            }

        }
    }

    @Override
    public void createAdapter() {
        // listView must already exist, so this has to run after initContentView.
        FeedDataAdapter dataAdapter = new FeedDataAdapter(context);
        listAdapter = new MixedFeedListAdapter<FeedDataAdapter>(context, getFeedListBuilder(), dataAdapter);
        listView.setAdapter(listAdapter);
    }

    @Override
    protected FeedItemDispatcher getFeedListBuilder() {
        return ChannelFeedFactory.create();
    }

    /**
     * Paging is switched off for this tab. The data observer is registered as in the base, which
     * destroy unregisters.
     */
    @Override
    public void initAdapterHelpers() {
        if (listAdapter != null) {
            listAdapter.attach(listView, null, uiHandler, getChannel(), getChannelType(), channelInfo);
            listAdapter.setItemActionListener(this);
            listAdapter.setPagingEnabled(false);
            listAdapter.registerDataSetObserver(dataSetObserver);
        }
    }

    @Override
    public void setTipsText(String tips) {
        if (refreshLayout != null) {
            // The tips argument is ignored; the fixed subscription empty-tips string is always
            // used.
            refreshLayout.setTipsText(context.getString(R.string.sub_channel_empty_tips));
        }
    }

    /**
     * Records the refresh time and rebinds the channel. It then re-runs initGirlHang on the custom
     * empty view, but only if showNoDataView has already added one.
     */
    @Override
    public void onPageSelected() {
        super.onPageSelected();
        RefreshTimeHelper.recordRefreshTime();
        SubscriptionHelper.getInstance().bindChannel(context, getChannel());
        // This local shadows the contentView field: it is the custom empty view, not the
        // formatter's content view.
        RssSubEmptyContentView contentView = getEmptyContentView();
        if (contentView != null) {
            contentView.initGirlHang();
        }
    }

    @Override
    public void notifyListChanged() {
        super.notifyListChanged();
        SubscriptionHelper.getInstance().bindChannel(context, getChannel());
    }

    /**
     * Items with a non-empty id are queued as exposures for this channel. The queue is flushed in
     * startListLoading and onDataLoaded. listAdapter must already exist when this runs.
     */
    @Override
    public void initHelpers() {
        super.initHelpers();
        itemClickListener = new ChannelListAdapter.ItemPositionListener() {
            @Override
            public void onItemPositionChanged(Item item, int position) {
                // Null items are skipped before the id check.
                if (item == null) {
                    return;
                }
                String id = item.getId();
                if (id == null || id.length() <= 0) return;
                String channelId = getChannelId();
                ChannelExposureReporter.getInstance().addExposure(channelId, item);
            }
        };
        listAdapter.setItemPositionListener(itemClickListener);
    }

    @Override
    public void startListLoading() {
        super.startListLoading();

        // Runs after the base has started loading, flushing the exposures queued so far.
        ChannelExposureReporter.getInstance().reportPendingExposures();
    }

    /**
     * Does not call the base; its only effect is to flush the pending exposures.
     */
    public void onDataLoaded(boolean hasNextPage, String errMsg, boolean isListChanged) {

        ChannelExposureReporter.getInstance().reportPendingExposures();
    }

    private void onVisibilityHook() {
    }

    /**
     * 隐藏自定义空白页
     */
    private void hideEmptyView() {
        RssSubEmptyContentView contentView = getEmptyContentView();
        if (contentView != null) {
            contentView.setVisibility(View.GONE);
        }
    }

    /**
     * 获取空白view
     */
    private RssSubEmptyContentView getEmptyContentView() {
        // Returns null when there is no refresh layout, no empty layout, or before showNoDataView
        // has added the custom view.
        if (refreshLayout == null) {
            return null;
        }

        RssSubEmptyContentView view = null;

        ViewGroup emptyLayout = refreshLayout.getEmptyLayout();
        if (emptyLayout != null) {
            View customEmptyView = emptyLayout.findViewById(R.id.custom_empty_view);
            if (customEmptyView != null
                    && customEmptyView instanceof RssSubEmptyContentView) {
                view = (RssSubEmptyContentView) customEmptyView;
            }
        }

        return view;
    }
}
