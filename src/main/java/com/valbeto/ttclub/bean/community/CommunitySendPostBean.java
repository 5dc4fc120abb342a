/*
 * Collects what the post editor gathers before submitting: circle, theme, text, anonymity and the
 * picked photos as grid items. It is filled locally through setters. topicId has no setter, so
 * only reflection can change it from 0.
 */
package com.valbeto.ttclub.bean.community;

import com.valbeto.ttclub.account.feedback.PhotoGridAdapter.GridItem;
import java.util.List;

/**
 * What the post editor submits (the circle id keeps its spelling).
 */
public class CommunitySendPostBean {

    private int cirlceId;
    private String theme;
    private String content;
    private int topicId;
    private int isAnony;
    /**
     * setPhotoItems stores the caller's list by reference, so later changes to that list show here
     * too.
     */
    private List<GridItem> photoItems;

    public int getCirlceId() {
        return cirlceId;
    }

    public void setCirlceId(int cirlceId) {
        this.cirlceId = cirlceId;
    }

    public String getTheme() {
        return theme;
    }

    public void setTheme(String theme) {
        this.theme = theme;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getTopicId() {
        return topicId;
    }

    public int getIsAnony() {
        return isAnony;
    }

    public void setIsAnony(int isAnony) {
        this.isAnony = isAnony;
    }

    public List<GridItem> getPhotoItems() {
        return photoItems;
    }

    public void setPhotoItems(List<GridItem> photoItems) {
        this.photoItems = photoItems;
    }
}
