/*
 * Holds one test result: the article's id and title, its score and the list id. Each is a String
 * with a matching getter and setter.
 */
package com.valbeto.ttclub.bean.account;

public class TestResultInfo {
    private String testArticleId;
    private String testArticleTitle;
    /**
     * The score is kept as a String, so any numeric use needs parsing by the caller, and a
     * non-numeric value has to be handled there.
     */
    private String testResultScore;
    private String testListId;

    public String getTestListId() {
        return testListId;
    }

    public void setTestListId(String testListId) {
        this.testListId = testListId;
    }

    public String getTestArticleId() {
        return testArticleId;
    }

    public void setTestArticleId(String testArticleId) {
        this.testArticleId = testArticleId;
    }

    public String getTestArticleTitle() {
        return testArticleTitle;
    }

    public void setTestArticleTitle(String testArticleTitle) {
        this.testArticleTitle = testArticleTitle;
    }

    public String getTestResultScore() {
        return testResultScore;
    }

    public void setTestResultScore(String testResultScore) {
        this.testResultScore = testResultScore;
    }

}
