/*
 * Maps the community home reply in one object: banners, the fixed and hot circle lists, and one
 * Q&A item. The three lists start empty, so a missing list reads as empty. qa has no default and
 * stays null when absent, so callers must check it before use.
 */
package com.valbeto.ttclub.bean.community;

import com.valbeto.ttclub.bean.BaseBean;
import com.valbeto.ttclub.bean.Banner;
import java.util.ArrayList;
import java.util.List;

public class CommunityHomeJsonBean extends BaseBean {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {

        private List<Banner> banners = new ArrayList<>();
        private List<CommunityCircleBean> fixedCircles = new ArrayList<>();
        private List<CommunityCircleBean> hotCircles = new ArrayList<>();
        private CommunityQABean qa;

        public List<Banner> getBanners() {
            return banners;
        }

        public List<CommunityCircleBean> getFixedCircles() {
            return fixedCircles;
        }

        public List<CommunityCircleBean> getHotCircles() {
            return hotCircles;
        }

        public CommunityQABean getQa() {
            return qa;
        }
    }
}
