/*
 * Runnable that, when run, makes the guide controller re-check the account's login state.
 */
package com.valbeto.ttclub.guide;

class CheckLoginTask implements Runnable {

    final GuideController controller;

    CheckLoginTask(GuideController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        controller.checkLoginState();
    }

}
