/*
 * Adds an ArticleDetail payload, read through getData, to the shared BaseBean response fields.
 */
package com.valbeto.ttclub.bean.homepage;

import com.valbeto.ttclub.bean.BaseBean;

public class JTBArticleDetail extends BaseBean {

    private ArticleDetail data;

    public ArticleDetail getData() {
        return data;
    }

}
