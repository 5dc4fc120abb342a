/*
 * Turns the age picker's final position into an age on the page, and marks the profile as changed
 * when that age differs from the stored one.
 */
package com.valbeto.ttclub.account.profile;

import com.valbeto.ttclub.util.StringUtils;

/**
 * 年龄选择监听
 */
class AgeSelectListener implements AttributePanel.AttributeSelectListener {
    final PersonalInfoPage page;

    AgeSelectListener(PersonalInfoPage page) {
        this.page = page;
    }

    @Override
    public void onItemSelected(int position) {
    }

    @Override
    public void onFinish(int position) {
        // Position 0 is age 18, matching the picker list, so position 7 gives 25. selectedAge is
        // stored even when the pick equals the current age.
        page.selectedAge = position + 18;
        if (page.selectedAge != StringUtils.toInt(page.userInfo.getAge())) {
            page.ageItem.setContent(String.valueOf(position + 18));
            page.changed = true;
        }
    }
}
