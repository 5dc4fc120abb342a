/*
 * Holds the emoticon table that init loads from assets, and renders text by covering each
 * occurrence of each code with an EmojiSpan. EmotionKeyBoard builds its pages from getEmoticons,
 * so init has to run before a keyboard is made. Until init succeeds the table is empty, so text
 * shows unchanged and the keyboard has no pages.
 */
package com.valbeto.ttclub.emoji;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * 表情表（启动时加载一次），以及把带表情代码的文本显示成表情图片
 */
public class EmojiUtil {

    /**
     * Starts as an empty list, not null, so the loops here and in EmotionKeyBoard work before init
     * and after a failed load.
     */
    private static ArrayList<Emoticon> emoticons = new ArrayList<Emoticon>();

    public static void init(Context context) {
        EmoticonsLoader loader = new EmoticonsLoader(context);
        ArrayList<Emoticon> list = loader.getEmoticons();
        // The loader is closed straight after its single read, since its reader cannot be read
        // again.
        loader.close();
        // A failed read returns null, which keeps the table that was already there.
        if (list != null) {
            emoticons = list;
        }
    }

    static ArrayList<Emoticon> getEmoticons() {
        // Returns the shared list itself, which the keyboard pages hold sublists of.
        return emoticons;
    }

    /**
     * 每个表情代码换成字体高度的表情图片；没有图片的代码保持原文
     */
    public static void setEmojiText(Context context, TextView textView, String text) {
        if (text == null) {
            text = "";
        }
        SpannableString spannable = new SpannableString(text);
        Paint.FontMetrics fm = textView.getPaint().getFontMetrics();
        // The square emoji side is the full font height rounded up; for example, top -28.3 and
        // bottom 7.4 give ceil(35.7), which is 36 px.
        int size = (int) Math.ceil(fm.bottom - fm.top);
        for (Emoticon emoticon : emoticons) {
            String code = emoticon.getContent();
            int start = text.indexOf(code);
            while (start >= 0) {
                // Each occurrence gets its own drawable because setBounds is applied to each one
                // separately.
                Drawable drawable = EmojiResourceManager.getInstance(context).getDrawable(emoticon.getIconPath());
                if (drawable == null) {
                    // If a code's image cannot be read, that occurrence and all later ones of the
                    // same code stay as plain text.
                    break;
                }
                drawable.setBounds(0, 0, size, size);
                spannable.setSpan(new EmojiSpan(drawable), start, start + code.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The search resumes after the end of the match, so matches never overlap:
                // "[a][a]" with code "[a]" is spanned at 0 and at 3.
                start = text.indexOf(code, start + code.length());
            }
        }
        textView.setText(spannable);
    }
}
