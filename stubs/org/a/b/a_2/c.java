// Stand-in for the renamed HTTP library's "request cancelled" exception (org.a.b.a_2.c), handed to
// d.a(c) when a running request is cancelled.
package org.a.b.a_2;

public class c extends RuntimeException {

    public c(String message) {
        super(message);
    }
}
