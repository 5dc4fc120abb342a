// Stand-in for the WeChat SDK (com.tencent.mm.sdk), which cannot be had: WeChat's answer to a
// request, with its error code (0 = done).
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {

    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_COMM = -1;
        int ERR_USER_CANCEL = -2;
        int ERR_SENT_FAILED = -3;
        int ERR_AUTH_DENIED = -4;
        int ERR_UNSUPPORT = -5;
    }

    public int errCode;
    public String transaction;

    public abstract int getType();
}
