/*
 * Drives a list footer from Viola: it creates a VFooter, binds itself to it and shows the loading
 * bar. It then maps the script-side type and status props, and the exposed showLoading,
 * showComplete and showError methods, onto the footer's loading, complete and error states.
 */
package com.tencent.reading.viola.component.listfooter;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.viola.annotation.JSMethod;
import com.tencent.viola.annotation.VComponentProp;
import com.tencent.viola.core.ViolaInstance;
import com.tencent.viola.ui.baseComponent.VComponent;
import com.tencent.viola.ui.baseComponent.VComponentContainer;
import com.tencent.viola.ui.dom.DomObject;

public class VFooterComponent extends VComponent<VFooter> {

    public VFooterComponent(ViolaInstance violaInstance, DomObject dom, VComponentContainer parent) {
        super(violaInstance, dom, parent);
    }

    public VFooterComponent(ViolaInstance violaInstance, DomObject dom, VComponentContainer parent, int instanceType) {
        super(violaInstance, dom, parent, instanceType);
    }

    /**
     * VComponent. 初始化 宿主View
     * 生成一个自己的View并与自己绑定，默认显示加载中。
     *
     * @param context 提供给View的context
     * @return 返回 宿主View
     */
    @Override
    protected VFooter initComponentHostView(Context context) {
        // Starts with type 2 and the loading bar, so the footer shows loading before any prop
        // arrives.
        VFooter view = new VFooter(context);
        view.bindComponent(this);
        view.setType(2);
        view.showLoadingBar();
        return view;
    }

    @VComponentProp(name = "type")
    public void setType(int type){
        // Every type change also switches back to the loading bar, replacing any complete or error
        // state shown before.
        getHostView().setType(type);
        getHostView().showLoadingBar();
    }

    /**
     * 设置刷新状态.
     * @param status
     *               0：刷新中
     *               1：刷新完成全部数据加载完毕
     *               2：刷新错误
     */
    @VComponentProp(name = "status")
    public void setStatus(int status) {
        // Values other than 0, 1 and 2 are ignored and leave the footer unchanged; status 2 passes
        // an empty message, so the default error display is shown.
        switch (status) {
            case 0:
                showLoading();
                break;
            case 1:
                showComplete();
                break;
            case 2:
                showError("");
                break;
        }
    }

    @JSMethod
    public void showLoading() {
        getHostView().showLoadingBar();
    }

    @JSMethod
    public void showComplete() {
        getHostView().showComplete();
    }

    @JSMethod
    public void showError(String errorMsg) {
        // A null or empty message uses the bar's default error display; any other text is shown as
        // a custom footer message.
        if (TextUtils.isEmpty(errorMsg)) {
            getHostView().showErrorMsg();
        } else {
            getHostView().showUserDefinedMsgFootBar(errorMsg);
        }
    }

}
