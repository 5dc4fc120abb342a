package com.valbeto.ttclub.homepage.feeddetail;

import android.webkit.JavascriptInterface;

import com.valbeto.ttclub.util.TaskScheduler;
import com.valbeto.ttclub.web.WebViewJsInterface;

import java.util.ArrayList;

/**
 * The object an article page calls as "android": actions (0 image, 1-3 topics, 4 goods, 5 user,
 * 6-7 links, 8 author, 9 tag), the test's state (1 first screen, 2 answering, 3 result with score)
 * and, through WebViewJsInterface, the page's image list. Calls arrive on a WebView thread and are
 * handed to the UI thread.
 */
public class HomepageWebViewJsInterface extends WebViewJsInterface {

    public interface JsActionListener {
        void handleJsAction(int action, String param);

        void onStateChanged(int state, String score);

        void onImageUrlsLoaded(ArrayList<String> urls);
    }

    private final JsActionListener listener;

    public HomepageWebViewJsInterface(final JsActionListener listener) {
        super(new ImageCallback() {
            @Override
            public void onImagesLoaded(ArrayList<String> images) {
                listener.onImageUrlsLoaded(images);
            }
        });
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
}
