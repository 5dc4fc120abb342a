/*
 * Manages a ShoppingLoadingFooter on a RecyclerView whose adapter is a com.a.a.c. It takes the
 * footer from e() when g() is positive, and updateFooter otherwise creates a new footer and passes
 * it to b(). With any other adapter the list is ignored, and getFooterState then reports Normal.
 */
package com.valbeto.ttclub.shopping.helper;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.valbeto.ttclub.shopping.widget.ShoppingLoadingFooter;

public class FooterUtils {

    public static void updateFooter(Activity activity, RecyclerView listView, int pageSize, ShoppingLoadingFooter.State state) {
        // Stops before any footer is created when the activity is absent or finishing.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        RecyclerView.Adapter adapter = listView.getAdapter();
        if (adapter != null && adapter instanceof com.a.a.c) {
            com.a.a.c adapterWrapper = (com.a.a.c) adapter;
            ShoppingLoadingFooter footer;
            if (adapterWrapper.g() > 0) {
                footer = (ShoppingLoadingFooter) adapterWrapper.e();
            } else {
                footer = new ShoppingLoadingFooter(activity);
                adapterWrapper.b(footer);
            }
            // A short page overrides the requested state: with pageSize 10 and 7 items from d(),
            // the footer is set to TheEnd.
            if (adapterWrapper.d().getItemCount() < pageSize) {
                footer.setState(ShoppingLoadingFooter.State.TheEnd);
            } else {
                footer.setState(state);
            }
        }
    }


    public static ShoppingLoadingFooter.State getFooterState(RecyclerView listView) {
        RecyclerView.Adapter adapter = listView.getAdapter();
        if (adapter != null && adapter instanceof com.a.a.c) {
            com.a.a.c adapterWrapper = (com.a.a.c) adapter;
            if (adapterWrapper.g() > 0) {
                return ((ShoppingLoadingFooter) adapterWrapper.e()).getState();
            }
        }
        return ShoppingLoadingFooter.State.Normal;
    }

    public static void setFooterState(RecyclerView listView, ShoppingLoadingFooter.State state) {
        RecyclerView.Adapter adapter = listView.getAdapter();
        if (adapter != null && adapter instanceof com.a.a.c) {
            com.a.a.c adapterWrapper = (com.a.a.c) adapter;
            // When g() isn't positive this method changes nothing; only updateFooter creates a
            // footer.
            if (adapterWrapper.g() > 0) {
                ((ShoppingLoadingFooter) adapterWrapper.e()).setState(state);
            }
        }
    }
}
