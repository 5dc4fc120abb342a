package com.valbeto.ttclub.bean.record;

import com.valbeto.ttclub.bean.BaseBean;

/**
 * The peep rule of the signed-in user: the allowed filters are comma-separated codes.
 */
public class RecordPeepRuleBean extends BaseBean {

    public Data data;

    public static class Data {
        public String userPeepLevel;
        public String userPeepSex;
        public String userPeepMarriage;
        public String userPeepTime;
        public String userPeepShowMe;
        public String holidayName;
    }
}
