/*
 * Forwards the pager's selected position to the fragment; the other page events keep the library's
 * empty defaults.
 */
package com.valbeto.ttclub.record.peep;

import android.support.v4.view.ViewPager;

class PeepPageChangeListener extends ViewPager.SimpleOnPageChangeListener {

    final PeepFragment fragment;

    PeepPageChangeListener(PeepFragment peepFragment) {
        fragment = peepFragment;
    }

    @Override
    public void onPageSelected(int position) {
        fragment.onPageSelected(position);
    }
}
