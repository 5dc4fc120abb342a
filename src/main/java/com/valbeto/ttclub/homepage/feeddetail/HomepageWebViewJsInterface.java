package com.valbeto.ttclub.homepage.feeddetail;

import android.webkit.JavascriptInterface;

import com.valbeto.ttclub.util.TaskScheduler;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The object an article page calls as "android": actions (0 image, 1-3 topics, 4 goods, 5 user,
 * 6-7 links, 8 author, 9 tag), the test's state (1 first screen, 2 answering, 3 result with score)
 * and the page's image list (URLs joined by commas). Calls arrive on a WebView thread and are
 * handed to the UI thread.
 */
public class HomepageWebViewJsInterface {

    public interface JsActionListener {
        void handleJsAction(int action, String param);

        void onStateChanged(int state, String score);

        void onImageUrlsLoaded(ArrayList<String> urls);
    }

    private final JsActionListener listener;

    public HomepageWebViewJsInterface(JsActionListener listener) {
        this.listener = listener;
    }

    @JavascriptInterface
    public void doAction(final int action, final String param) {
        TaskScheduler.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.handleJsAction(action, param);
            }
        });
    }

    @JavascriptInterface
    public void setState(final int state, final String score) {
        TaskScheduler.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onStateChanged(state, score);
            }
        });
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
                listener.onImageUrlsLoaded(list);
            }
        });
    }
}
