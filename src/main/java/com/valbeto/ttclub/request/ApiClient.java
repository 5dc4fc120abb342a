/*
 * Implements HttpClient by storing an auth token and three insertion-ordered maps, then copying
 * them into a fresh h built from the URL in prepareRequest and passing it with a callback to
 * org.a.c_2.d(). The JSON callbacks call reset when a reply or failure arrives, which clears the
 * query and form maps but keeps headers and the token for later requests. A request therefore
 * sends every value set since the last reset; downloads build their own h and use none of the
 * stored values.
 */
package com.valbeto.ttclub.request;

import com.valbeto.ttclub.network.FileDownloadCallback;
import com.valbeto.ttclub.network.HttpClient;
import com.valbeto.ttclub.network.HttpMethod;
import com.valbeto.ttclub.network.ProgressResultCallback;
import com.valbeto.ttclub.network.ResultCallback;
import com.valbeto.ttclub.util.StringUtils;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.a.f.c_2;
import org.a.f.h;

/**
 * Implementation of {@link com.valbeto.ttclub.network.HttpClient} interface
 *
 */
public class ApiClient implements HttpClient {

    /**
     * Created anew by each prepareRequest for its URL; reset clears it after the reply.
     */
    private h request;
    private String authToken;
    private LinkedHashMap<String, String> queryParams = new LinkedHashMap<>();
    private LinkedHashMap<String, String> headers = new LinkedHashMap<>();
    private LinkedHashMap<String, Object> formParams = new LinkedHashMap<>();

    /**
     * Add a request parameter
     * @param name
     * @param value
     */
    @Override
    public void setHeader(String name, String value) {
        queryParams.put(name, value);
    }

    @Override
    public void uploadField(String name, Object value, String contentType) {
        // Without a content type the raw value is stored; otherwise it is wrapped in org.a.f.c.a_2
        // together with the type, which prepareRequest later recognises by its class.
        if (StringUtils.isEmpty(contentType))
            formParams.put(name, value);
        else
            formParams.put(name, new org.a.f.c.a_2(value, contentType));
    }

    /**
     * Set common request parameters
     * @param params
     */
    @Override
    public void setCommonParams(HashMap<String, String> params) {
        headers.putAll(params);
    }

    @Override
    public void request(String url, HttpMethod method, ResultCallback callback) {
        requestAs(url, method, null, callback);
    }

    @Override
    public <T> void requestAs(String url, HttpMethod method, Class<T> responseType, ResultCallback callback) {
        prepareRequest(url, method);

        // Any method other than GET or POST keeps the GET default.
        c_2 m = c_2.GET;
        switch(method) {
            case GET:
                m = c_2.GET;
                break;
            case POST:
                m = c_2.POST;
                break;
        }
        org.a.c_2.d().a(m, request, new JsonCallback(this, callback, responseType));
    }

    @Override
    public <T> void requestWithProgress(String url, HttpMethod method, Class<T> responseType, ProgressResultCallback callback) {
        prepareRequest(url, method);

        c_2 m = c_2.GET;
        switch(method) {
            case GET:
                m = c_2.GET;
                break;
            case POST:
                m = c_2.POST;
                break;
        }
        org.a.c_2.d().a(m, request, new JsonProgressCallback(this, callback, responseType));
    }

    public void prepareRequest(String url, HttpMethod method) {
        // Each call replaces the shared request field, so reset acts on the most recently prepared
        // one.
        request = new h(url);
        if(!StringUtils.isEmpty(authToken)) {
            request.a(authToken);
        }

        //Set header
        if(!headers.isEmpty()) {
            for(Map.Entry<String, String> entry : headers.entrySet()) {
                request.b(entry.getKey(), entry.getValue());
            }
        }

        if(!queryParams.isEmpty()) {
            //Query parameters
            for(Map.Entry<String, String> entry : queryParams.entrySet()) {
                // GET entries go through c and POST entries through d; other methods add none of
                // these values.
                switch(method) {
                    case GET:
                        request.c(entry.getKey(), entry.getValue());
                        break;
                    case POST:
                        request.d(entry.getKey(), entry.getValue());
                        break;
                }
            }
        }

        //Start form parameters
        if(!formParams.isEmpty()) {
            // a(true) is set only when form values exist, before any of them are added.
            request.a(true);

            for(Map.Entry<String, Object> entry : formParams.entrySet()) {
                Object obj = entry.getValue();
                if(obj instanceof org.a.f.c.a_2) {
                    org.a.f.c.a_2 f = (org.a.f.c.a_2)obj;
                    // Wrapped values are passed as their a() and c() results; plain values below
                    // get null as the third argument.
                    request.a(entry.getKey(), f.a(), f.c());
                } else {
                    request.a(entry.getKey(), obj, null);
                }
            }
        }
    }


    @Override
    public void download(String url, String fileSavePath, FileDownloadCallback callback) {
        // An empty or null URL is reported as 4 through onProgress and nothing is started.
        if(StringUtils.isEmpty(url)) {
            callback.onProgress(4);
            return;
        }

        // A local h is used, so the shared request field and maps are neither read nor cleared.
        h request = new h(url);
        request.b(true);
        request.c(fileSavePath);
        org.a.c_2.d().a(request, new FileRequestCallback(this, callback));
    }

    @Override
    public void cancel(String token) {
        authToken = token;
    }

    final void reset() {
        // Needs a prior prepareRequest; with request still null this throws NullPointerException.
        request.e();

        queryParams.clear();
        formParams.clear();
    }


}
