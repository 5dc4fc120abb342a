/*
 * Also calls owner.onQaClick, so clicks behave as with PrimaryClickListener; the clicked view is
 * not read.
 */
package com.valbeto.ttclub.community.circledetailpage;

import android.view.View;

class SecondaryClickListener implements View.OnClickListener {
  final CommunityQaView owner;

  SecondaryClickListener(CommunityQaView owner) {
    this.owner = owner;
  }

  @Override
  public void onClick(View v) {
    owner.onQaClick();
  }
}
