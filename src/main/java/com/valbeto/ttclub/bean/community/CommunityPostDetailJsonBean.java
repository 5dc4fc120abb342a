/*
 * Wraps a single post as data with BaseBean's shared reply fields.
 */
package com.valbeto.ttclub.bean.community;

import com.valbeto.ttclub.bean.BaseBean;

public class CommunityPostDetailJsonBean extends BaseBean {

    private CommunityPostBean data;

    public CommunityPostBean getData() {
        return data;
    }
}
