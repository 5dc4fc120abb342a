// Stand-in for the Weibo SDK (com.sina.weibo.sdk), which cannot be had: Weibo's answer to a share
// (errCode 0 ok, 1 cancelled, 2 failed).
package com.sina.weibo.sdk.api.share;

public class BaseResponse {

    public int errCode;
}
