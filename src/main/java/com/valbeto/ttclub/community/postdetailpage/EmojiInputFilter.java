/*
 * Rejects edits to a text field when the inserted text contains any match of
 * MediaUtils.flagPattern.
 */
package com.valbeto.ttclub.community.postdetailpage;

import android.text.InputFilter;
import android.text.Spanned;

import com.valbeto.ttclub.util.MediaUtils;

import java.util.regex.Matcher;

class EmojiInputFilter implements InputFilter {

    final CircleHelperPostPage page;

    EmojiInputFilter(CircleHelperPostPage circleHelperPostPage)
    {
        page = circleHelperPostPage;
    }


    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        Matcher matcher = MediaUtils.flagPattern.matcher(source);
        // Returning an empty string drops the whole inserted chunk, not just the part that
        // matched, while returning null keeps the input unchanged.
        if (matcher.find()) {
            return "";
        } else {
            return null;
        }
    }
}
