/*
 * Relays clicks on an option row's inner view to the owner's listener, passing the owner; does
 * nothing when none is set.
 */
package com.valbeto.ttclub.account.widget;

import android.view.View;

class OptionItemClickForwarder implements View.OnClickListener {

  final OptionItemView owner;

  OptionItemClickForwarder(OptionItemView owner) {
    this.owner = owner;
  }

  @Override
  public void onClick(View v)
  {
    if (owner.optionClickListener != null) {
      owner.optionClickListener.onOptionClick(owner);
    }
  }
}
