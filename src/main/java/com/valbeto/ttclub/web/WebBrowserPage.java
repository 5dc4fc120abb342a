package com.valbeto.ttclub.web;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.milemex.ttclub.R;
import com.valbeto.ttclub.framework.ActionListener;
import com.valbeto.ttclub.framework.BasePage;
import com.valbeto.ttclub.network.NetworkConfig;
import com.valbeto.ttclub.widget.LoadingLayout;

/**
 * The in-app web page (help, about, test results, circle details): the title and address of a
 * WebPageParams, loaded in a WebView with the common parameters as headers. Links open in the
 * same page; a failed load shows a retry.
 */
public class WebBrowserPage extends BasePage implements LoadingLayout.OnBtnClickListener {

    WebView webView;
    LoadingLayout loadingLayout;
    private String url;

    public WebBrowserPage(Context context, ActionListener listener) {
        super(context, listener);
        View contentView = View.inflate(getContext(), R.layout.account_web_view_browser, null);
        getBaseLayer().addView(contentView, getContentLPForBaseLayer());
        webView = (WebView) contentView.findViewById(R.id.account_web_view);
        loadingLayout = (LoadingLayout) contentView.findViewById(R.id.account_web_view_loading);
        loadingLayout.setBtnOnClickListener(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new PageClient());
    }

    public void setParams(WebPageParams params) {
        setTitle(params.title == null ? "" : params.title);
        url = params.url;
        load();
    }

    private void load() {
        loadingLayout.setDefaultLoading();
        webView.loadUrl(url, NetworkConfig.getCommonHeaders());
    }

    /**
     * The retry button loads the address again.
     */
    @Override
    public void OnClick() {
        load();
    }

    class PageClient extends WebViewClient {
        private boolean failed;

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            failed = false;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            failed = true;
            loadingLayout.setDefaultNetworkError(true);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if (!failed) {
                loadingLayout.hide();
            }
        }
    }
}
