/*
 * Holds the review summary: the counts per kind as ints and the average rating as a String.
 * Nothing here checks that the satisfied, general and unsatisfied counts add up to totalCount.
 */
package com.valbeto.ttclub.bean.shop;

/**
 * Review counts per kind and the average rating.
 */
public class ShoppingSummaryBean {

    private int totalCount;
    private int satisfiedCount;
    private int generalCount;
    private int unsatisfiedCount;
    private String rating;

    public int getTotalCount() {
        return totalCount;
    }

    public int getSatisfiedCount() {
        return satisfiedCount;
    }

    public int getGeneralCount() {
        return generalCount;
    }

    public int getUnsatisfiedCount() {
        return unsatisfiedCount;
    }

    public String getRating() {
        return rating;
    }
}
