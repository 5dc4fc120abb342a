/*
 * Forwards every global layout pass of the content view to TTClubActivity.adjustForKeyboard.
 */
package com.valbeto.ttclub;

import android.view.ViewTreeObserver;

class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener
{
	final TTClubActivity activity;
	
	KeyboardLayoutListener(final TTClubActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onGlobalLayout()
	{
		activity.adjustForKeyboard();
	}
}
