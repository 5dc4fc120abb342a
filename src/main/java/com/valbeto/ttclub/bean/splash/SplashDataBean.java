/*
 * Maps the splash reply onto plain fields: the outer bean carries data, and SplashData holds the
 * banner id, the ad attribute and its value, the title, the image URL and the start and end of the
 * showing period. Only getters exist, so the fields are filled from outside.
 */
package com.valbeto.ttclub.bean.splash;

import com.valbeto.ttclub.bean.BaseBean;

/**
 * Reply of a=splashScreenInfo: the splash ad and the period it is shown in.
 */
public class SplashDataBean extends BaseBean {

    private SplashData data;

    public SplashData getData() {
        return data;
    }

    /**
     * startTime and endTime stay the raw strings of the reply; no parsing or range check happens
     * here.
     */
    public static class SplashData {
        private String bannerId;
        private int adAttr;
        private String title;
        private String imageUrl;
        private String adAttrValue;
        private String startTime;
        private String endTime;

        public String getBannerId() {
            return bannerId;
        }

        public int getAdAttr() {
            return adAttr;
        }

        public String getTitle() {
            return title;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getAdAttrValue() {
            return adAttrValue;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getEndTime() {
            return endTime;
        }
    }
}
