/*
 * Carries what a chat screen needs when it opens: the dialog, plus the optional goods card fields.
 * Each field is set through its own setter and read back unchanged. There is no logic or checking,
 * so a field stays null, or 0 for type, until it is set.
 */
package com.valbeto.ttclub.bean.account;

/**
 * obj of OPEN_LETTER_CHAT: the dialog to open and, for a chat with the shop (role "6"), the goods
 * card (type 12: an order, sent as text).
 */
public class LetterChatParamBean {
    private MessageDialogs letter;
    private String imageUrl;
    private String title;
    private String price;
    private String spId;
    private String time;
    /**
     * An int, so a card type that was never set reads as 0.
     */
    private int type;

    /**
     * Read through getMessageDialogs but written through setLetter; both names reach the same
     * letter field, so callers must pair them.
     */
    public MessageDialogs getMessageDialogs() {
        return letter;
    }

    public void setLetter(MessageDialogs letter) {
        this.letter = letter;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getSpId() {
        return spId;
    }

    public void setSpId(String spId) {
        this.spId = spId;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
