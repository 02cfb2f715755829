package com.tencent.reading.subscription.tab;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.reading.module.home.core.PageFragment;
import com.tencent.reading.module.home.main.Navigate.NavigateManager;
import com.tencent.reading.rss.RssContentView;
import com.tencent.reading.rss.channels.channel.Channel;
import com.tencent.reading.rss.channels.channel.ChannelsDatasManager;
import com.tencent.reading.rss.channels.controller.ChannelController;
import com.tencent.reading.rss.channels.controller.ChannelControllerFactory;
import com.tencent.reading.rss.channels.preload.ViewRecycler;
import com.tencent.reading.subscription.model.SubscriptionUtils;

/**
 * The my-sub page of the subscription tab: the feed of the followed media and topics, shown in the
 * my-sub channel. SubChannelPresenter reloads it when the follows change; a change that comes while
 * the page is hidden waits until it is shown again.
 */
public class MySubFragment extends PageFragment implements SubscriptionTabView {

    private final SubChannelPresenter presenter = new SubChannelPresenter();
    private ChannelController controller;
    private FrameLayout root;

    /**
     * The list's callbacks: the page fragment is this one; there is no view recycler, and title,
     * subtitle, edit and tip calls are ignored.
     */
    private final RssContentView.RssContentListener contentListener = new RssContentView.RssContentListener() {
        @Override
        public ViewRecycler getDataSource() {
            return null;
        }

        @Override
        public PageFragment getPageFragment() {
            return MySubFragment.this;
        }

        @Override
        public void setTitle(String title) {
        }

        @Override
        public void setSubtitle(String subtitle) {
        }

        @Override
        public void setEditable(boolean editable) {
        }

        @Override
        public void showTip(String tip) {
        }
    };

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        presenter.setView(this);
        presenter.register();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        root = new FrameLayout(inflater.getContext());
        openChannel();
        return root;
    }

    /**
     * Without the my-sub channel in the channel list the page stays empty.
     */
    private void openChannel() {
        Channel channel = ChannelsDatasManager.getInstance().getMySubChannel();
        if (channel == null || getActivity() == null) {
            return;
        }
        controller = ChannelControllerFactory.createController(getActivity(), channel, getPageId(),
                NavigateManager.getCurrentTabType());
        controller.openChannel(getActivity().getIntent(), null, null, contentListener, null, true, null);
        RssContentView contentView = controller.getContentView();
        if (contentView != null) {
            root.addView(contentView);
        }
    }

    private void closeChannel() {
        if (root != null) {
            root.removeAllViews();
        }
        if (controller != null) {
            controller.onLoadMore();
            controller.setLoading(false);
            controller = null;
        }
    }

    /**
     * When the follows turned from none to some or back, the channel is built anew, shown as on its
     * first screen and its first page loaded; otherwise its list and cache are emptied and its
     * first page loaded anew, in place of the rows of the earlier follows.
     */
    @Override
    public void refreshData(boolean stateChanged) {
        if (stateChanged) {
            closeChannel();
            if (root != null) {
                openChannel();
            }
            if (controller != null) {
                controller.onFirstScreen();
                controller.onLoadFinished(true, 0, null, "refresh_init");
            }
        } else if (controller != null) {
            controller.getFormatter().reset();
            controller.onLoadFinished(true, 0, null, "refresh_init");
        }
    }

    @Override
    public ChannelController getController() {
        return controller;
    }

    @Override
    public void onShow() {
        super.onShow();
        presenter.setVisible(true);
        if (!SubscriptionUtils.isPullRefreshing(controller)) {
            presenter.refreshIfPending();
        }
    }

    @Override
    public void onHide(boolean isScroll) {
        super.onHide(isScroll);
        presenter.setVisible(false);
    }

    /**
     * The follow tab shows and hides its pages through the visibility hint: a resumed page is shown
     * or hidden here when the hint changes.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        boolean wasVisible = getUserVisibleHint();
        super.setUserVisibleHint(isVisibleToUser);
        if (isResumed() && wasVisible != isVisibleToUser) {
            if (isVisibleToUser) {
                onShow();
            } else {
                onHide(false);
            }
        }
    }

    @Override
    public void onDestroy() {
        presenter.unregister();
        presenter.detachView();
        closeChannel();
        super.onDestroy();
    }

    @Override
    protected void getIntentData(Intent intent) {
    }

    @Override
    public void refresh(String reason) {
        if (controller != null) {
            controller.onSubTagSelected(reason);
        }
    }
}
