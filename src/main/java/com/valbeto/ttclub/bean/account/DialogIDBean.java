package com.valbeto.ttclub.bean.account;

/**
 * letter.php getDialog: the dialog with a user (its id, and whether that user is blocked).
 */
public class DialogIDBean {
    public int status;
    public Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        public String toUserId;
        public String dialogId;
        public String pullBlackFlag;
    }
}
