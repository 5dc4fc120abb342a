/*
 * An ImageSpan that draws an emoji drawable in place of its code, aligned to the bottom of the
 * line instead of the baseline.
 */
package com.valbeto.ttclub.emoji;

import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * 文本中代替表情代码显示的表情图片
 */
public class EmojiSpan extends ImageSpan {

    public EmojiSpan(Drawable drawable) {
        // With ALIGN_BOTTOM the drawable sits on the line's bottom, which fits the square that
        // setEmojiText sizes to the full font height.
        super(drawable, ImageSpan.ALIGN_BOTTOM);
    }
}
