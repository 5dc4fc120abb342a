package com.valbeto.ttclub.bean.record.data;

/**
 * The signed-in user's own "not done" counts: all, in the last thirty days, and the days since the
 * last one.
 */
public class RecordSelfNoPapa {

    private MyCount myCount;

    public MyCount getMyCount() {
        return myCount;
    }

    public static class MyCount {
        private String countAll;
        private String countThirty;
        private String lastTime;

        public String getCountAll() {
            return countAll;
        }

        public String getCountThirty() {
            return countThirty;
        }

        public String getLastTime() {
            return lastTime;
        }
    }
}
