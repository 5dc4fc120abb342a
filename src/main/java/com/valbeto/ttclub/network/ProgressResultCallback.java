package com.valbeto.ttclub.network;

/**
 *
 * 请求结果回调
 *
 * 用于通知请求进度
 *
 */
public interface ProgressResultCallback {

    /**
     * 开始执行
     */
    public void onStart();


    /**
     * 请求结束的回调
     */
    public void onFinish();



    /**
     * 网络请求成功的回调
     * @param results
     * @param method
     */
    public <T> void onSuccess(T results,String method);


    /**
     * 请求进度
     * @param total
     * @param currentLoad
     * @param done
     */
    public void onProgress(long total, long currentLoad, boolean done);

    /**
     * 请求失败的回调
     * @param errorInfo
     * @param statusCode
     */
    public void onError(String errorInfo,int statusCode);
}
