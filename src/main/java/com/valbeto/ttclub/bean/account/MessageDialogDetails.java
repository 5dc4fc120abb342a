/*
 * Carries one page of a message dialogue: two lists of MessageDialogLetters plus a start marker
 * and an end marker for the page.
 */
package com.valbeto.ttclub.bean.account;

import java.util.List;

public class MessageDialogDetails {

    private List<MessageDialogLetters> letters;
    /**
     * Has the same element type as letters, but each list has its own getter and setter, and
     * neither list is derived from the other.
     */
    private List<MessageDialogLetters> msgArray;

    private int startId;
    /**
     * Typed as a String while startId is an int, and it has a getter but no setter in this class.
     */
    private String endId;

    public List<MessageDialogLetters> getMsgArray() {
        return msgArray;
    }

    public void setMsgArray(List<MessageDialogLetters> msgArray) {
        this.msgArray = msgArray;
    }

    public String getEndId() {
        return endId;
    }

    public List<MessageDialogLetters> getLetters() {
        return letters;
    }

    public void setLetters(List<MessageDialogLetters> letters) {
        this.letters = letters;
    }

    public int getStartId() {
        return startId;
    }

    public void setStartId(int startId) {
        this.startId = startId;
    }
}
