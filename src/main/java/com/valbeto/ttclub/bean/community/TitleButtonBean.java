/*
 * Holds the on/off states of the post page's title buttons, all given at construction. The host
 * and see toggles can flip later through setters; collect is set only by the constructor.
 */
package com.valbeto.ttclub.bean.community;

/**
 * The post page title buttons: host-only and see (descending) toggles, and collect.
 */
public class TitleButtonBean {

    private boolean collectSelected;

    public TitleButtonBean(boolean hostSelected, boolean seeSelected, boolean collectSelected) {
        this.hostSelected = hostSelected;
        this.seeSelected = seeSelected;
        this.collectSelected = collectSelected;
    }

    /**
     * Declared after the constructor. These fields have no initializers, so their position does
     * not change what the constructor stores.
     */
    private boolean hostSelected;
    private boolean seeSelected;

    public boolean isHostSelected() {
        return hostSelected;
    }

    public void setHostSelected(boolean hostSelected) {
        this.hostSelected = hostSelected;
    }

    public boolean isSeeSelected() {
        return seeSelected;
    }

    public void setSeeSelected(boolean seeSelected) {
        this.seeSelected = seeSelected;
    }
}
