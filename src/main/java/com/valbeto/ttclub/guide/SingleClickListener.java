/*
 * Forwards a click to the guide page's selectSingle, which makes single the only selected
 * relationship option.
 */
package com.valbeto.ttclub.guide;

import android.view.View;

class SingleClickListener implements View.OnClickListener {
  final NewUserGuideView owner;

  SingleClickListener(NewUserGuideView view) {
    owner = view;
  }

  @Override public void onClick(View view) {
    owner.selectSingle();
  }
}
