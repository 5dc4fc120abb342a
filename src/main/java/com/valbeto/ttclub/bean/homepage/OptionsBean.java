package com.valbeto.ttclub.bean.homepage;

/**
 * One vote option with its counts. The counts are set back after a vote so the views redraw
 * without reloading the feed.
 */
public class OptionsBean {
    private String optionId;
    private String optionContent;
    private int voteCount;
    private int maleVoteCount;
    private int femaleVoteCount;

    public String getOptionId() {
        return optionId;
    }

    public String getOptionContent() {
        return optionContent;
    }

    public int getVoteCount() {
        return voteCount;
    }

    public void setVoteCount(int voteCount) {
        this.voteCount = voteCount;
    }

    public int getMaleVoteCount() {
        return maleVoteCount;
    }

    public void setMaleVoteCount(int maleVoteCount) {
        this.maleVoteCount = maleVoteCount;
    }

    public int getFemaleVoteCount() {
        return femaleVoteCount;
    }

    public void setFemaleVoteCount(int femaleVoteCount) {
        this.femaleVoteCount = femaleVoteCount;
    }
}
