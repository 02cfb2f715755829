/*
 * Shows the topics the user follows as a pull-to-refresh card list and opens a topic detail screen
 * when a FocusTag row is tapped. MySubTopicPresenter supplies the data. The adapter renders String
 * entries as an empty tip, FocusEventBase entries as an add-topic card and FocusTag entries as
 * topic cards. A TopicDataLoader holds the focus-tag subscription from view creation until
 * onDestroy, and FocusChangeEvents from RxBus are applied through the presenter until detach. Page
 * views are reported from markVisible and from any resume after the first while the user-visible
 * hint is set.
 */
package com.tencent.reading.subscription.fragment;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.tencent.reading.boss.good.params.common.BossCommentParams;
import com.tencent.reading.report.ReportHelper;
import com.tencent.reading.rss.channels.weibo.event.handler.SubscriptionManager;
import com.tencent.reading.search.activity.FocusTagDetailActivity;
import com.tencent.reading.search.model.FocusTag;
import com.tencent.reading.subscription.card.CardAdapter;
import com.tencent.reading.subscription.card.CardAdapterBase;
import com.tencent.reading.subscription.card.CardDefinition;
import com.tencent.reading.subscription.card.EmptyTipCard;
import com.tencent.reading.subscription.card.MySubTopicCard;
import com.tencent.reading.subscription.card.TopicAddCard;
import com.tencent.reading.subscription.data.FocusChangeEvent;
import com.tencent.reading.subscription.data.FocusEventBase;
import com.tencent.reading.subscription.event.FocusTagSubscribePresenter;
import com.tencent.reading.subscription.presenter.MySubTopicPresenter;
import com.tencent.reading.ui.view.PullRefreshListView;
import com.tencent.reading.utils.SafeItemClickListener;
import com.tencent.readingplus.R;
import com.tencent.thinker.framework.base.event.RxBus;
import com.trello.rxlifecycle.android.FragmentEvent;

import java.util.List;

import rx.functions.Action1;

public class MySubTopicFragment extends BaseListFragment<MySubTopicPresenter> {
    /**
     * Replaced in onCreateView after the previous one is destroyed, then released and nulled in
     * onDestroy, so only one subscription holder is live at a time.
     */
    private TopicDataLoader loader;
    /**
     * Mirrors the last setUserVisibleHint value for onResume.
     */
    private boolean userVisible;
    /**
     * Makes onResume skip the report on the very first resume.
     */
    private boolean firstResume = true;

    @Override
    public MySubTopicPresenter createPresenter() {
        return new MySubTopicPresenter(getActivity(), this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view can be recreated on the same fragment instance, so the old loader is destroyed
        // to avoid keeping two subscriptions.
        if (this.loader != null) {
            this.loader.destroy();
        }
        this.loader = new TopicDataLoader();
        this.loader.init();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected CardAdapter createAdapter() {
        return new CardAdapter(getActivity(), new TopicCardAdapter());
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
                Object item;
                // Converts the list position to an adapter index by removing header rows; with one
                // header, position 3 becomes index 2.
                int index = position - listView.getHeaderViewsCount();
                // Header or footer taps, out-of-range indexes, and entries that are not FocusTag
                // (the empty tip or the add card) are ignored.
                if (index < 0 || index >= MySubTopicFragment.this.adapter.getCount() || !((item = MySubTopicFragment.this.adapter.getItem(index)) instanceof FocusTag)) {
                    return;
                }
                FocusTag focusTag = (FocusTag) item;
                Bundle bundle = new Bundle();
                bundle.putString("boss_ref_area", "my_follow_topic");
                // The referring element is built from the tag name and the string "0" and travels
                // in the bundle with the area name.
                bundle.putParcelable("boss_ref_element", BossCommentParams.create(focusTag.getTagName(), "0"));
                FocusTagDetailActivity.startActivity(MySubTopicFragment.this.getActivity(), focusTag, bundle);
                // Reported after the detail screen is started, with "my_sub_list" as the source.
                ReportHelper.reportFocusTagEnter(MySubTopicFragment.this.getActivity(), focusTag, "my_sub_list");
            }
        });
        subscribeEvents();
    }

    private void subscribeEvents() {
        // Bound to DETACH, so events stop reaching the presenter once the fragment detaches.
        RxBus.getInstance().toObservable(FocusChangeEvent.class).compose(bindUntilEvent(FragmentEvent.DETACH)).subscribe(new Action1<FocusChangeEvent>() {
            public void onFocusChange(FocusChangeEvent focusChangeEvent) {
                // Every action except 3 inserts the event's tag with its flag. Action 13 also
                // refreshes the view afterwards, so 13 gives insert then refresh, and 3 gives
                // nothing.
                if (focusChangeEvent.getAction() != 3) {
                    MySubTopicFragment.this.getPresenter().insertTag(focusChangeEvent.getTag(), focusChangeEvent.getFlag());
                }
                if (focusChangeEvent.getAction() == 13) {
                    MySubTopicFragment.this.getPresenter().refreshView();
                }
            }

            @Override
            public void call(FocusChangeEvent focusChangeEvent) {
                onFocusChange(focusChangeEvent);
            }
        });
    }

    @Override
    public void onDataReceived(List data) {
        super.onDataReceived(data);
        // The presenter's isTooSmall check, not plain emptiness, decides whether the list is
        // treated as empty: the tab is toggled with true and the header and footer are hidden.
        if (getPresenter().isTooSmall(data)) {
            getPresenter().toggleQaTab(true);
            this.listView.setHasHeader(false);
            this.listView.setFootVisibility(false);
            return;
        }
        // Puts the header back if an earlier small result removed it.
        if (!this.listView.hasHeader()) {
            this.listView.setHasHeader(true);
        }
        getPresenter().toggleQaTab(false);
    }

    @Override
    protected void markVisible(boolean visible) {
        super.markVisible(visible);
        if (visible) {
            ReportHelper.reportMySubTopicPage();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        TopicDataLoader topicDataLoader = this.loader;
        if (topicDataLoader != null) {
            topicDataLoader.destroy();
            this.loader = null;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.userVisible = isVisibleToUser;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports only on resumes after the first, and only while the user-visible hint is true.
        if (!this.firstResume && this.userVisible) {
            ReportHelper.reportMySubTopicPage();
        }
        this.firstResume = false;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * String entries use the empty-tip card, FocusEventBase entries use the add-topic card, and
     * FocusTag entries use a CardDefinition holding one MySubTopicCard under key 0.
     */
    static class TopicCardAdapter extends CardAdapterBase {
        public TopicCardAdapter() {
            register(String.class, new EmptyTipCard(R.layout.item_my_sub_empty));
            register(FocusEventBase.class, new TopicAddCard(R.layout.item_my_sub_topic_add));
            SparseArray sparseArray = new SparseArray();
            sparseArray.put(0, new MySubTopicCard(R.layout.item_my_sub_topic));
            register(FocusTag.class, new CardDefinition(sparseArray));
        }
    }

    /**
     * init adds the subscription returned by a new FocusTagSubscribePresenter to the
     * SubscriptionManager base, and the fragment releases it through destroy().
     */
    public static class TopicDataLoader extends SubscriptionManager {
        public void init() {
            FocusTagSubscribePresenter focusTagSubscribePresenter = new FocusTagSubscribePresenter();
            addSubscription(focusTagSubscribePresenter.subscribe());
        }
    }
}
