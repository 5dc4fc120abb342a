/*
 * Handles the reply to one page request from CollectPageModel, then routes to succeedPage or
 * failPage with the page number captured when the request was made.
 */
package com.valbeto.ttclub.collect;

import com.valbeto.ttclub.network.ErrorCodeHandler;
import com.valbeto.ttclub.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

class PageResponseListener extends ErrorCodeHandler {
    final CollectPageModel model;
    final int page;
    final CollectPageModel.PageCallback callback;

    PageResponseListener(CollectPageModel pagemodel, int i, CollectPageModel.PageCallback pagecallback)
    {
        super();
        model = pagemodel;
        page = i;
        callback = pagecallback;
    }

    @Override
    public <T> void onSuccess(T t, String s)
    {
        // The loading flag is cleared before anything else, on both the success path and the error
        // path.
        model.loading = false;
        if(StringUtils.isNotEmpty(s)) {
            try {
                JSONObject jsonObject = new JSONObject(s);
                // Example: status 0 passes the raw body to succeedPage, while any other status, a
                // missing status, invalid JSON or an empty body fail with code 1.
                if (jsonObject.getInt("status") == 0) {
                    model.succeedPage(page, s, callback);
                } else {
                    model.failPage(page, 1, callback);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                model.failPage(page, 1, callback);
            }
        } else {
            model.failPage(page, 1, callback);
        }
    }

    @Override
    public void onError(String s, int i)
    {
        model.loading = false;
        // Request errors fail the page with -1000 before the base handler runs.
        model.failPage(page, -1000, callback);
        super.onError(s, i);
    }
}
