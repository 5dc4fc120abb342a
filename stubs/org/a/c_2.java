// Stand-in for the renamed HTTP library's entry class (org.a.c_2, the library facade): library
// setup (a_2) and the request manager (d()). The library itself cannot be had; requests are handed
// on to java.net.HttpURLConnection by org.a.f.HttpManager.
package org.a;

import android.app.Application;

import org.a.f.HttpManager;

public final class c_2 {

    private static final HttpManager manager = new HttpManager();

    private c_2() {
    }

    /** The request manager: every request of the app goes through it. */
    public static HttpManager d() {
        return manager;
    }

    /** Library setup, called once from NetworkManager.init. */
    public static final class a_2 {

        public static boolean debug;

        private a_2() {
        }

        /** The application: requests here need no context, so it is not kept. */
        public static void a(Application app) {
        }

        /** Debug mode: when on, each request and its outcome are logged. */
        public static void a(boolean on) {
            debug = on;
        }
    }
}
