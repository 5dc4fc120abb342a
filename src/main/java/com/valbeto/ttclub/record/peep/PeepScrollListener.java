/*
 * Passes each new vertical scroll offset to the fragment to fade the title; the horizontal and old
 * offsets are ignored.
 */
package com.valbeto.ttclub.record.peep;

import com.valbeto.ttclub.widget.CustomScrollView;

class PeepScrollListener implements CustomScrollView.ScrollViewListener {

    final PeepFragment fragment;

    PeepScrollListener(PeepFragment peepFragment) {
        fragment = peepFragment;
    }

    @Override
    public void onScrollChanged(CustomScrollView scrollView, int x, int y, int oldx, int oldy) {
        fragment.updateTitleAlpha(y);
    }
}
