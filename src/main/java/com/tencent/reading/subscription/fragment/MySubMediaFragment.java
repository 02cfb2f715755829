package com.tencent.reading.subscription.fragment;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.reading.model.pojo.RssCatListItem;
import com.tencent.reading.rss.channels.weibo.event.handler.SubscriptionManager;
import com.tencent.reading.subscription.card.CardAdapter;
import com.tencent.reading.subscription.card.CardAdapterBase;
import com.tencent.reading.subscription.card.CardDefinition;
import com.tencent.reading.subscription.card.EmptyTipCard;
import com.tencent.reading.subscription.card.MySubMediaCard;
import com.tencent.reading.subscription.event.ItemSubscribePresenter;
import com.tencent.reading.subscription.presenter.MySubMediaPresenter;
import com.tencent.reading.ui.view.PullRefreshListView;
import com.tencent.readingplus.R;

/**
 * Lists the media the user follows, built from the local subscription store (see
 * MySubMediaPresenter). Subscribe clicks in the rows are handled by SubMediaHelper.
 */
public class MySubMediaFragment extends BaseListFragment<MySubMediaPresenter> {
    private SubMediaHelper helper;

    @Override
    public MySubMediaPresenter createPresenter() {
        return new MySubMediaPresenter(getActivity(), this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (this.helper != null) {
            this.helper.destroy();
        }
        this.helper = new SubMediaHelper();
        this.helper.init();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected CardAdapter createAdapter() {
        return new CardAdapter(getActivity(), new MediaCardAdapter());
    }

    @Override
    protected void onListViewReady(PullRefreshListView listView) {
        super.onListViewReady(listView);
        listView.setHasHeader(true);
        listView.setHasFooter(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.helper != null) {
            this.helper.destroy();
            this.helper = null;
        }
    }

    static class MediaCardAdapter extends CardAdapterBase {
        public MediaCardAdapter() {
            // String rows ("media" marker) show the empty tip, RssCatListItem rows the media card.
            register(String.class, new EmptyTipCard(R.layout.item_my_sub_empty));
            SparseArray sparseArray = new SparseArray();
            sparseArray.put(0, new MySubMediaCard(R.layout.item_my_sub_media_detail));
            register(RssCatListItem.class, new CardDefinition(sparseArray));
        }
    }

    /**
     * Holds the ItemSubscribePresenter subscription, which carries out subscribe clicks on media
     * rows, until destroy().
     */
    public static class SubMediaHelper extends SubscriptionManager {
        public void init() {
            ItemSubscribePresenter itemSubscribePresenter = new ItemSubscribePresenter();
            addSubscription(itemSubscribePresenter.subscribe());
        }
    }
}
