/*
 * Forwards a click on the woman button to the page, which asks for confirmation in a dialog before
 * selecting.
 */
package com.valbeto.ttclub.guide;

import android.view.View;

class WomanSexClickListener implements View.OnClickListener {
  final NewUserGuideView owner;

  WomanSexClickListener(NewUserGuideView view) {
    owner = view;
  }

  @Override public void onClick(View view) {
    owner.showSelectWomanDialog();
  }
}
