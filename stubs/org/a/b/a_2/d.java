// Stand-in for the renamed HTTP library's result callback (org.a.b.a_2.d). All calls arrive on the
// main thread: exactly one of a(T) success, a(Throwable, boolean) failure or a(c) cancelled, then
// c() once the request has finished, whatever the outcome.
package org.a.b.a_2;

public interface d<T> {

    void a(T result);

    /** isOnCallback is always false here: exceptions thrown by the callbacks are not caught. */
    void a(Throwable ex, boolean isOnCallback);

    void a(c cancelled);

    void c();
}
