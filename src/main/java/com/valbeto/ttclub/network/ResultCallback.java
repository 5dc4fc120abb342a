package com.valbeto.ttclub.network;

/**
 * 
 * 请求结果回调
 * 
 */
public interface ResultCallback {


    /**
     * 网络请求成功的回调
     * @param results
     * @param method
     */
    public <T> void onSuccess(T results,String method);


    /**
     * 请求失败的回调
     * @param errorInfo
     * @param statusCode
     */
    public void onError(String errorInfo,int statusCode);

}
