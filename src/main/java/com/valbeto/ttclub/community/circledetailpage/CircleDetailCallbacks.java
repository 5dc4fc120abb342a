package com.valbeto.ttclub.community.circledetailpage;

/**
 * Receives the clicks forwarded by CircleDetailFirst/SecondClickListener and TitleClickListener.
 */
interface CircleDetailCallbacks {
    void onFirstClick();

    void onSecondClick();

    void onTitleClick();
}
