// Stand-in for the renamed HTTP library's typed body value (org.a.f.c.a_2): a value sent as a
// multipart part with its own content type.
package org.a.f.c;

public class a_2 {

    private final Object value;
    private final String contentType;

    public a_2(Object value, String contentType) {
        this.value = value;
        this.contentType = contentType;
    }

    /** The value: a File is sent as a file part, anything else as text. */
    public Object a() {
        return value;
    }

    /** The part's content type. */
    public String c() {
        return contentType;
    }
}
