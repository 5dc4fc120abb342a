/*
 * Inserts two newlines at the caret when the editor reports IME_NULL on a key press, and takes the
 * place of the default editor action for that case.
 */
package com.valbeto.ttclub.community.postdetailpage;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class NewLineEditorActionListener implements TextView.OnEditorActionListener {

    final CircleHelperPostPage page;

    NewLineEditorActionListener(CircleHelperPostPage circleHelperPostPage)
    {
        page = circleHelperPostPage;
    }


    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean valid = false;
        if (actionId == EditorInfo.IME_NULL && event.getAction() == KeyEvent.ACTION_DOWN) {
            valid = true;
            int selectionPos = page.replyInput.getSelectionStart();
            // The text is trimmed first, so the caret can point past its end. For example, "ab"
            // followed by two spaces, with the caret at 4, trims to "ab"; pos clamps to 2, the
            // newlines go after "ab", and the caret lands at 4.
            String textStr = page.replyInput.getText().toString().trim();
            StringBuffer tempText = new StringBuffer(textStr);
            int pos = selectionPos >= 0 ? selectionPos : 0;
            pos = pos <= textStr.length() ? pos : textStr.length();
            tempText = tempText.insert(pos, "\n\n");
            page.replyInput.setText(tempText.toString());
            page.replyInput.setSelection(pos + "\n\n".length());
        }

        // True marks the action as handled only in the IME_NULL key-down case.
        return valid;
    }
}
