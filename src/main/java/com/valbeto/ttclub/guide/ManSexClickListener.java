/*
 * Forwards a click on the man button to the page, which opens a confirmation dialog instead of
 * selecting man directly.
 */
package com.valbeto.ttclub.guide;

import android.view.View;

class ManSexClickListener implements View.OnClickListener {
  final NewUserGuideView owner;

  ManSexClickListener(NewUserGuideView view) {
    owner = view;
  }

  @Override public void onClick(View view) {
    owner.showSelectManDialog();
  }
}
