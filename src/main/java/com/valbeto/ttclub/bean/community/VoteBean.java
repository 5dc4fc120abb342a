/*
 * Holds one vote: its id, title, creation time and options, each a String with a getter and
 * setter.
 */
package com.valbeto.ttclub.bean.community;

public class VoteBean {

    /**
     * The creation time stays a String, as the sample value shows, not a number or a date type.
     */
    private String createtime;//": "1467185405",
    private String voteId;//": "14",
    /**
     * The options arrive as one String keyed by option id, as the sample shows. This bean stores
     * it raw and never parses it.
     */
    private String voteOption;//"": "{'13':'aaa','14':'bbb','15':'ccc'}",
    private String voteTitle;// "你喜欢吃什么"

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getVoteId() {
        return voteId;
    }

    public void setVoteId(String voteId) {
        this.voteId = voteId;
    }

    public String getVoteOption() {
        return voteOption;
    }

    public void setVoteOption(String voteOption) {
        this.voteOption = voteOption;
    }

    public String getVoteTitle() {
        return voteTitle;
    }

    public void setVoteTitle(String voteTitle) {
        this.voteTitle = voteTitle;
    }
}
