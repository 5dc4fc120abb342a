/*
 * Turns the experience picker's final position into a code on the page, and updates the label and
 * the changed flag only when the code differs from the stored value.
 */
package com.valbeto.ttclub.account.profile;

import com.valbeto.ttclub.util.StringUtils;

/**
 * 性经验选择监听
 */
class ExperienceSelectListener implements AttributePanel.AttributeSelectListener {
    final PersonalInfoPage page;

    ExperienceSelectListener(PersonalInfoPage page) {
        this.page = page;
    }

    @Override
    public void onItemSelected(int position) {
    }

    @Override
    public void onFinish(int position) {
        // Positions 0 to 3 give 1, 2, 4 and 8, the codes that setExperience and marriageToIndex
        // read, so position 2 gives 4.
        page.selectedExperience = (int) Math.pow(2, position);
        if (page.selectedExperience != StringUtils.toInt(page.userInfo.getExperience())) {
            page.setExperience(String.valueOf(page.selectedExperience));
            page.changed = true;
        }
    }
}
