/*
 * Confirms the man choice from the gender dialog. It acts only on button 144470, the same id the
 * page registers for that dialog. It then selects man, clears woman and checks whether the guide
 * can submit.
 */
package com.valbeto.ttclub.guide;

import com.valbeto.ttclub.widget.dialog.GenericDialog;
import com.valbeto.ttclub.widget.dialog.IDialogOnClickListener;

class ManDialogListener implements IDialogOnClickListener {
  final NewUserGuideView owner;

  ManDialogListener(NewUserGuideView view) {
    owner = view;
  }

  @Override public boolean onDialogClick(GenericDialog dialog, int which, Object tag) {
    if (which == 144470) {
      owner.manButton.setSelected(true);
      owner.womanButton.setSelected(false);
      owner.submitIfComplete();
    }
    return false;
  }
}
