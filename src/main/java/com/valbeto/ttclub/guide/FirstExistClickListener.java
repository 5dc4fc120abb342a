/*
 * Forwards a click to the guide page's selectFirstExist, which marks that option and then checks
 * whether the guide can submit.
 */
package com.valbeto.ttclub.guide;

import android.view.View;

class FirstExistClickListener implements View.OnClickListener {
  final NewUserGuideView owner;

  FirstExistClickListener(NewUserGuideView view) {
    owner = view;
  }

  @Override public void onClick(View view) {
    owner.selectFirstExist();
  }
}
