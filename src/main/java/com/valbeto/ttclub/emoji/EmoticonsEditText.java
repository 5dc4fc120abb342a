/*
 * An EditText that shows typed emoticon text as images. At construction it measures the font
 * height, sizes emoticons to it, and loads the emoticon list through EmoticonsLoader. On each text
 * change, the newly inserted substring is compared with every emoticon's content, and a full match
 * puts an EmojiSpan with that emoticon's drawable over the range. Measure, gravity and setText
 * catch ArrayIndexOutOfBoundsException and retry with plain text. Text and size changes are
 * forwarded to optional listeners.
 */
package com.valbeto.ttclub.emoji;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.widget.EditText;

import java.util.ArrayList;

/**
 * 功能：将输入的表情文字显示为表情图片的编辑框
 */
public class EmoticonsEditText extends EditText {

    private ArrayList<Emoticon> emoticons = null;   // 代表所有表情的集合

    OnTextChangedListener textChangedListener;  // 文字变化监听器
    OnSizeChangedListener sizeChangedListener;  // 控件尺寸变化监听器

    private Context context;         // 上下文
    /**
     * For both sizes, -1 means the drawable's intrinsic size, -2 means the font height, and any
     * other value is used as pixels. init sets both to the font height.
     */
    private int emoticonHeight;      // 表情高度
    private int emoticonWidth;       // 表情宽度
    private int fontHeight;          // 字体高度

    public EmoticonsEditText(Context context) {
        super(context);
        init(context);
    }

    public EmoticonsEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        // getTextSize is read once here, so emoticon size follows the text size at construction
        // time.
        fontHeight = getFontHeight();
        emoticonHeight = fontHeight;
        emoticonWidth = fontHeight;

        if(emoticons == null){
        	//表情集合为空时从加载器读取
            EmoticonsLoader emoticonsLoader = new EmoticonsLoader(this.context);
            emoticons = emoticonsLoader.getEmoticons();       
            emoticonsLoader.close();
        }
        // An empty list lets the loop in onTextChanged iterate without a null check.
        if(emoticons == null){
            emoticons = new ArrayList<Emoticon>();
        }
    }

    public EmoticonsEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // oldh is 0 on the first sizing, so the listener hears only later size changes.
        if(oldh > 0){
            if(sizeChangedListener != null){
                sizeChangedListener.onSizeChanged2();
            }
        }
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        if(text != null){
            if(lengthAfter > 0){
                // This is the inserted range, clamped to the text. For example, inserting 4
                // characters at position 10 gives start 10 and end 14.
                int end = start + lengthAfter;
                if(start < 0){
                    start = 0;
                }
                if(end > text.length()){
                    end = text.length();
                }
                String s = text.toString();
                // Only the inserted chunk is compared, so an emoticon code matches only when it
                // arrives in a single insertion, not one character at a time.
                s = s.substring(start, end);
                //遍历表情，匹配新输入的文字
                boolean findEmotion = false;
                for(Emoticon emotion : emoticons){
                    if(!TextUtils.isEmpty(emotion.getContent())){
                        // This is exact whole-string equality: the inserted text must be the code
                        // and nothing more.
                        if(emotion.getContent().equals(s)){
                            Drawable d = EmojiResourceManager.getInstance(context).getDrawable(emotion.getIconPath());
                            if(d != null){
                                // With both sizes at a font height of 42, the drawable is bounded
                                // to a 42x42 square.
                                d.setBounds(0, 0, emoticonHeight == -1? d.getIntrinsicHeight() : emoticonHeight == -2? fontHeight : emoticonHeight, emoticonWidth == -1? d.getIntrinsicWidth() : emoticonWidth == -2? fontHeight : emoticonWidth);
                            } else {
                                // An emoticon whose drawable cannot be loaded is skipped, and the
                                // text is left as is.
                                continue;
                            }
                            EmojiSpan imageSpan = new EmojiSpan(d);
                            if(end > text.length()){
                                end = text.length();
                            }
                            // INCLUSIVE_EXCLUSIVE lets text typed at the span start join the span,
                            // but not text typed at its end.
                            getText().setSpan(imageSpan, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                            findEmotion = true;
                        }
                    }
                }
                if(!findEmotion){
                    // When nothing matched, any image span reaching past the inserted text is cut
                    // back to start after it. Example: a span over 5..10 with one character
                    // inserted at 7 (start 7, end 8) is replaced by a span over 8..10.
                    ImageSpan[] spans = getText().getSpans(start, end, ImageSpan.class);
                    if(spans != null){
                        for(int i = 0; i < spans.length ; i++){
                            // This value comes from getSpanEnd, so it is where the span ends.
                            int spanStart = getText().getSpanEnd(spans[i]);
                            if(end < 0 || spanStart <= end){
                                continue;
                            }
                            // The replacement is a plain baseline-aligned ImageSpan that reuses
                            // the old drawable.
                            ImageSpan imageSpan = new ImageSpan(spans[i].getDrawable(), ImageSpan.ALIGN_BASELINE);
                            getText().removeSpan(spans[i]);
                            getText().setSpan(imageSpan, end, spanStart, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        }
                    }
                }
            }
            if(textChangedListener != null){
                // This runs for every change, including deletions, with start as clamped above.
                textChangedListener.onTextChanged2(text, start, lengthBefore, lengthAfter);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    	//测量时发生越界异常则重设文本后再测量
        try {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } catch (ArrayIndexOutOfBoundsException e) {
            // Re-setting the text as a String drops every span, then the measure is retried once.
            // A second exception propagates.
            setText(getText().toString());
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public void setGravity(int gravity) {
    	//设置gravity时发生越界异常则重设文本后再设置
        try {
            super.setGravity(gravity);
        } catch (ArrayIndexOutOfBoundsException e) {
            setText(getText().toString());
            super.setGravity(gravity);
        }
    }

    @Override
    public void setText(CharSequence text,
			BufferType type) {
    	//发生越界异常时改用纯文本设置
		try {
			super.setText(text, type);
		} catch (ArrayIndexOutOfBoundsException e) {
			// The single-argument setText comes back through this method with a String, which
			// carries no spans.
			setText(text.toString());
			return ;
		}
	}

    private int getFontHeight(){
        // A fresh Paint gets only the text size, so any typeface set on the view is not taken into
        // account.
        Paint p = new Paint();
        p.setTextSize(getTextSize());
        Paint.FontMetrics fm = p.getFontMetrics();
        // The height runs from top to bottom of the font metrics, rounded up. For example, top
        // -38.5 and bottom 10.2 give ceil(48.7) = 49.
        return(int)Math.ceil(fm.bottom - fm.top);
    }

    /**
     * onTextChanged interface
     *
     */
    public interface OnTextChangedListener {
        void onTextChanged2(CharSequence text, int start, int lengthBefore, int lengthAfter);
    }

    /**
     * onSizeChanged interface
     *
     */
    public interface OnSizeChangedListener {
        void onSizeChanged2();
    }

    public void setOnTextChangedInterface(OnTextChangedListener listener) {
        textChangedListener = listener;
    }

    public void setOnSizeChangedListener(OnSizeChangedListener listener) {
        this.sizeChangedListener = listener;
    }
}
