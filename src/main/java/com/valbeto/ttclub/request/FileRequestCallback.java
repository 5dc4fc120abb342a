/*
 * Relays download events to a FileDownloadCallback: the file result to onComplete, c() to onStart,
 * and the Throwable and c overloads as onProgress codes -1000 and -1001. It never calls reset on
 * the client.
 */
package com.valbeto.ttclub.request;

import com.valbeto.ttclub.network.FileDownloadCallback;

import org.a.b.a_2.c;
import org.a.b.a_2.d;

import java.io.File;

/**
 * 文件下载回调
 */
class FileRequestCallback implements d<File> {

    final ApiClient outer;
    final FileDownloadCallback callback;

    FileRequestCallback(ApiClient outer, FileDownloadCallback callback) {
        this.outer = outer;
        this.callback = callback;
    }

    @Override
    public void a(File result) {
        callback.onComplete(result);
    }

    @Override
    public void a(Throwable ex, boolean isOnCallback) {
        callback.onProgress(-1000);
    }

    @Override
    public void a(c cex) {
        callback.onProgress(-1001);
    }

    @Override
    public void c() {
        callback.onStart();
    }
}
