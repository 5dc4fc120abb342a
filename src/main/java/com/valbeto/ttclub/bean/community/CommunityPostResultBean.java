package com.valbeto.ttclub.bean.community;

import com.valbeto.ttclub.bean.BaseBean;

/**
 * The reply to submitPost: data is the new post.
 */
public class CommunityPostResultBean extends BaseBean {

    private CommunityPostBean data;

    public CommunityPostBean getData() {
        return data;
    }
}
