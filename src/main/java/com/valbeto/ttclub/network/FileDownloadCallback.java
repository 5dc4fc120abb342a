package com.valbeto.ttclub.network;

import java.io.File;

/**
 * 
 * 文件下载回调 通知下载进度
 * 
 */
public interface FileDownloadCallback {


    /**
     * 开始下载
     */
    public void onStart();

    /**
     * 下载进度
     * @param progress
     */
    public void onProgress(int progress);


    /**
     * 结果
     * @param file
     */
    public void onComplete(File file);

}
