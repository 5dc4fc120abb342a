package com.valbeto.ttclub.web;

import android.webkit.JavascriptInterface;

import com.valbeto.ttclub.util.TaskScheduler;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The object a knowledge page calls as "android" to report its images (URLs joined by commas),
 * handed to the UI thread.
 */
public class WebViewJsInterface {

    public interface ImageCallback {
        void onImagesLoaded(ArrayList<String> images);
    }

    private final ImageCallback callback;

    public WebViewJsInterface(ImageCallback callback) {
        this.callback = callback;
    }

    @JavascriptInterface
    public void setImageUrls(String urls) {
        final ArrayList<String> list = new ArrayList<String>();
        if (urls != null && urls.length() > 0) {
            list.addAll(Arrays.asList(urls.split(",")));
        }
        TaskScheduler.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onImagesLoaded(list);
            }
        });
    }
}
