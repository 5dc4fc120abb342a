/*
 * Forwards a click to the guide page's selectFirstNotExist, which marks that option and then
 * checks whether the guide can submit.
 */
package com.valbeto.ttclub.guide;

import android.view.View;

class FirstNotExistClickListener implements View.OnClickListener {
  final NewUserGuideView owner;

  FirstNotExistClickListener(NewUserGuideView view) {
    owner = view;
  }

  @Override public void onClick(View view) {
    owner.selectFirstNotExist();
  }
}
