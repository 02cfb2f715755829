// Stand-in for the mini program engine SDK (com.tencent.mtt.weapp, QQ browser applet runtime),
// which no public registry serves. Only the callbacks the app's client implements.
package com.tencent.mtt.weapp.export;

import android.net.Uri;
import android.view.View;
import android.webkit.ValueCallback;

import org.json.JSONObject;

import java.util.Map;

/**
 * The host side of an applet: the engine asks it for packages, views and platform services.
 */
public interface MSAppletClient {
    boolean onRequestPkg(ValueCallback<String> callback);
    boolean onRequestSubPkg(String subPkg, ValueCallback<String> callback);
    View onCreateCapsuleView();
    void onSetCapsuleViewStyle(View capsuleView, String color);
    View onCreateLoadingView();
    boolean onShowMenu();
    void onExit();
    boolean onShareAppMessage(JSONObject shareInfo, ValueCallback<JSONObject> valueCallback);
    boolean onInvokeWebAPI(String action, JSONObject params, ValueCallback<JSONObject> callback);
    boolean onLaunchApp(JSONObject params, ValueCallback<JSONObject> callback);
    boolean OnCreateRequestTask(JSONObject jsonObject, ValueCallback<JSONObject> valueCallback);
    boolean onOperateRequestTask(JSONObject jsonObject, ValueCallback<JSONObject> valueCallback);
    boolean onCreateDownloadTask(JSONObject jsonObject, ValueCallback<JSONObject> valueCallback);
    boolean onOperateDownloadTask(JSONObject jsonObject, ValueCallback<JSONObject> valueCallback);
    boolean onCreateUploadTask(JSONObject jsonObject, ValueCallback<JSONObject> valueCallback);
    boolean onOperateUploadTask(JSONObject jsonObject, ValueCallback<JSONObject> valueCallback);
    boolean onCreateSocketTask(JSONObject jsonObject, ValueCallback<JSONObject> valueCallback);
    boolean onOperateSocketTask(JSONObject jsonObject, ValueCallback<JSONObject> valueCallback);
    boolean onReportEvent(String name, Map<String, String> oldParams);
    boolean onShowToast(JSONObject jsonObject, ValueCallback<JSONObject> valueCallback);
    boolean onHideToast(JSONObject jsonObject, ValueCallback<JSONObject> valueCallback);
    boolean onShowModal(JSONObject jsonObject, ValueCallback<JSONObject> valueCallback);
    boolean onRefreshSession(JSONObject jsonObject, ValueCallback<JSONObject> valueCallback);
    boolean onLogin(JSONObject jsonObject, ValueCallback<JSONObject> valueCallback);
    boolean onAuthorize(JSONObject jsonObject, ValueCallback<JSONObject> valueCallback);
    boolean onGetUserInfo(JSONObject jsonObject, ValueCallback<JSONObject> valueCallback);
    boolean onRequestPayment(JSONObject jsonObject, ValueCallback<JSONObject> valueCallback);
    boolean onGetSetting(JSONObject jsonObject, ValueCallback<JSONObject> valueCallback);
    boolean onOpenSetting(JSONObject jsonObject, ValueCallback<JSONObject> valueCallback);
    boolean onRequestComPkg(ValueCallback<String> valueCallback);
    boolean onGetLocation(JSONObject jsonObject, ValueCallback<JSONObject> valueCallback);
    boolean onOpenLocation(JSONObject jsonObject, ValueCallback<JSONObject> valueCallback);
    boolean onChooseLocation(JSONObject jsonObject, ValueCallback<JSONObject> valueCallback);
    boolean onChooseImage(JSONObject jsonObject, ValueCallback<JSONObject> valueCallback);
    boolean onPreviewImage(JSONObject jsonObject, ValueCallback<JSONObject> valueCallback);
    boolean onChooseVideo(JSONObject jsonObject, ValueCallback<JSONObject> valueCallback);
    boolean onScanCode(JSONObject jsonObject, ValueCallback<JSONObject> valueCallback);
    boolean onOpenDocument(JSONObject jsonObject, ValueCallback<JSONObject> valueCallback);
    boolean openFileChooser(ValueCallback<Uri> valueCallback, String s, String s1);
}
