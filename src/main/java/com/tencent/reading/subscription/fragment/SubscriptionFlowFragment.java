/*
 * Shows the user's followed subscriptions as deletable chips in a wrapping layout and runs their
 * batch removal. The list arrives through the fragment arguments or setSubscribables and is
 * rendered by showSubscribables. Before the plain chips, showSubscribables places any names handed
 * back through onActivityResult. The edit panel callbacks toggle delete buttons, and enabling the
 * panel unsubscribes each selected chip, syncs each changed kind through its sync manager, then
 * checks the chips against the managers' stored lists. When a successful delete leaves no chips,
 * the registered OnAllItemsDeletedListener is told, and touching or scrolling the list hides the
 * keyboard.
 */
package com.tencent.reading.subscription.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.tencent.reading.account.guest.GuestInfoUtil;
import com.tencent.reading.model.pojo.RssCatListItem;
import com.tencent.reading.rss.event.SimpleEvent;
import com.tencent.reading.search.helper.FocusTagHelper;
import com.tencent.reading.search.model.FocusTag;
import com.tencent.reading.search.view.FlowLayout;
import com.tencent.reading.search.view.MySubListItemView;
import com.tencent.reading.search.view.SearchBoxList;
import com.tencent.reading.subscription.activity.SearchBoxHost;
import com.tencent.reading.subscription.data.FocusChangeEvent;
import com.tencent.reading.subscription.data.FocusSyncManager;
import com.tencent.reading.subscription.data.FocusTagManager;
import com.tencent.reading.subscription.data.RssMediaChangeEvent;
import com.tencent.reading.subscription.data.RssMediaManager;
import com.tencent.reading.subscription.data.RssMediaSyncManager;
import com.tencent.reading.subscription.data.TypedResult;
import com.tencent.reading.subscription.model.Subscribable;
import com.tencent.reading.ui.view.InterceptScrollView;
import com.tencent.reading.ui.view.ObservableScrollView;
import com.tencent.reading.ui.view.ScrollViewListener;
import com.tencent.reading.utils.CollectionUtils;
import com.tencent.readingplus.R;
import com.tencent.thinker.framework.base.event.EventBus;
import com.trello.rxlifecycle.android.FragmentEvent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func0;

/**
 * 我的订阅界面已关注Fragment
 */
public class SubscriptionFlowFragment extends EditableFragment implements MySubListItemView.OnDeletionListener,
        EditableFragment.EditStateListener {

    private SearchBoxList searchBoxList;
    private EditText searchInput;
    private InterceptScrollView scrollView;
    private FlowLayout flowLayout;
    private List<Subscribable> subscribables;
    private ProgressDialog progressDialog;
    /**
     * Whether chips show their delete buttons; setPanelShown writes it and isPanelShown reads it
     * back.
     */
    private boolean editMode = false;
    private OnAllItemsDeletedListener listener;
    /**
     * Chips picked for deletion. While it is null, setPanelEnabled returns at once, and
     * removeUnsubscribed empties it after each sync.
     */
    private List<MySubListItemView> selectedItems;
    /**
     * Names to highlight on the next showSubscribables call; they are used once and then cleared.
     */
    private List<String> highlightNames;

    public static SubscriptionFlowFragment newInstance(List<Subscribable> subscribables) {
        SubscriptionFlowFragment fragment = new SubscriptionFlowFragment();
        fragment.setArguments(createArguments(subscribables));
        return fragment;
    }

    /**
     * The list is cast to ArrayList for the Bundle, so callers must pass an ArrayList or null.
     * onCreate reads the same key back.
     */
    private static Bundle createArguments(List<Subscribable> subscribables) {
        Bundle args = new Bundle();
        args.putParcelableArrayList("subscribables", (ArrayList) subscribables);
        return args;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null && args.containsKey("subscribables")) {
            subscribables = args.getParcelableArrayList("subscribables");
        }
        // Built once per fragment. It is cancelable, so the user can close it while a sync is
        // still running, and the result callbacks still dismiss it afterwards.
        progressDialog = new ProgressDialog(getActivity(), R.style.ProgressBarDialog);
        progressDialog.setMessage("正在删除，请稍候…");
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_my_subscription_flow, container, false);
        initViews(rootView);
        return rootView;
    }

    private void initViews(View rootView) {
        scrollView = (InterceptScrollView) rootView.findViewById(R.id.my_sub_flow_wrapper);
        flowLayout = (FlowLayout) rootView.findViewById(R.id.my_sub_flow);
        searchBoxList = rootView.findViewById(R.id.search_box_flow);
        // The input view is taken from the search box so getInputView can return it.
        searchInput = searchBoxList.getSearchInputView();
        // 自定义EditText事件
        if (getActivity() instanceof SearchBoxHost) {
            ((SearchBoxHost) getActivity()).bindSearchBox(searchBoxList);
        }
        // Listeners are set before rendering, and chips are only built when onCreate found a list
        // in the arguments.
        setupListeners();
        if (subscribables != null) {
            showSubscribables(subscribables);
        }
    }

    private void setupListeners() {
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                FocusTagHelper.hideKeyboard(getActivity());
                // Returning false leaves the touch to the scroll view, so scrolling still works
                // while the keyboard closes.
                return false;
            }
        });
        scrollView.setScrollViewListener(new ScrollViewListener() {
            @Override
            public void onScrollChanged(ObservableScrollView scrollView,
                                        int x, int y, int oldx, int oldy) {
                FocusTagHelper.hideKeyboard(getActivity());
            }
        });
    }

    /**
     * Before the fragment is added there are no views, so the list is stored as arguments for
     * onCreate to read. Once the fragment is added, the chips are rebuilt at once.
     */
    public void setSubscribables(List<Subscribable> subscribables) {
        if (isAdded()) {
            this.subscribables = subscribables;
            showSubscribables(this.subscribables);
        } else {
            setArguments(createArguments(subscribables));
        }
    }

    public void setOnAllItemsDeletedListener(OnAllItemsDeletedListener listener) {
        this.listener = listener;
    }

    /**
     * Clears and rebuilds every chip. Items that match a pending highlight name are added first
     * and taken out of a copy of the given list, so they are not added twice. Null entries are skipped. The
     * catch swallows any failure, which can leave only part of the list shown.
     */
    public void showSubscribables(List<Subscribable> subscribables) {
        flowLayout.removeAllViews();
        // The copy lets addHighlightedItems remove matched entries without changing the caller's
        // list or the field.
        subscribables = subscribables == null ? null : new ArrayList<Subscribable>(subscribables);
        addHighlightedItems(subscribables);
        try {
            Iterator<Subscribable> iterator = subscribables.iterator();
            while (iterator.hasNext()) {
                Subscribable subscribable = iterator.next();
                if (subscribable == null) {
                    continue;
                }
                // Each chip reports deletions back to this fragment through the deletion listener.
                MySubListItemView itemView = new MySubListItemView(getActivity(), 1);
                itemView.setData(subscribable);
                itemView.setOnDeletionListener(this);
                flowLayout.addView(itemView);
            }
        } catch (Exception e) {
            // ignore
        }
    }

    @Override
    public EditText getInputView() {
        return searchInput;
    }

    @Override
    public void onInputHidden() {
        // Null before the view exists. After the keyboard closes, the flow scrolls back to the
        // top.
        if (scrollView != null) {
            scrollView.smoothScrollTo(0, 0);
        }
    }

    @Override
    public boolean isPanelShown() {
        return editMode;
    }

    @Override
    public void setPanelShown(boolean isShow) {
        this.editMode = isShow;
        // Only chips already in the layout are switched, and any child that is not a chip is left
        // alone.
        int childCount = flowLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childView = flowLayout.getChildAt(i);
            if (childView instanceof MySubListItemView) {
                ((MySubListItemView) childView).setDeleteButtonVisible(editMode);
            }
        }
    }

    @Override
    public void setPanelEnabled(boolean enable) {
        if (selectedItems == null) {
            return;
        }
        // Disabling acts as a cancel: every selected chip is shown again and the selection is
        // dropped without any unsubscribe. Enabling commits the deletion.
        if (!enable) {
            Iterator<MySubListItemView> iterator = selectedItems.iterator();
            while (iterator.hasNext()) {
                MySubListItemView itemView = iterator.next();
                itemView.setVisibility(View.VISIBLE);
            }
            selectedItems.clear();
        } else {
            deleteSelected();
        }
    }

    private void deleteSelected() {
        // Type 1 items set tags and type 0 items set mediaCats. Each selected item is unsubscribed
        // through its own view first, while items of any other type are skipped and start no sync.
        boolean tags = false;
        boolean mediaCats = false;
        Iterator<MySubListItemView> iterator = selectedItems.iterator();
        MySubListItemView itemView;
        while (iterator.hasNext()) {
            itemView = iterator.next();
            if (itemView.getSubscribable().getSubscriptionType() == 1) {
                itemView.unsubscribe();
                tags = true;
            } else if (itemView.getSubscribable().getSubscriptionType() == 0) {
                itemView.unsubscribe();
                mediaCats = true;
            }
        }
        if (tags || mediaCats) {
            // One SimpleEvent is posted for the whole batch, before any sync result is known.
            EventBus.getInstance().post(new SimpleEvent());
        }
        Observable observable = null;
        // With both kinds changed, the two syncs run merged. mergeDelayError holds back an error
        // until both have finished, and takeLast(1) passes only the final emission, so
        // onDeleteSuccess runs once. Type 1 changes go through buildSubscriptionDeleteObservable
        // and type 0 changes through buildTagDeleteObservable.
        if (tags && mediaCats) {
            observable = Observable.mergeDelayError(
                    buildSubscriptionDeleteObservable(),
                    buildTagDeleteObservable()).takeLast(1);
        } else if (tags) {
            observable = buildSubscriptionDeleteObservable();
        } else if (mediaCats) {
            observable = buildTagDeleteObservable();
        }
        // A null observable means nothing was unsubscribed, so no dialog is shown and no callback
        // runs.
        if (observable != null) {
            showProgress();
            observable
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(bindUntilEvent(FragmentEvent.DETACH))
                    .subscribe(new Action1<Object>() {
                        @Override
                        public void call(Object o) {
                            onDeleteSuccess();
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            onDeleteError();
                        }
                    });
        }
    }

    private void checkEmptyAndNotify() {
        // Reached only after a successful delete; an empty layout means the last chip went away.
        if (flowLayout.getChildCount() == 0) {
            if (listener != null) {
                listener.onAllItemsDeleted();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 0 with RESULT_OK and non-null data is the only accepted case. The names
        // then wait in highlightNames until the chips are next rebuilt.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK && data != null) {
            highlightNames = data.getStringArrayListExtra("names_to_highlight");
        }
    }

    private void addHighlightedItems(List<Subscribable> subscribables) {
        if (CollectionUtils.isEmpty(highlightNames)) {
            return;
        }
        // Names are walked from last to first and each match is appended, so the chips for the
        // last name come first: names [A, B] give B's chips, then A's. Matching ignores case, and
        // every entry equal to a name is taken. iterator.remove keeps the later loop in
        // showSubscribables from adding it again.
        for (int i = highlightNames.size() - 1; i >= 0; i--) {
            Iterator<Subscribable> iterator = subscribables.iterator();
            while (iterator.hasNext()) {
                Subscribable subscribable = iterator.next();
                if (subscribable != null &&
                        subscribable.getShowName().equalsIgnoreCase(highlightNames.get(i))) {
                    MySubListItemView itemView = new MySubListItemView(getActivity(), 1);
                    itemView.setData(subscribable);
                    itemView.setOnDeletionListener(this);
                    flowLayout.addView(itemView);
                    iterator.remove();
                    itemView.highlightTemporarily();
                }
            }
        }
        // Clearing makes each highlight a one-time effect, so later rebuilds show plain chips.
        highlightNames.clear();
    }

    private Observable<?> buildTagDeleteObservable() {
        // defer builds the event and starts the media sync only when subscribed, not when
        // deleteSelected assembles the chain.
        return Observable.defer(new Func0<Observable<TypedResult<RssMediaChangeEvent>>>() {
            @Override
            public Observable<TypedResult<RssMediaChangeEvent>> call() {
                RssMediaChangeEvent event = new RssMediaChangeEvent(3, false);
                return RssMediaSyncManager.getInstance().syncSubscriptions(false, false, event);
            }
        });
    }

    private Observable<?> buildSubscriptionDeleteObservable() {
        // Also deferred: the focus tag sync and its event are created only when the chain is
        // subscribed.
        return Observable.defer(new Func0<Observable<TypedResult<FocusChangeEvent>>>() {
            @Override
            public Observable<TypedResult<FocusChangeEvent>> call() {
                FocusChangeEvent event = new FocusChangeEvent(3, false);
                return FocusSyncManager.getInstance().syncFocusTags(false, false, event);
            }
        });
    }

    private void onDeleteSuccess() {
        removeUnsubscribed();
        dismissProgress();
        checkEmptyAndNotify();
    }

    /**
     * On failure the chips are still checked against stored data and the dialog is closed, but the
     * empty check is skipped.
     */
    private void onDeleteError() {
        removeUnsubscribed();
        dismissProgress();
    }

    /**
     * Reads the current focus tags for the signed-in uin and all media items. Each selected chip
     * whose subscribable is still in those lists is shown again and written back to the local
     * store. The others are removed from the layout. Presence uses the equals of FocusTag and
     * RssCatListItem.
     */
    private void removeUnsubscribed() {
        List<FocusTag> tags = FocusTagManager.getInstance().getTags(GuestInfoUtil.getCurrentUin());
        List<RssCatListItem> mediaItems = RssMediaManager.getInstance().getAllItems();
        Iterator<MySubListItemView> iterator = selectedItems.iterator();
        while (iterator.hasNext()) {
            MySubListItemView subListItemView = iterator.next();
            Subscribable subscribable = subListItemView.getSubscribable();
            switch (subListItemView.getSubscribable().getSubscriptionType()) {
                case 1:
                    FocusTag tag = (FocusTag) subscribable;
                    if (tags.contains(tag)) {
                        subListItemView.setVisibility(View.VISIBLE);
                        // 重新加到本地记录里面
                        FocusTagManager.getInstance().storeTagPair(tag.getTagName(), tag.getType());
                    } else if (flowLayout != null) {
                        flowLayout.removeView(subListItemView);
                    }
                    break;
                case 0:
                    RssCatListItem item = (RssCatListItem) subscribable;
                    if (mediaItems.contains(item)) {
                        subListItemView.setVisibility(View.VISIBLE);
                        RssMediaManager.getInstance().updateItem(item);
                    } else if (flowLayout != null) {
                        flowLayout.removeView(subListItemView);
                    }
                    break;
                default:
                    break;
            }
        }
        // Clearing ends the batch, so a later setPanelEnabled(false) has nothing to restore.
        selectedItems.clear();
    }

    private void showProgress() {
        // Any exception from show or dismiss is swallowed so the delete flow carries on.
        try {
            progressDialog.show();
        } catch (Exception e) {
            // ignore
        }
    }

    private void dismissProgress() {
        try {
            progressDialog.dismiss();
        } catch (Exception e) {
            // ignore
        }
    }

}
