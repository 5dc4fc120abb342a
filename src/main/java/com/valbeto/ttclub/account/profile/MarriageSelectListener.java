/*
 * Turns the marriage picker's final position into a code on the page, and updates the label and
 * the changed flag only when the code differs from the stored one.
 */
package com.valbeto.ttclub.account.profile;

import com.valbeto.ttclub.util.StringUtils;

/**
 * 情感状态选择监听
 */
class MarriageSelectListener implements AttributePanel.AttributeSelectListener {
    final PersonalInfoPage page;

    MarriageSelectListener(PersonalInfoPage page) {
        this.page = page;
    }

    @Override
    public void onItemSelected(int position) {
    }

    @Override
    public void onFinish(int position) {
        // Positions 0 to 2 give 1, 2 and 4, the codes setMarriage displays, so position 1 gives 2.
        page.selectedMarriage = (int) Math.pow(2, position);
        if (page.selectedMarriage != StringUtils.toInt(page.userInfo.getMarriage())) {
            page.setMarriage(String.valueOf(page.selectedMarriage));
            page.changed = true;
        }
    }
}
