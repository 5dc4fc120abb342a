/*
 * Blocks any text typed or pasted into the feedback input if MediaUtils.flagPattern matches
 * anywhere in that text.
 */
package com.valbeto.ttclub.account.feedback;

import android.text.InputFilter;
import android.text.Spanned;

import com.valbeto.ttclub.util.MediaUtils;

import java.util.regex.Matcher;

/**
 * 内容输入过滤器
 */
class ContentInputFilter implements InputFilter {
    final FeedbackController controller;

    ContentInputFilter(FeedbackController controller) {
        this.controller = controller;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        Matcher flagMatcher = MediaUtils.flagPattern.matcher(source);
        boolean hasFlag = flagMatcher.find();

        // Under the InputFilter contract, returning "" drops the whole inserted chunk and
        // returning null keeps it unchanged. Only the new source text is checked, not the text
        // already in the field.
        return hasFlag ? "" : null;
    }
}
