package com.valbeto.ttclub.community.circledetailpage;

/**
 * Receives the clicks forwarded by ActionOne/Two/ThreeClickListener.
 */
interface CommunityActionHandler {
    void handlePrimaryClick();

    void handleSecondaryClick();
}
