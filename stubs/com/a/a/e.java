// Stand-in for the renamed RecyclerView header/footer library's helper (com.a.a.e): sets a header
// view on a RecyclerView whose adapter is the wrapper adapter c. The library cannot be had.
package com.a.a;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class e {

    public static void a(RecyclerView recyclerView, View header) {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter instanceof c && ((c) adapter).f() == 0) {
            ((c) adapter).a(header);
        }
    }
}
