/*
 * Holds a banner list that code can set locally. Nothing initializes banners, so it starts as
 * null.
 */
package com.valbeto.ttclub.bean.community;

import com.valbeto.ttclub.bean.Banner;
import java.util.List;

public class CommunityBannerBean {

    private List<Banner> banners;

    public List<Banner> getBanners() {
        return banners;
    }

    public void setBanners(List<Banner> banners) {
        this.banners = banners;
    }
}
