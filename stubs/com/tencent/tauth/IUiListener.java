// Stand-in for the QQ open SDK (com.tencent.tauth): hears the end of a QQ login or share.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
