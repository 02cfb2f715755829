/*
 * Fetches cell data for a presenter's channel and hands the result back to it. attachPresenter
 * stores the presenter and queues the request on TaskExecutor, with this object as the callback.
 * Every outcome ends in dispatchModel, which passes either a parsed VerticalCellModel or null; the
 * presenter treats null as an error.
 */
package com.tencent.reading.plugin.customvertical;

import com.alibaba.fastjson.JSON;
import com.tencent.reading.log.LogUploader;
import com.tencent.reading.plugin.customvertical.model.VerticalCellModel;
import com.tencent.reading.request.NewsApiRequests;
import com.tencent.reading.task.TaskExecutor;
import com.tencent.renews.network.http.request.HttpCallback;
import com.tencent.renews.network.http.request.HttpRequest;
import com.tencent.renews.network.http.model.HttpCode;
import com.tencent.renews.network.http.model.ResponseParser;

public class VerticalNetModel implements VerticalCellContract.PresenterAttachListener, HttpCallback {
    /**
     * Holds the latest presenter; another attach replaces it and starts another request.
     */
    private VerticalCellContract.CellPresenter presenter;

    @Override // com.tencent.reading.plugin.customvertical.VerticalCellContract.PresenterAttachListener
    public void attachPresenter(VerticalCellContract.CellPresenter cellPresenter) {
        this.presenter = cellPresenter;
        if (this.presenter != null) {
            TaskExecutor.execute(NewsApiRequests.getInstance().createVerticalCellRequest(this.presenter.getChannelId()), this);
        }
    }

    private void dispatchModel(VerticalCellModel verticalCellModel) {
        VerticalCellContract.CellPresenter cellPresenter = this.presenter;
        if (cellPresenter != null) {
            cellPresenter.onModelReceived(verticalCellModel);
        }
    }

    @Override // com.tencent.renews.network.http.base.HttpCallback
    public void onHttpRecvOK(HttpRequest httpRequest, Object obj) {
        LogUploader.debug("VerticalNetModel", "onHttpRecvOK. data instanceof VerticalCellModel  " + (obj instanceof VerticalCellModel));
        // A success whose payload is not a VerticalCellModel is passed on as null, the same as an
        // error.
        if (obj instanceof VerticalCellModel) {
            dispatchModel((VerticalCellModel) obj);
        } else {
            dispatchModel(null);
        }
    }

    @Override // com.tencent.renews.network.http.base.HttpCallback
    public void onHttpRecvError(HttpRequest httpRequest, HttpCode httpCode, String str) {
        LogUploader.debug("VerticalNetModel", "onHttpRecvError. s = " + str);
        dispatchModel(null);
    }

    @Override // com.tencent.renews.network.http.base.HttpCallback
    public void onHttpRecvCancelled(HttpRequest httpRequest) {
        // Cancellation also becomes null, so the presenter reports an error to its view.
        dispatchModel(null);
    }

    public static class VerticalCellParser implements ResponseParser<VerticalCellModel> {
        @Override // com.tencent.renews.network.http.model.ResponseParser
        public VerticalCellModel parse(String str) throws Exception {
            if (str == null) {
                return null;
            }
            return JSON.parseObject(str, VerticalCellModel.class);
        }
    }
}
