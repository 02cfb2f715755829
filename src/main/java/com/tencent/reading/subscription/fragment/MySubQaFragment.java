/*
 * Shows the user's followed Q&A items as a pull-to-refresh card list and opens a Q&A detail screen
 * when an item is tapped. MySubQaPresenter supplies the data, and the adapter renders String
 * entries as an empty tip and Item entries as Q&A cards. A QaDataLoader holds the item-subscribe
 * subscription: it is rebuilt on every view creation and released in onDestroy. Subscribe events
 * from RxBus go to the presenter until detach. Page-view reports come from markVisible and from
 * any resume after the first while the user-visible hint is set.
 */
package com.tencent.reading.subscription.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.tencent.reading.articlehistory.readhistory.ReadHistoryHelper;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.report.ReportHelper;
import com.tencent.reading.rss.channels.weibo.event.handler.SubscriptionManager;
import com.tencent.reading.subscription.card.CardAdapter;
import com.tencent.reading.subscription.card.CardAdapterBase;
import com.tencent.reading.subscription.card.CardDefinition;
import com.tencent.reading.subscription.card.EmptyTipCard;
import com.tencent.reading.subscription.card.MySubQaCard;
import com.tencent.reading.subscription.event.ItemSubscribePresenter;
import com.tencent.reading.subscription.event.SubscribeItemEvent;
import com.tencent.reading.subscription.presenter.MySubQaPresenter;
import com.tencent.reading.ui.view.PullRefreshListView;
import com.tencent.reading.utils.CollectionUtils;
import com.tencent.reading.utils.SafeItemClickListener;
import com.tencent.readingplus.R;
import com.tencent.thinker.bizmodule.qa.QaContentActivity;
import com.tencent.thinker.framework.base.event.RxBus;
import com.trello.rxlifecycle.android.FragmentEvent;

import java.util.List;

import rx.functions.Action1;

public class MySubQaFragment extends BaseListFragment<MySubQaPresenter> {
    /**
     * At most one loader is live: onCreateView destroys the old one before replacing it, and
     * onDestroy releases it and nulls the field.
     */
    private QaDataLoader loader;
    /**
     * Last value passed to setUserVisibleHint, read by onResume to decide whether to report.
     */
    private boolean userVisible;
    /**
     * Stays true until the first onResume ends, so that first resume sends no report.
     */
    private boolean firstResume = true;

    @Override
    public MySubQaPresenter createPresenter() {
        return new MySubQaPresenter(getActivity(), this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A fragment instance can build its view more than once, so the previous loader's
        // subscription is released before a new one is added.
        if (this.loader != null) {
            this.loader.destroy();
        }
        this.loader = new QaDataLoader();
        this.loader.init();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected CardAdapter createAdapter() {
        return new CardAdapter(getActivity(), new QaCardAdapter());
    }

    @Override
    protected void onListViewReady(final PullRefreshListView listView) {
        super.onListViewReady(listView);
        listView.setHasHeader(true);
        listView.setHasFooter(true);
        listView.setAutoLoading(true);
        listView.setOnItemClickListener(new SafeItemClickListener() {
            @Override
            public void onSafeItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Object itemByFlag;
                // List positions count header rows, so the header count is subtracted to get the
                // adapter index; with one header, position 1 maps to index 0.
                int index = position - listView.getHeaderViewsCount();
                // Taps on header or footer rows, out-of-range indexes and non-Item entries such as
                // the String empty tip do nothing.
                if (index < 0 || index >= MySubQaFragment.this.adapter.getCount() || !((itemByFlag = MySubQaFragment.this.adapter.getItem(index)) instanceof Item)) {
                    return;
                }
                Item item = (Item) itemByFlag;
                Bundle bundle = new Bundle();
                // Set before the item is put into the bundle, so the referring area travels with
                // the parceled item.
                item.boss_ref_area = "my_follow_qa";
                bundle.putString("com.tencent.reading.detail.id", item.getId());
                bundle.putParcelable("com.tencent.reading.detail", item);
                Intent intent = new Intent(MySubQaFragment.this.getActivity(), QaContentActivity.class);
                intent.putExtras(bundle);
                MySubQaFragment.this.getActivity().startActivity(intent);
                ReadHistoryHelper.addReadHistory(item);
            }
        });
        subscribeEvents();
    }

    private void subscribeEvents() {
        // bindUntilEvent(DETACH) ends this subscription when the fragment detaches.
        RxBus.getInstance().toObservable(SubscribeItemEvent.class).compose(bindUntilEvent(FragmentEvent.DETACH)).subscribe((Action1) new Action1<SubscribeItemEvent>() {
            public void handleEvent(SubscribeItemEvent subscribeItemEvent) {
                // Passes the item and its new subscribed flag so the presenter can update that
                // entry.
                MySubQaFragment.this.getPresenter().updateItem(subscribeItemEvent.item, subscribeItemEvent.subscribed);
            }

            @Override
            public void call(SubscribeItemEvent subscribeItemEvent) {
                handleEvent(subscribeItemEvent);
            }
        });
    }

    @Override
    public void onDataReceived(List data) {
        super.onDataReceived(data);
        // A null or empty result makes the presenter toggle the tab with true, and the list's
        // header and footer are hidden.
        if (CollectionUtils.isEmpty(data)) {
            getPresenter().toggleQaTab(true);
            this.listView.setHasHeader(false);
            this.listView.setFootVisibility(false);
            return;
        }
        // Restores the header if an earlier empty result removed it.
        if (!this.listView.hasHeader()) {
            this.listView.setHasHeader(true);
        }
        getPresenter().toggleQaTab(false);
    }

    @Override
    protected void markVisible(boolean visible) {
        super.markVisible(visible);
        if (visible) {
            ReportHelper.reportMySubQaPage();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.userVisible = isVisibleToUser;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        QaDataLoader qaDataLoader = this.loader;
        if (qaDataLoader != null) {
            qaDataLoader.destroy();
            this.loader = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume is skipped; later resumes report only while the user-visible hint is
        // true.
        if (!this.firstResume && this.userVisible) {
            ReportHelper.reportMySubQaPage();
        }
        this.firstResume = false;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Maps data classes to cards: String goes to the empty-tip layout, and Item goes to a
     * CardDefinition whose SparseArray holds one MySubQaCard under key 0.
     */
    static class QaCardAdapter extends CardAdapterBase {
        public QaCardAdapter() {
            register(String.class, new EmptyTipCard(R.layout.item_my_sub_empty));
            SparseArray sparseArray = new SparseArray();
            sparseArray.put(0, new MySubQaCard(R.layout.item_my_sub_qa));
            register(Item.class, new CardDefinition(sparseArray));
        }
    }

    /**
     * init asks a new ItemSubscribePresenter for its subscription and adds it to the
     * SubscriptionManager base, whose destroy() is called by the fragment.
     */
    public static class QaDataLoader extends SubscriptionManager {
        public void init() {
            ItemSubscribePresenter itemSubscribePresenter = new ItemSubscribePresenter();
            addSubscription(itemSubscribePresenter.subscribe());
        }
    }
}
