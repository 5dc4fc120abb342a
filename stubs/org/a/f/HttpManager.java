// Stand-in for the renamed HTTP library's request manager (returned by org.a.c_2.d()): runs each
// request on a background thread through java.net.HttpURLConnection and calls back on the main
// thread (a Handler on the main Looper).
// The system property ttclub.backend (e.g. http://127.0.0.1:8123) sends requests for the app's
// hosts (*.example, api.weixin.qq.com for WeChat sign-in and api.mch.weixin.qq.com for WeChat
// Pay's unified order, a billing server's) to the backend stand-in there,
// keeping path and query.
package org.a.f;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.a.b.a_2.d;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class HttpManager {

    public static final String BACKEND_PROPERTY = "ttclub.backend";

    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "org.a-http");
        t.setDaemon(true);
        return t;
    });

    /** Sends a request; the body comes back as a String. Cancelling the Future reports a(c). */
    public Future<?> a(c_2 method, h params, d<String> callback) {
        h copy = params.copy();
        return start(copy, callback, () -> send(method, copy, callback));
    }

    /** Downloads params' URL (GET) into the file set with h.c(path). */
    public Future<?> a(h params, d<File> callback) {
        h copy = params.copy();
        return start(copy, callback, () -> download(copy));
    }

    private interface Exchange<T> {
        T run() throws Exception;
    }

    private <T> Future<?> start(h params, d<T> callback, Exchange<T> exchange) {
        Handler main = new Handler(Looper.getMainLooper());
        org.a.b.a_2.f<T> progress = callback instanceof org.a.b.a_2.f ? (org.a.b.a_2.f<T>) callback : null;
        return pool.submit(() -> {
            if (progress != null) {
                main.post(progress::a);
            }
            T result = null;
            Throwable error = null;
            try {
                result = exchange.run();
            } catch (Throwable e) {
                error = e;
            }
            boolean cancelled = Thread.currentThread().isInterrupted();
            if (org.a.c_2.a_2.debug) {
                Log.d("org.a", params.url + " -> " + (cancelled ? "cancelled" : error != null ? error : result));
            }
            deliver(main, callback, progress, result, error, cancelled);
        });
    }

    private static <T> void deliver(Handler main, d<T> callback, org.a.b.a_2.f<T> progress,
                                    T result, Throwable error, boolean cancelled) {
        main.post(() -> {
            if (progress != null) {
                progress.b();
            }
            if (cancelled) {
                callback.a(new org.a.b.a_2.c("request cancelled"));
            } else if (error != null) {
                callback.a(error, false);
            } else {
                callback.a(result);
            }
            callback.c();
        });
    }

    /**
     * Rewrites http(s)://host.example[:port] (and WeChat's OAuth host, whose sign-in steps the
     * backend stand-in answers) to the ttclub.backend base when that property is set.
     */
    static String target(String url) {
        String base = System.getProperty(BACKEND_PROPERTY);
        if (base == null || base.isEmpty()) {
            return url;
        }
        URI uri = URI.create(url);
        String host = uri.getHost();
        if (host == null || !(host.endsWith(".example") || host.equals("api.weixin.qq.com")
                || host.equals("api.mch.weixin.qq.com"))) {
            return url;
        }
        String rest = (uri.getRawPath() == null ? "" : uri.getRawPath())
                + (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery());
        return base.replaceAll("/+$", "") + rest;
    }

    private static HttpURLConnection open(String url, h params) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(target(url)).openConnection();
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(30000);
        for (Map.Entry<String, String> e : params.headers.entrySet()) {
            if (e.getValue() != null) {
                conn.setRequestProperty(e.getKey(), e.getValue());
            }
        }
        return conn;
    }

    private static String send(c_2 method, h params, d<String> callback) throws IOException {
        StringBuilder url = new StringBuilder(params.url);
        char sep = params.url.indexOf('?') < 0 ? '?' : '&';
        for (String[] q : params.query) {
            url.append(sep).append(encode(q[0])).append('=').append(encode(q[1]));
            sep = '&';
        }
        HttpURLConnection conn = open(url.toString(), params);
        if (method == c_2.POST) {
            String contentType;
            byte[] body;
            if (params.bodyContent != null) {
                contentType = "text/plain; charset=UTF-8";
                body = params.bodyContent.getBytes(StandardCharsets.UTF_8);
            } else if (params.multipart || hasNonText(params.body)) {
                String boundary = "----org.a." + UUID.randomUUID();
                contentType = "multipart/form-data; boundary=" + boundary;
                body = multipart(params.body, boundary);
            } else {
                contentType = "application/x-www-form-urlencoded; charset=UTF-8";
                StringBuilder form = new StringBuilder();
                for (h.Part p : params.body) {
                    if (form.length() > 0) form.append('&');
                    form.append(encode(p.name)).append('=').append(encode(p.value == null ? "" : p.value.toString()));
                }
                body = form.toString().getBytes(StandardCharsets.UTF_8);
            }
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", contentType);
            conn.setFixedLengthStreamingMode(body.length);
            write(conn, body, callback instanceof org.a.b.a_2.f ? (org.a.b.a_2.f<String>) callback : null);
        }
        int code = conn.getResponseCode();
        InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (in != null) {
            try (InputStream i = in) {
                copy(i, out);
            }
        }
        if (code >= 400) {
            throw new IOException("HTTP " + code + " " + out.toString("UTF-8"));
        }
        return out.toString("UTF-8");
    }

    /** Writes the body in pieces, reporting upload progress on the main thread. */
    private static void write(HttpURLConnection conn, byte[] body, org.a.b.a_2.f<String> progress) throws IOException {
        Handler main = new Handler(Looper.getMainLooper());
        try (OutputStream out = conn.getOutputStream()) {
            int done = 0;
            do {
                int n = Math.min(8192, body.length - done);
                out.write(body, done, n);
                done += n;
                if (progress != null) {
                    final long current = done;
                    main.post(() -> progress.a(body.length, current, current == body.length));
                }
            } while (done < body.length && !Thread.currentThread().isInterrupted());
        }
    }

    private static boolean hasNonText(List<h.Part> parts) {
        for (h.Part p : parts) {
            if (p.value instanceof File || p.contentType != null) return true;
        }
        return false;
    }

    private static byte[] multipart(List<h.Part> parts, String boundary) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (h.Part p : parts) {
            StringBuilder head = new StringBuilder("--").append(boundary).append("\r\n")
                    .append("Content-Disposition: form-data; name=\"").append(p.name).append('"');
            if (p.value instanceof File) {
                File file = (File) p.value;
                String type = p.contentType != null ? p.contentType : URLConnection.guessContentTypeFromName(file.getName());
                head.append("; filename=\"").append(file.getName()).append("\"\r\n")
                        .append("Content-Type: ").append(type != null ? type : "application/octet-stream");
                out.write(head.append("\r\n\r\n").toString().getBytes(StandardCharsets.UTF_8));
                out.write(Files.readAllBytes(file.toPath()));
            } else {
                if (p.contentType != null) {
                    head.append("\r\nContent-Type: ").append(p.contentType);
                }
                out.write(head.append("\r\n\r\n").toString().getBytes(StandardCharsets.UTF_8));
                out.write(String.valueOf(p.value).getBytes(StandardCharsets.UTF_8));
            }
            out.write("\r\n".getBytes(StandardCharsets.UTF_8));
        }
        out.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
        return out.toByteArray();
    }

    private static File download(h params) throws IOException {
        File target = new File(params.saveFilePath);
        File file = params.replaceWhenDone ? new File(params.saveFilePath + ".tmp") : target;
        HttpURLConnection conn = open(params.url, params);
        int code = conn.getResponseCode();
        if (code >= 400) {
            throw new IOException("HTTP " + code);
        }
        try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
            copy(in, out);
        }
        if (file != target) {
            Files.move(file.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        return target;
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0 && !Thread.currentThread().isInterrupted()) {
            out.write(buf, 0, n);
        }
    }

    private static String encode(String s) throws IOException {
        return URLEncoder.encode(s == null ? "" : s, "UTF-8");
    }
}
