/*
 * Confirms the woman choice from the gender dialog. It acts only on button 144470, the same id the
 * page registers for that dialog. It then selects woman, clears man and checks whether the guide
 * can submit.
 */
package com.valbeto.ttclub.guide;

import com.valbeto.ttclub.widget.dialog.GenericDialog;
import com.valbeto.ttclub.widget.dialog.IDialogOnClickListener;

class WomanDialogListener implements IDialogOnClickListener {
  final NewUserGuideView owner;

  WomanDialogListener(NewUserGuideView view) {
    owner = view;
  }

  @Override public boolean onDialogClick(GenericDialog dialog, int which, Object tag) {
    if (which == 144470) {
      owner.manButton.setSelected(false);
      owner.womanButton.setSelected(true);
      owner.submitIfComplete();
    }
    return false;
  }
}
