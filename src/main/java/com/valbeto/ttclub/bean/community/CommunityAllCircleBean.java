/*
 * Maps the full circle list under data.circles. The list starts empty when the constructor runs,
 * but data itself is null if the reply lacks it.
 */
package com.valbeto.ttclub.bean.community;

import com.valbeto.ttclub.bean.BaseBean;
import java.util.ArrayList;
import java.util.List;

public class CommunityAllCircleBean extends BaseBean {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {

        private List<CommunityCircleBean> circles = new ArrayList<>();

        public List<CommunityCircleBean> getCircles() {
            return circles;
        }
    }
}
