/*
 * Adds a VoteResultBean payload, read through getData, to the shared BaseBean response fields.
 */
package com.valbeto.ttclub.bean.homepage;

import com.valbeto.ttclub.bean.BaseBean;

public class JTBVoteResult extends BaseBean {

    private VoteResultBean data;

    public VoteResultBean getData() {
        return data;
    }

}
