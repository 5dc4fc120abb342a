/*
 * On a touch move, it either stops the reply input's parent from intercepting the gesture or, when
 * the soft keyboard is up, hides the keyboard.
 */
package com.valbeto.ttclub.community.postdetailpage;

import android.view.MotionEvent;
import android.view.View;

import com.valbeto.ttclub.framework.DeviceManager;

class ListTouchListener implements View.OnTouchListener {

    final CircleHelperPostPage page;

    ListTouchListener(CircleHelperPostPage helperPostPage)
    {
        page = helperPostPage;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            ;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // While the keyboard is open, a move only dismisses it, and interception is not
            // blocked on that event.
            if (!DeviceManager.getInstance().isSoftInputActive()) {
                page.replyInput.getParent().requestDisallowInterceptTouchEvent(true);
            } else {
                DeviceManager.getInstance().hideSoftInput();
            }
        }
        // Returning false leaves the event unconsumed, so the view's own touch handling still
        // runs.
        return false;
    }
}
