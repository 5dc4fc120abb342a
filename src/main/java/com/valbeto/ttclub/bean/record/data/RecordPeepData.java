package com.valbeto.ttclub.bean.record.data;

/**
 * Peep statistics of the filtered users: the groups who did it more than once, once, or not at
 * all. Place shares are percentages for home, hotel, car and outdoors; the self shares are the
 * signed-in user's own, sent when "show me" is on.
 */
public class RecordPeepData {

    private PeepData peepData;

    public PeepData getPeepData() {
        return peepData;
    }

    public static class PeepData {
        private PapaGroup onePapa;
        private PapaGroup noPapa;
        private PapaGroup morePapa;

        public PapaGroup getOnePapa() {
            return onePapa;
        }

        public PapaGroup getNoPapa() {
            return noPapa;
        }

        public PapaGroup getMorePapa() {
            return morePapa;
        }
    }

    public static class PapaGroup {
        private int userSampleCount;
        private int[] place;
        private int[] selfPlace;

        public int getUserSampleCount() {
            return userSampleCount;
        }

        public int[] getPlace() {
            return place;
        }

        public int[] getSelfPlace() {
            return selfPlace;
        }
    }
}
