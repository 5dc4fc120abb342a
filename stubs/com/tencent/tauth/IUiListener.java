// Stand-in for the QQ open SDK (com.tencent.tauth), which cannot be had: the listener a call
// answers through.
package com.tencent.tauth;

public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
