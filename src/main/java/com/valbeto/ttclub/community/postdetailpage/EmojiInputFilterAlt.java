/*
 * Blocks input to a text field when the inserted text contains any match of
 * MediaUtils.flagPattern, and lets all other input through.
 */
package com.valbeto.ttclub.community.postdetailpage;

import android.text.InputFilter;
import android.text.Spanned;

import com.valbeto.ttclub.util.MediaUtils;

import java.util.regex.Matcher;

class EmojiInputFilterAlt implements InputFilter {

    final CircleHelperPostPage page;

    EmojiInputFilterAlt(CircleHelperPostPage circleHelperPostPage)
    {
        page = circleHelperPostPage;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Only the inserted source is scanned, so text already in the field never causes a
        // rejection.
        Matcher matcher = MediaUtils.flagPattern.matcher(source);
        if (matcher.find()) {
            // Cancel the filtered input
            return "";
        } else {
            // Null tells the framework to accept the source as typed.
            return null;
        }
    }
}
