/*
 * A RouteTask that holds its result or error until a DataView is attached, then shows it. On
 * execute, a ComponentBinder from createBinder hooks the view's lifecycle and drives attachView,
 * refreshView, deliverData and detachView. In sync mode results and errors go to the view right
 * away; otherwise errors and null results are reported through onError.
 */
package com.tencent.thinker.bizservice.router.components.lifecycle;

import com.tencent.thinker.bizservice.router.task.RouteTask;
import com.tencent.thinker.bizservice.router.components.DataView;
import com.tencent.thinker.bizservice.router.interceptor.RouterCallback;
import com.tencent.thinker.bizservice.router.components.request.RouterRequest;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public abstract class ComponentRouter<T> extends RouteTask<T> {
    protected ComponentBinder binder;
    protected T data;
    /**
     * Held weakly so the router does not keep a finished activity or fragment alive.
     */
    protected Reference<DataView<T>> viewRef;
    /**
     * Set by both a result and an error, so deliverData can tell "not yet" from "finished";
     * errorCode 0 means no error.
     */
    protected boolean dataLoaded;
    protected String errorMsg;
    protected int errorCode;

    public ComponentRouter(String... paths) {
        super(paths);
    }

    protected abstract ComponentBinder createBinder();

    @Override
    public void execute(RouterRequest routerRequest) {
        // A null binder skips binding; binding happens before super.execute runs the task.
        binder = createBinder();
        if (binder != null) {
            binder.bind(routerRequest.getContext(),
                    routerRequest, this);
        }
        super.execute(routerRequest);
    }

    @Override
    protected boolean notifyResult(T data) {
        super.notifyResult(data);
        dataLoaded = true;
        this.data = data;
        // sync comes from RouteTask; in sync mode the stored data is delivered now, or waits if no
        // view is attached, while otherwise only a null result turns into error 500.
        if (sync) {
            deliverData();
            return true;
        } else {
            if (data == null) {
                onError(500, RouterCallback.sErrorMsg.get(500));
            }
            return false;
        }
    }

    @Override
    protected boolean notifyError(int code, String errorMsg) {
        super.notifyError(code, errorMsg);
        this.dataLoaded = true;
        this.errorCode = code;
        this.errorMsg = errorMsg;
        if (sync) {
            deliverData();
            return true;
        } else {
            onError(code, errorMsg);
            return false;
        }
    }

    void attachView(DataView<T> dataView) {
        this.viewRef = new WeakReference<>(dataView);
    }

    void detachView(DataView<T> dataView) {
        // Clearing only the attached view means a late destroy of an older view cannot drop the
        // current one.
        if (viewRef != null && viewRef.get() == dataView) {
            viewRef.clear();
        }
    }

    boolean isViewAttached() {
        return viewRef != null && viewRef.get() != null;
    }

    public void refreshView() {
        if (viewRef == null) {
            return;
        }
        DataView<T> dataView = viewRef.get();
        if (dataView == null) {
            return;
        }
        // An error takes precedence over loading; once data has loaded without error nothing is
        // shown here, and bindData comes from deliverData.
        if (errorCode != 0) {
            dataView.showError(errorCode, errorMsg);
        } else if (!dataLoaded) {
            dataView.showLoading();
        }
    }

    public void deliverData() {
        if (!dataLoaded || viewRef == null) {
            return;
        }
        DataView<T> dataView = viewRef.get();
        if (dataView == null) {
            return;
        }
        // Data wins over an error; a finished load with null data and errorCode 0 becomes error
        // 500.
        if (data != null) {
            dataView.bindData(data);
        } else if (errorCode != 0) {
            dataView.showError(errorCode, errorMsg);
            onError(errorCode, errorMsg);
        } else {
            onError(500, RouterCallback.sErrorMsg.get(500));
        }
    }
}
