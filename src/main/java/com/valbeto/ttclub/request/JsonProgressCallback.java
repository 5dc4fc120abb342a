/*
 * Handles string replies the same way as JsonCallback, for a ProgressResultCallback, and also
 * forwards progress, start and finish events. The progress handler, a() and b() only relay to the
 * callback when it is non-null; the reply, error and c() handlers end with outer.reset, except
 * when the reply is empty.
 */
package com.valbeto.ttclub.request;

import com.google.gson.Gson;
import com.valbeto.ttclub.network.ProgressResultCallback;
import com.valbeto.ttclub.util.StringUtils;

import org.a.b.a_2.c;
import org.a.b.a_2.f;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *  带进度的Json数据回调
 */
class JsonProgressCallback implements f<String> {

    final ApiClient outer;
    final ProgressResultCallback callback;
    final Class responseType;

    JsonProgressCallback(ApiClient outer, ProgressResultCallback callback, Class responseType) {
        this.outer = outer;
        this.callback = callback;
        this.responseType = responseType;
    }

    @Override
    public void a(long total, long current, boolean isUploading) {
        if (callback != null) {
            callback.onProgress(total, current, isUploading);
        }
    }

    @Override
    public void a() {
        if (callback != null) {
            callback.onStart();
        }
    }

    @Override
    public void b() {
        if (callback != null) {
            callback.onFinish();
        }
    }

    @Override
    public void a(String result) {
        // An empty or null reply reports -2 and returns before reset, leaving the client's query
        // and form values set.
        if (StringUtils.isEmpty(result)) {
            if (callback != null) {
                callback.onError(result, -2);
            }
            return;
        }

        int status;
        try {
            JSONObject json = new JSONObject(result);
            // A JSONException from a non-JSON body or a missing integer status sends the raw text
            // to onSuccess with a null object; a non-zero status such as 5 gives onError(result,
            // 5).
            status = json.getInt("status");
            if (status == 0) {      //处理成功
                if (callback != null) {
                    Object obj = null;
                    if (responseType != null) {
                        try {
                            Gson gson = new Gson();
                            // A Gson failure is printed and leaves obj null; onSuccess still runs.
                            obj = gson.fromJson(result, responseType);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    callback.onSuccess(obj, result);
                }
            } else {
                if (callback != null) {
                    callback.onError(result, status);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onSuccess(null, result);
            }
        }

        outer.reset();
    }

    @Override
    public void a(Throwable e, boolean b) {
        if (callback != null) {
            // Failures use -1000 here and -1001 in the c overload below, with an empty message
            // when no exception object arrives.
            if (e != null) {
                e.printStackTrace();
                callback.onError(e.toString(), -1000);
            } else {
                callback.onError("", -1000);
            }
        }

        outer.reset();
    }

    @Override
    public void a(c throwable) {
        if (callback != null) {
            if (throwable != null) {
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
