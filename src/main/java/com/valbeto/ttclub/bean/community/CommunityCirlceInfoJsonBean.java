/*
 * Wraps one circle's details as data, next to BaseBean's shared reply fields.
 */
package com.valbeto.ttclub.bean.community;

import com.valbeto.ttclub.bean.BaseBean;

public class CommunityCirlceInfoJsonBean extends BaseBean {

    private CommunityCircleBean data;

    public CommunityCircleBean getData() {
        return data;
    }
}
