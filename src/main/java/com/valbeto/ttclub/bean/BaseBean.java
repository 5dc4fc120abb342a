package com.valbeto.ttclub.bean;

/**
 * The reply envelope every bean shares: status 0 is success, msg the server's message.
 */
public class BaseBean {

    private int status;
    private String msg;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }
}
