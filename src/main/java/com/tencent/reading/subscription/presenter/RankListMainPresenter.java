/*
 * Loads a media category's rank list into one flat item list for RankListMainFragment. refresh
 * clears the cursor and items. Offline it reads only the cache for this category's key; online it
 * subscribes to RequestCacheLoader.loadWithCache, whose typed results fill the list from cache
 * while it is empty and replace it with a successful network response. loadMore resends the same
 * category request through sendAndCache and replaces the list on success. buildItems turns the hot
 * and new sections into rows, a label and "more" entries, and every notify first tags all items
 * with "mediaTop".
 */
package com.tencent.reading.subscription.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.reading.common.rx.SimpleSubscriber;
import com.tencent.reading.model.pojo.ExtraInfo;
import com.tencent.reading.model.pojo.RssCatListItem;
import com.tencent.reading.subscription.ExtraInfoHelper;
import com.tencent.reading.subscription.data.RankListLableInfo;
import com.tencent.reading.subscription.data.RankListMoreInfo;
import com.tencent.reading.subscription.data.TypedResult;
import com.tencent.reading.subscription.fragment.RankListMainFragment;
import com.tencent.reading.subscription.model.RssMediaCategory;
import com.tencent.reading.subscription.request.MediaListRequestBuilder;
import com.tencent.reading.subscription.response.RankListMainResponse;
import com.tencent.reading.utils.CollectionUtils;
import com.tencent.reading.utils.toast.TipsToaster;
import com.tencent.renews.network.http.common.NetStatusReceiver;
import com.trello.rxlifecycle.android.FragmentEvent;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RankListMainPresenter extends BasePresenter<RankListMainFragment> {

    /**
     * Set only from the builder; createMediaRequest, buildCacheKey and the label and "more"
     * entries all read it, so it must be non-null before any load.
     */
    private RssMediaCategory mediaCategory;

    /**
     * Serves both the cached read and the network request for RankListMainResponse under the key
     * from getCacheKey().
     */
    private RequestCacheLoader<RankListMainResponse> cacheLoader;

    /**
     * Collects context, fragment and category before the presenter is created; the private
     * constructor is reachable only through build, and any field left unset stays null.
     */
    public static final class Builder {

        private Context context;

        private RankListMainFragment fragment;

        private RssMediaCategory category;

        private Builder() {
        }

        public Builder fragment(RankListMainFragment fragment) {
            this.fragment = fragment;
            return this;
        }

        public Builder context(Context context) {
            this.context = context;
            return this;
        }

        public Builder category(RssMediaCategory category) {
            this.category = category;
            return this;
        }

        public RankListMainPresenter build() {
            return new RankListMainPresenter(this);
        }
    }

    /**
     * This presenter loads no tag list; the call does nothing.
     */
    @Override
    public void loadTagList(String type) {
    }

    private RankListMainPresenter(Builder builder) {
        super(builder.context, builder.fragment);
        this.cacheLoader = new RequestCacheLoader<>(RankListMainResponse.class);
        this.mediaCategory = builder.category;
    }

    @Override
    public void refresh(String adapterRefreshDataTag) {
        resetCursor();
        clearItems();
        if (!NetStatusReceiver.isNetworkAvailable()) {
            TipsToaster.getInstance().showWarning(ApiErrorCode.NETWORK_UNAVAILABLE.getErrorMsg());
            getView().showState(2);
            loadFromCache();
            return;
        }
        getView().showState(3);
        loadFromNetwork();
    }

    private void loadFromNetwork() {
        // Cached results fill the list only while it is empty and the data is not; a successful
        // network result clears and rebuilds it, and a failed one keeps the cached rows and only
        // reports the failure.
        addSubscription(this.cacheLoader.loadWithCache(createMediaRequest(), getCacheKey()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(getView().bindUntilEvent(FragmentEvent.DETACH)).subscribe(new SimpleSubscriber<TypedResult<RankListMainResponse>>() {
            @Override
            public void onError(Throwable e) {
                RankListMainPresenter.this.notifyLoadComplete(0, ApiErrorCode.FAILURE);
            }

            public void handleResult(TypedResult<RankListMainResponse> result) {
                int type = result.getType();
                RankListMainResponse data = result.getData();
                if (data == null) {
                    return;
                }
                // type 0: cached response, type 1: network response
                if (type == 0) {
                    if (!data.isDataEmpty() && CollectionUtils.isEmpty(RankListMainPresenter.this.getItems())) {
                        List<Object> items3 = RankListMainPresenter.this.buildItems(data);
                        RankListMainPresenter.this.addItems(items3);
                        RankListMainPresenter.this.notifyDataReceived();
                        RankListMainPresenter.this.notifyLoadComplete(0, ApiErrorCode.SUCCESS);
                    }
                } else if (type == 1) {
                    if (data.isSuccess()) {
                        RankListMainPresenter.this.clearItems();
                        List<Object> items2 = RankListMainPresenter.this.buildItems(data);
                        RankListMainPresenter.this.addItems(items2);
                        RankListMainPresenter.this.notifyDataReceived();
                        RankListMainPresenter.this.notifyLoadComplete(0, ApiErrorCode.SUCCESS);
                        return;
                    }
                    RankListMainPresenter.this.notifyLoadComplete(0, ApiErrorCode.FAILURE);
                }
            }

            @Override
            public void onNext(TypedResult<RankListMainResponse> result) {
                handleResult(result);
            }
        }));
    }

    private void loadFromCache() {
        addSubscription(this.cacheLoader.loadFromCache(getCacheKey()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(getView().bindUntilEvent(FragmentEvent.DETACH)).subscribe(new SimpleSubscriber<TypedResult<RankListMainResponse>>() {
            @Override
            public void onError(Throwable e) {
                RankListMainPresenter.this.notifyLoadComplete(0, ApiErrorCode.FAILURE);
            }

            public void handleResult(TypedResult<RankListMainResponse> result) {
                RankListMainResponse data = result.getData();
                if (data == null) {
                    return;
                }
                // Offline, a cached response is used only when it is marked successful, holds data
                // and the list is still empty; otherwise the view gets a failure and is redrawn
                // with what it already has.
                if (data.isSuccess() && !data.isDataEmpty() && CollectionUtils.isEmpty(RankListMainPresenter.this.getItems())) {
                    List<Object> items2 = RankListMainPresenter.this.buildItems(data);
                    RankListMainPresenter.this.addItems(items2);
                    RankListMainPresenter.this.notifyLoadComplete(0, ApiErrorCode.SUCCESS);
                    RankListMainPresenter.this.notifyDataReceived();
                    return;
                }
                RankListMainPresenter.this.notifyLoadComplete(0, ApiErrorCode.FAILURE);
                RankListMainPresenter.this.notifyDataReceived();
            }

            @Override
            public void onNext(TypedResult<RankListMainResponse> result) {
                handleResult(result);
            }
        }));
    }

    @Override
    public void loadMore(String channelKey) {
        if (!NetStatusReceiver.isNetworkAvailable()) {
            TipsToaster.getInstance().showWarning(ApiErrorCode.NETWORK_UNAVAILABLE.getErrorMsg());
        } else {
            addSubscription(this.cacheLoader.sendAndCache(createMediaRequest(), getCacheKey()).compose(applySchedulers()).compose(getView().bindUntilEvent(FragmentEvent.DETACH)).subscribe(new SimpleSubscriber<RankListMainResponse>() {
                @Override
                public void onError(Throwable e) {
                    RankListMainPresenter.this.notifyLoadComplete(2, ApiErrorCode.FAILURE);
                }

                public void handleResponse(RankListMainResponse response) {
                    if (response.isSuccess()) {
                        List<Object> items2 = RankListMainPresenter.this.buildItems(response);
                        // An empty build keeps the current rows, yet the load is still reported as
                        // a success.
                        if (!CollectionUtils.isEmpty(items2)) {
                            RankListMainPresenter.this.clearItems();
                            RankListMainPresenter.this.addItems(items2);
                        }
                        RankListMainPresenter.this.notifyDataReceived();
                        RankListMainPresenter.this.notifyLoadComplete(2, ApiErrorCode.SUCCESS);
                        return;
                    }
                    RankListMainPresenter.this.notifyLoadComplete(2, ApiErrorCode.FAILURE);
                }

                @Override
                public void onNext(RankListMainResponse response) {
                    handleResponse(response);
                }
            }));
        }
    }

    @Override
    public boolean isHasMore() {
        return false;
    }

    /**
     * Emits hot rows and an optional hot "more" entry, then a new-section label, new rows and an
     * optional new "more" entry. Each row gets an ExtraInfo holding its index within its own
     * section: 3 hot rows with more and 2 new rows without give [h0, h1, h2, hotMore, label, n0,
     * n1], with indices 0, 1, 2 then 0, 1. A null response gives an empty list.
     */
    private List<Object> buildItems(RankListMainResponse response) {
        List<Object> items = new ArrayList<>();
        if (response == null) {
            return items;
        }
        if (response.hot_list != null && !CollectionUtils.isEmpty(response.hot_list.list)) {
            for (int i = 0; i < response.hot_list.list.size(); i++) {
                RssCatListItem item = response.hot_list.list.get(i);
                ExtraInfo ei = new ExtraInfo();
                ei.index = i;
                // Sets mLocalExtraInfo on the response's own item objects, replacing any value
                // they held.
                item.mLocalExtraInfo = ei;
                items.add(item);
            }
            if (response.hot_list.hasMore()) {
                items.add(buildHotMoreInfo());
            }
        }
        if (response.new_list != null && !CollectionUtils.isEmpty(response.new_list.list)) {
            // Only the new section gets a label, and it carries this presenter's category.
            RankListLableInfo newLabel = RankListLableInfo.getNewLabeInfo();
            newLabel.mediaCategory = this.mediaCategory;
            items.add(newLabel);
            for (int j = 0; j < response.new_list.list.size(); j++) {
                RssCatListItem item2 = response.new_list.list.get(j);
                ExtraInfo ei2 = new ExtraInfo();
                ei2.index = j;
                item2.mLocalExtraInfo = ei2;
                items.add(item2);
            }
            if (response.new_list.hasMore()) {
                items.add(buildNewMoreInfo());
            }
        }
        return items;
    }

    /**
     * Builds the "more" entry for the hot ordering; buildNewMoreInfo does the same with "new".
     */
    public RankListMoreInfo buildHotMoreInfo() {
        RankListMoreInfo moreInfo = new RankListMoreInfo();
        moreInfo.mediaCategory = this.mediaCategory;
        moreInfo.orderBy = "hot";
        return moreInfo;
    }

    public RankListMoreInfo buildNewMoreInfo() {
        RankListMoreInfo moreInfo = new RankListMoreInfo();
        moreInfo.mediaCategory = this.mediaCategory;
        moreInfo.orderBy = "new";
        return moreInfo;
    }

    private MediaListRequestBuilder createMediaRequest() {
        // Only the category id is sent, so refresh and loadMore ask for the same data.
        return MediaListRequestBuilder.builder().withCategoryId(this.mediaCategory.id).build();
    }

    @Override
    protected String buildCacheKey() {
        if (!TextUtils.isEmpty(this.mediaCategory.name)) {
            return super.buildCacheKey() + this.mediaCategory.name;
        }
        return super.buildCacheKey();
    }

    @Override
    protected void notifyDataReceived() {
        // Tags every item with "mediaTop" through ExtraInfoHelper before the base class notifies,
        // so the tag is in place before the view reads the list.
        ExtraInfoHelper.setFromForList(getItems(), "mediaTop");
        super.notifyDataReceived();
    }

    public static Builder builder() {
        return new Builder();
    }
}
