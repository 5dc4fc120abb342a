/*
 * Forwards any click on the view it is set on to owner.onQaClick, ignoring which view was clicked.
 */
package com.valbeto.ttclub.community.circledetailpage;

import android.view.View;

class PrimaryClickListener implements View.OnClickListener {
  final CommunityQaView owner;

  PrimaryClickListener(CommunityQaView owner) {
    this.owner = owner;
  }

  @Override
  public void onClick(View v) {
    owner.onQaClick();
  }
}
