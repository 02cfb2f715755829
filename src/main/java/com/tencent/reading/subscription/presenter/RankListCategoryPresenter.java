/*
 * Loads the list of media categories for one rank-list category into a RankListCategoryFragment
 * and marks the entry equal to the current category as selected. refresh clears the items and
 * cursor, then goes through fetchAll (cache only) or fetchList (cache plus network). Both paths go
 * through the same RequestCacheLoader under a key ending in categoryId. Results arrive as
 * TypedResult: a type 0 result is shown only while the list is empty, and a successful type 1
 * result replaces whatever is shown. Subscriptions run on the io scheduler, deliver on the main
 * thread, end when the fragment detaches, and are dropped by onStop; loadMore and loadNext do
 * nothing, so the list is a single page.
 */
package com.tencent.reading.subscription.presenter;

import android.content.Context;

import com.tencent.reading.common.rx.RxSubscriber;
import com.tencent.reading.subscription.data.TypedResult;
import com.tencent.reading.subscription.request.CategoryListRequest;
import com.tencent.reading.subscription.fragment.RankListCategoryFragment;
import com.tencent.reading.subscription.model.RssMediaCategory;
import com.tencent.reading.subscription.response.RankListCategoryListResponse;
import com.tencent.reading.utils.CollectionUtils;
import com.tencent.reading.utils.toast.TipsToaster;
import com.tencent.renews.network.http.common.NetStatusReceiver;
import com.trello.rxlifecycle.android.FragmentEvent;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RankListCategoryPresenter extends BasePresenter<RankListCategoryFragment> {

    /**
     * Shared by fetchList and fetchAll, which both pass getCacheKey(), so the offline path reads
     * what the online path stored for the same category.
     */
    private RequestCacheLoader<RankListCategoryListResponse> listWrapper = new RequestCacheLoader<RankListCategoryListResponse>(RankListCategoryListResponse.class);
    private RssMediaCategory category;
    /**
     * Sent as a string in the request and appended to the base cache key, so each category caches
     * separately; for categoryId 7 the key is the base key followed by "7".
     */
    private int categoryId;

    /**
     * c is the category to highlight; a null c makes markSelected return lists with their
     * isSelected flags untouched.
     */
    public RankListCategoryPresenter(Context context, RankListCategoryFragment categoryFragment, RssMediaCategory c, int categoryId) {
        super(context, categoryFragment);
        category=c;
        this.categoryId=categoryId;
    }

    /**
     * Nothing starts loading here; data arrives only after refresh is called.
     */
    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {
        unsubscribeAll();
    }

    @Override
    public void refresh(String from) {
        // Clearing first matters: the type 0 branch in fetchList and the success branch in
        // fetchAll only add items while getItems() is empty.
        resetCursor();
        clearItems();
        // When isNetworkAvailable() is false, the warning is shown and only the cache is read. No request is
        // sent.
        if (!NetStatusReceiver.isNetworkAvailable()) {
            TipsToaster.getInstance().showWarning(ApiErrorCode.NETWORK_UNAVAILABLE.getErrorMsg());
            fetchAll();
        } else {
            fetchList();
        }
    }

    @Override
    public void loadMore(String from) {

    }

    private void fetchList() {
        // Cache and network results both reach handleResult, so it can run twice per refresh; the
        // type check below decides whether each one adds to or replaces the list.
        addSubscription(listWrapper.loadWithCache(buildRequest(), getCacheKey())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(getView().bindUntilEvent(FragmentEvent.DETACH))
                .subscribe(new RxSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        handleResult((TypedResult<RankListCategoryListResponse>) o);
                    }

                    @Override
                    public void onError(Throwable e) {
                        notifyLoadComplete(0, ApiErrorCode.FAILURE);
                    }

                    public void handleResult(TypedResult<RankListCategoryListResponse> result) {
                        int type = result.getType();
                        RankListCategoryListResponse response = result.getData();
                        if (response == null) return;
                        // A type 0 result is added without checking isSuccess, and only if nothing
                        // is shown yet, so it never stacks on rows already present.
                        if (type == 0) {
                            if (CollectionUtils.isEmpty(getItems())) {
                                addItems(markSelected(response.list));
                                notifyLoadComplete(0, ApiErrorCode.SUCCESS);
                                notifyDataReceived();
                            }
                        } else if (type == 1) {
                            // A successful type 1 result clears first, so rows shown from a type 0
                            // result are swapped out rather than doubled.
                            if (response.isSuccess()) {
                                clearItems();
                                addItems(markSelected(response.list));
                                notifyLoadComplete(0, ApiErrorCode.SUCCESS);
                                notifyDataReceived();
                            } else {
                                // On a failed type 1 result, any rows added from a type 0 result
                                // stay visible while the failure is reported.
                                notifyLoadComplete(0, ApiErrorCode.FAILURE);
                            }
                        }
                    }
                }));
    }

    private void fetchAll() {
        // Offline path: reads only the cached response for this category, with no request.
        addSubscription(listWrapper.loadFromCache(getCacheKey())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(getView().bindUntilEvent(FragmentEvent.DETACH))
                .subscribe(new RxSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        handleResult((TypedResult<RankListCategoryListResponse>) o);
                    }

                    @Override
                    public void onError(Throwable e) {
                        notifyLoadComplete(0, ApiErrorCode.FAILURE);
                    }

                    public void handleResult(TypedResult<RankListCategoryListResponse> result) {
                        RankListCategoryListResponse response = result.getData();
                        if (response == null) return;
                        // Success needs a successful, non-empty response and an empty list. Every
                        // other case reports FAILURE but still calls notifyDataReceived, so the
                        // view hears back even when nothing was added.
                        if (response.isSuccess() && !response.isDataEmpty() && CollectionUtils.isEmpty(getItems())) {
                            addItems(markSelected(response.list));
                            notifyLoadComplete(0, ApiErrorCode.SUCCESS);
                            notifyDataReceived();
                        } else {
                            notifyLoadComplete(0, ApiErrorCode.FAILURE);
                            notifyDataReceived();
                        }
                    }
                }));
    }

    /**
     * 选中当前页面的栏目
     * @param list 媒体栏目列表
     * @return 清理过的媒体栏目列表
     */
    private List<RssMediaCategory> markSelected(List<RssMediaCategory> list) {
        // Mutates and returns the same list instance; a null or empty list, or a null category,
        // comes back unchanged. With three entries where only the second equals category, the
        // flags become false, true, false.
        if (CollectionUtils.isEmpty(list) || category == null) return list;
        for (RssMediaCategory c : list) {
            if (c.equals(category)) {
                c.isSelected = true;
            } else {
                c.isSelected = false;
            }
        }
        return list;
    }

    @Override
    public void loadNext(String from) {

    }

    /**
     * Always false, matching the empty loadMore and loadNext: the category list is never paged.
     */
    @Override
    public boolean isHasMore() {
        return false;
    }

    /**
     * Only the category id is sent; no cursor is set, since the list has one page.
     */
    private CategoryListRequest buildRequest() {
        return CategoryListRequest.builder()
                .setCategoryId(String.valueOf(categoryId))
                .build();
    }

    @Override
    protected String buildCacheKey() {
        return super.buildCacheKey() + categoryId;
    }
}
