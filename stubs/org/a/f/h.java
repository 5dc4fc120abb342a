// Stand-in for the renamed HTTP library's request description (org.a.f.h): URL, headers, query
// parameters, form fields, multipart parts, a raw body, and where a download is saved.
package org.a.f;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class h {

    final String url;
    final Map<String, String> headers = new LinkedHashMap<>();
    final List<String[]> query = new ArrayList<>();
    final List<Part> body = new ArrayList<>();
    boolean multipart;
    String bodyContent;
    String saveFilePath;
    boolean replaceWhenDone;

    public h(String url) {
        this.url = url;
    }

    /** Raw body sent as is by a POST (instead of form fields). */
    public void a(String content) {
        bodyContent = content;
    }

    /** Sets a request header. */
    public void b(String name, String value) {
        headers.put(name, value);
    }

    /** Adds a query string parameter. */
    public void c(String name, String value) {
        query.add(new String[]{name, value});
    }

    /** Adds a form field. */
    public void d(String name, String value) {
        body.add(new Part(name, value, null));
    }

    /** Sends the body as multipart/form-data. */
    public void a(boolean multipart) {
        this.multipart = multipart;
    }

    /** Adds a body part: a File is uploaded as a file, other values as text; contentType may be null. */
    public void a(String name, Object value, String contentType) {
        body.add(new Part(name, value, contentType));
    }

    /** Clears the parameters, parts and raw body; URL and headers stay. */
    public void e() {
        query.clear();
        body.clear();
        multipart = false;
        bodyContent = null;
    }

    /** A download goes to a temporary file that replaces the target only once complete. */
    public void b(boolean replaceWhenDone) {
        this.replaceWhenDone = replaceWhenDone;
    }

    /** Where a download is saved. */
    public void c(String path) {
        saveFilePath = path;
    }

    /** A copy taken when a request starts, so the caller may reuse this object meanwhile. */
    h copy() {
        h c = new h(url);
        c.headers.putAll(headers);
        c.query.addAll(query);
        c.body.addAll(body);
        c.multipart = multipart;
        c.bodyContent = bodyContent;
        c.saveFilePath = saveFilePath;
        c.replaceWhenDone = replaceWhenDone;
        return c;
    }

    static final class Part {
        final String name;
        final Object value;
        final String contentType;

        Part(String name, Object value, String contentType) {
            this.name = name;
            this.value = value;
            this.contentType = contentType;
        }
    }
}
