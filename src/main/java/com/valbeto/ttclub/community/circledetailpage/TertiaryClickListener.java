/*
 * Forwards any click to owner.onQaSecondaryClick, unlike the primary and secondary listeners,
 * which call onQaClick.
 */
package com.valbeto.ttclub.community.circledetailpage;

import android.view.View;

class TertiaryClickListener implements View.OnClickListener {
  final CommunityQaView owner;

  TertiaryClickListener(CommunityQaView owner) {
    this.owner = owner;
  }

  @Override
  public void onClick(View v) {
    owner.onQaSecondaryClick();
  }
}
