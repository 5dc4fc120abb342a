// Stand-in for the renamed HTTP library's progress callback (org.a.b.a_2.f). On the main thread:
// a() when the request starts, a(total, current, done) while the body goes out (done true on the
// last call), b() when the exchange is over, then the d<T> result calls and c().
package org.a.b.a_2;

public interface f<T> extends d<T> {

    void a();

    void a(long total, long current, boolean done);

    void b();
}
