/*
 * Reads stored splash settings. isInAdPeriod is true only when startTime and endTime are both
 * non-empty, getTimeDifference is positive for startTime and negative for endTime. isAdAttrSet
 * checks whether the stored adAttr equals 1.
 */
package com.valbeto.ttclub.splash;

import com.valbeto.ttclub.util.DateUtils;
import com.valbeto.ttclub.util.PrefsUtils;
import com.valbeto.ttclub.util.StringUtils;

/**
 * 闪屏广告时间与属性的判断
 */
public class SplashTimeHelper {

  public static boolean isInAdPeriod() {
    return StringUtils.isEmpty(PrefsUtils.getString("startTime")) == false && StringUtils.isEmpty(PrefsUtils.getString("endTime")) == false
        && DateUtils.getTimeDifference(PrefsUtils.getString("startTime")) > 0
        && DateUtils.getTimeDifference(PrefsUtils.getString("endTime")) < 0;
  }

  public static boolean isAdAttrSet() {
    return PrefsUtils.getInt("adAttr") == 1;
  }
}
