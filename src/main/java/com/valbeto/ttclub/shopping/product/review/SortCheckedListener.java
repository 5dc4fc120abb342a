/*
 * Maps the checked sort tab to the sort string sent with review requests, then reloads from the
 * first page.
 */
package com.valbeto.ttclub.shopping.product.review;

import android.widget.RadioGroup;

import com.milemex.ttclub.R;

class SortCheckedListener implements RadioGroup.OnCheckedChangeListener {
    final ProductCommentWindow owner;

    SortCheckedListener(ProductCommentWindow owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.radio_group_all) {
            owner.sortType = "all";
        } else if (checkedId == R.id.radio_group_satisfy) {
            owner.sortType = "satisfied";
        } else if (checkedId == R.id.radio_group_general) {
            owner.sortType = "general";
        } else if (checkedId == R.id.radio_group_unsatisfiy) {
            owner.sortType = "unsatisfied";
        } else {
            owner.sortType = "all";
        }

        // When the new sort differs from the repository's, this load starts even while another is
        // running, and the older answer is ignored.
        owner.requestReviews(false);
    }
}
