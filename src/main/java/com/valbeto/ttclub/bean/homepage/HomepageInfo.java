package com.valbeto.ttclub.bean.homepage;

import com.valbeto.ttclub.bean.Banner;
import com.valbeto.ttclub.bean.BaseBean;

import java.util.List;

/**
 * The home tab's top part: its banners and the Q&amp;A circle the question entrance opens.
 */
public class HomepageInfo extends BaseBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private List<Banner> banners;
        private int circleId;

        public List<Banner> getBanners() {
            return banners;
        }

        public int getCircleId() {
            return circleId;
        }
    }
}
