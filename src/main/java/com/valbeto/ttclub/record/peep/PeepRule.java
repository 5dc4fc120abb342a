/*
 * Parses a RecordPeepRuleBean into lists of allowed sex, marriage and time codes plus the level,
 * show-me permission and holiday name, and answers membership checks against them. Codes are kept
 * as strings, so each check compares String.valueOf of the int. The default sex and marriage fall
 * back through fixed codes when the user's own value is not allowed.
 */
package com.valbeto.ttclub.record.peep;

import com.valbeto.ttclub.account.session.AccountManager;
import com.valbeto.ttclub.bean.record.RecordPeepRuleBean;
import com.valbeto.ttclub.util.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 偷看规则
 */
public class PeepRule {

    //可用性别
    private ArrayList<String> allowedSexes = new ArrayList<String>();
    //可用婚恋
    private ArrayList<String> allowedMarriages = new ArrayList<String>();
    //可用时间
    private ArrayList<String> allowedTimes = new ArrayList<String>();

    //偷看等级，大于0为有等级
    private int userLevel;
    //是否允许切换"显示我"
    private boolean showMe = false;
    //节日名称，为空时不显示节日选项
    private String holidayName;

    public PeepRule(RecordPeepRuleBean jsonBean) {
        RecordPeepRuleBean.Data data = jsonBean.data;
        userLevel = StringUtils.toInt(data.userPeepLevel);
        // An empty or null field leaves its list empty, so every check for that category returns
        // false.
        if (StringUtils.isNotEmpty(data.userPeepSex)) {
            allowedSexes.addAll(Arrays.asList(StringUtils.split(data.userPeepSex, ",")));
        }
        if (StringUtils.isNotEmpty(data.userPeepMarriage)) {
            allowedMarriages.addAll(Arrays.asList(StringUtils.split(data.userPeepMarriage, ",")));
        }
        if (StringUtils.isNotEmpty(data.userPeepTime)) {
            allowedTimes.addAll(Arrays.asList(StringUtils.split(data.userPeepTime, ",")));
        }
        // Only the value 1 permits toggling show-me; any other value leaves it false.
        showMe = StringUtils.toInt(data.userPeepShowMe) == 1;
        holidayName = data.holidayName;
    }

    public boolean isSexAllowed(int sex) {
        return allowedSexes.contains(String.valueOf(sex));
    }

    /**
     * 优先当前用户的性别，不可用时依次取1、2，都不可用则为3
     */
    public int getDefaultSex() {
        // Example: allowed sexes "2" and a user sex of 1 give 2; an empty list gives 3.
        int currentSex = StringUtils.toInt(AccountManager.getInstance().getUserInfo().getSex());
        int oppositeSex = 3;
        if (isSexAllowed(currentSex)) {
            oppositeSex = currentSex;
        } else if (isSexAllowed(1)) {
            oppositeSex = 1;
        } else if (isSexAllowed(2)) {
            oppositeSex = 2;
        }
        return oppositeSex;
    }

    public boolean isMarriageAllowed(int marriage) {
        return allowedMarriages.contains(String.valueOf(marriage));
    }

    public int getDefaultMarriage() {
        // Same fallback as getDefaultSex over 1, 2 and 4, ending at 7; for allowed "2,4" and user
        // marriage 1 it returns 2.
        int currentMarriage = StringUtils.toInt(AccountManager.getInstance().getUserInfo().getMarriage());
        int defaultMarriage = 7;
        if (isMarriageAllowed(currentMarriage)) {
            defaultMarriage = currentMarriage;
        } else if (isMarriageAllowed(1)) {
            defaultMarriage = 1;
        } else if (isMarriageAllowed(2)) {
            defaultMarriage = 2;
        } else if (isMarriageAllowed(4)) {
            defaultMarriage = 4;
        }
        return defaultMarriage;
    }

    public boolean isTimeAllowed(int time) {
        return allowedTimes.contains(String.valueOf(time));
    }

    public boolean hasPeepLevel() {
        return userLevel > 0;
    }

    public boolean isShowMe() {
        return showMe;
    }

    public String getHolidayName() {
        return holidayName;
    }

    public ArrayList<String> getAllowedMarriages() {
        // Returns the internal list itself, so changes made by callers alter later
        // isMarriageAllowed results.
        return allowedMarriages;
    }

}
