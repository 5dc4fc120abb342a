/*
 * Wraps a user's community profile as data with BaseBean's shared fields.
 */
package com.valbeto.ttclub.bean.community;

import com.valbeto.ttclub.bean.BaseBean;

public class UserInfoBean extends BaseBean {

    private CommunityUserInfo data;

    public CommunityUserInfo getData() {
        return data;
    }
}
