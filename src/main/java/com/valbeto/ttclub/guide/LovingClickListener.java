/*
 * Forwards a click to the guide page's selectLoving, which makes loving the only selected
 * relationship option.
 */
package com.valbeto.ttclub.guide;

import android.view.View;

class LovingClickListener implements View.OnClickListener {
  final NewUserGuideView owner;

  LovingClickListener(NewUserGuideView view) {
    owner = view;
  }

  @Override public void onClick(View view) {
    owner.selectLoving();
  }
}
