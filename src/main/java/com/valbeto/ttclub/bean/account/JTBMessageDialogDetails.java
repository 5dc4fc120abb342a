/*
 * Adds a MessageDialogDetails payload, read through getData, to the shared BaseBean response
 * fields.
 */
package com.valbeto.ttclub.bean.account;

import com.valbeto.ttclub.bean.BaseBean;

public class JTBMessageDialogDetails extends BaseBean {

    private MessageDialogDetails data;

    public MessageDialogDetails getData() {
        return data;
    }

}
