/*
 * Wraps a single comment as data alongside BaseBean's shared reply fields.
 */
package com.valbeto.ttclub.bean.community;

import com.valbeto.ttclub.bean.BaseBean;

public class CommentJsonBean extends BaseBean {

    private CommentBean data;

    public CommentBean getData() {
        return data;
    }
}
