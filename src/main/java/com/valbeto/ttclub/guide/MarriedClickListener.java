/*
 * Forwards a click to the guide page's selectMarried, which makes married the only selected
 * relationship option.
 */
package com.valbeto.ttclub.guide;

import android.view.View;

class MarriedClickListener implements View.OnClickListener {
  final NewUserGuideView owner;

  MarriedClickListener(NewUserGuideView view) {
    owner = view;
  }

  @Override public void onClick(View view) {
    owner.selectMarried();
  }
}
