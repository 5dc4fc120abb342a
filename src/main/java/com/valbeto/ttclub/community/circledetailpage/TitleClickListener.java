/*
 * Forwards any click on its view to owner.onTitleClick, passing along neither the view nor any
 * other state.
 */
package com.valbeto.ttclub.community.circledetailpage;

import android.view.View;

class TitleClickListener implements View.OnClickListener {
  final CircleDetailCallbacks owner;

  TitleClickListener(CircleDetailCallbacks owner) {
    this.owner = owner;
  }

  @Override
  public void onClick(View v) {
    owner.onTitleClick();
  }
}
