/*
 * Turns a string reply into ResultCallback calls by parsing it as JSON and reading its integer
 * status field. Status 0 gives onSuccess with the Gson-mapped object, or null, plus the raw text;
 * any other status gives onError with the text and that status. Every handler except the
 * empty-reply path ends with outer.reset.
 */
package com.valbeto.ttclub.request;

import com.google.gson.Gson;
import com.valbeto.ttclub.network.ResultCallback;
import com.valbeto.ttclub.util.StringUtils;

import org.a.b.a_2.c;
import org.a.b.a_2.d;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *  Json数据回调
 */
class JsonCallback implements d<String> {

    final ApiClient outer;
    final ResultCallback callback;
    final Class responseType;

    JsonCallback(ApiClient outer, ResultCallback callback, Class responseType) {
        this.outer = outer;
        this.callback = callback;
        this.responseType = responseType;
    }

    @Override
    public void a(String result) {
        // Empty or null replies report -2 and return before reset, so the client's query and form
        // values stay set.
        if(StringUtils.isEmpty(result)) {
            if(callback != null) {
                callback.onError(result, -2);
            }
            return;
        }

        int status;
        try {
            JSONObject json = new JSONObject(result);
            // A body that is not JSON, or lacks a status readable as an int, throws JSONException
            // and goes to onSuccess with a null object; {"status":3} instead gives onError(result,
            // 3).
            status = json.getInt("status");
            if (status == 0) {      //处理成功
                if(callback != null) {
                    Object obj = null;
                    if(responseType != null) {
                        try {
                            Gson gson = new Gson();
                            // Mapping failures are only printed; onSuccess still runs with a null
                            // object.
                            obj = gson.fromJson(result, responseType);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    callback.onSuccess(obj, result);
                }
            }
            else {
                if(callback != null) {
                    callback.onError(result, status);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            if(callback != null) {
                callback.onSuccess(null, result);
            }
        }

        outer.reset();
    }

    @Override
    public void a(Throwable e, boolean b) {
        if(callback != null) {
            if(e != null) {
                callback.onError(e.toString(), -1000);
            } else {
                callback.onError("", -1000);
            }
        }

        outer.reset();
    }

    @Override
    public void a(c throwable) {
        if(callback != null) {
            if(throwable != null) {
                callback.onError(throwable.toString(), -1001);
            } else {
                callback.onError("", -1001);
            }
        }

        outer.reset();
    }

    @Override
    public void c() {
        outer.reset();
    }
}
