package com.tencent.reading.mvp.base;

import android.content.Context;

import com.tencent.reading.subscription.presenter.ApiErrorCode;
import com.tencent.reading.subscription.presenter.BaseView;

import java.util.List;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Joins a list view to its model: loads through the model, then hands the data and the outcome of
 * each load to the view. Subscriptions added are dropped by destroy.
 */
public abstract class BasePresenter<V extends BaseView, M> {
    protected final Context context;
    protected final V view;
    private M model;
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    public BasePresenter(Context context, V view, M model) {
        this.context = context;
        this.view = view;
        this.model = model;
    }

    /** The model comes from createModel. */
    public BasePresenter(Context context, V view) {
        this(context, view, null);
        this.model = createModel();
    }

    protected M createModel() {
        return null;
    }

    public M getModel() {
        return model;
    }

    public V getView() {
        return view;
    }

    public V getFragment() {
        return view;
    }

    protected void addSubscription(Subscription subscription) {
        if (subscription != null) {
            subscriptions.add(subscription);
        }
    }

    /** Where a subclass subscribes to the events it reacts to. */
    public void subscribeEvents() {
    }

    public void refreshData(String refreshType) {
    }

    public void loadMoreData(String refreshType) {
    }

    public void onReload(String refreshType) {
    }

    /** Tells the view how a load of the given type (0 refresh, 1 more) ended. */
    protected void notifyResult(int loadType, ApiErrorCode code) {
        if (view != null) {
            view.onLoadComplete(loadType, code);
        }
    }

    public void setLoadState(int loadType, ApiErrorCode code) {
        notifyResult(loadType, code);
    }

    protected void onDataChanged() {
        notifyDataChanged();
    }

    /** Hands the model's current data to the view. */
    protected void notifyDataChanged() {
        if (view != null && model instanceof BaseDataModel) {
            view.onDataReceived(((BaseDataModel) model).getData());
        } else if (view != null && model instanceof BaseModel) {
            view.onDataReceived(((BaseModel) model).getItems());
        }
    }

    /** The list the model holds now, null without a list model. */
    public List getDataList() {
        if (model instanceof BaseDataModel) {
            return ((BaseDataModel) model).getData();
        } else if (model instanceof BaseModel) {
            return ((BaseModel) model).getItems();
        }
        return null;
    }

    /** A load of the given type failed: the view is told with the code. */
    public void onError(int errorType, ApiErrorCode errorCode) {
        notifyResult(errorType, errorCode);
    }

    protected void setData(List data) {
        if (view != null) {
            view.onDataReceived(data);
        }
    }

    public void onRefreshDone(String direction) {
        onAfterDataChanged();
    }

    public void onCacheDone(String direction) {
        onAfterDataChanged();
    }

    public void onLoadDone(String direction) {
        onAfterDataChanged();
    }

    protected void onAfterDataChanged() {
        notifyDataChanged();
    }

    public void destroy() {
        subscriptions.clear();
    }
}
