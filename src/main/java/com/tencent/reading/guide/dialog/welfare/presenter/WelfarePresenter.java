/*
 * Joins a WelfareDataModel to a view. start builds a model for the given type and registers this
 * presenter as its sink, and each delivered WelfareInfo is passed to the callback set through
 * setCallback.
 */
package com.tencent.reading.guide.dialog.welfare.presenter;

import com.tencent.reading.guide.dialog.base.FloatContract;
import com.tencent.reading.guide.dialog.welfare.model.WelfareDataModel;
import com.tencent.reading.guide.dialog.welfare.model.WelfareInfo;

public class WelfarePresenter implements FloatContract.Presenter<WelfareInfo> {

    private FloatContract.DataReceiver<WelfareInfo> callback;

    private FloatContract.Model<WelfareInfo> model;

    private int type;

    public WelfarePresenter(int type) {
        this.type = type;
    }

    @Override
    public void setCallback(FloatContract.DataReceiver<WelfareInfo> callback) {
        this.callback = callback;
    }

    @Override
    public void start() {
        // Each start makes a fresh model, so stop followed by start subscribes again from scratch.
        this.model = new WelfareDataModel(this.type);
        this.model.subscribe(this);
    }

    @Override
    public void stop() {
        if (this.model != null) {
            this.model.unsubscribe();
        }
    }

    @Override
    public void onDataReady(WelfareInfo data) {
        // Data that arrives before setCallback is dropped.
        if (this.callback != null) {
            this.callback.onDataReceived(data);
        }
    }
}
