/*
 * Builds a settings-style row of title, content text and right-hand image, fills it from XML
 * attributes, and reports clicks through OnOptionClickListener via OptionItemClickForwarder. The
 * constructor first finds the child views, then reads the attributes into fields, then
 * applyContent copies those fields into the views. The public setters change the views directly
 * afterwards.
 */
package com.valbeto.ttclub.account.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.milemex.ttclub.R;
import com.valbeto.ttclub.util.ResourceUtils;
import com.valbeto.ttclub.util.RippleUtils;

/**
 * 更多选项
 */
public class OptionItemView extends FrameLayout {
  public OptionItemView(Context context, AttributeSet attrs) {
    super(context, attrs);

    // initViews must run before applyContent, which dereferences titleView, contentView and
    // rightGuide.
    initViews();
    readAttributes(attrs);
    applyContent();
  }

  public void initViews() {
    View v = View.inflate(getContext(), R.layout.option_item_layout, null);
    // The listener sits on the inflated child, not on this FrameLayout, so clicks reach the owner
    // only through the forwarder.
    v.setOnClickListener(new OptionItemClickForwarder(this));

    titleView = (TextView) v.findViewById(R.id.option_title);
    rightGuide = (ImageView) v.findViewById(R.id.option_right_guide);
    contentView = (TextView) v.findViewById(R.id.option_content);

    addView(RippleUtils.applyRipple(v));
  }

  public void readAttributes(AttributeSet attrs) {

    // Falls back to 14sp converted to pixels when the size attribute is absent; the TypedArray
    // must be recycled once read.
    TypedArray ta = getContext().obtainStyledAttributes(attrs,
        R.styleable.OptionsTextStyle);

    // attribute indices within R.styleable.OptionsTextStyle
    textSize = ta.getDimensionPixelSize(0, (int) TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));
    title = ta.getString(2);
    leftIcon = ta.getDrawable(1);
    rightIcon = ta.getDrawable(4);
    content = ta.getString(3);
    ta.recycle();
  }

  private void applyContent() {

    titleView.setText(title);
    // textSize already holds pixels, so the unit is PX to avoid scaling it a second time.
    titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    contentView.setText(content);
    if (leftIcon != null) {
      // setCompoundDrawables draws with the drawable's own bounds, so they are set to its minimum
      // size first; a drawable with empty bounds draws nothing.
      leftIcon.setBounds(0, 0,
          leftIcon.getMinimumWidth(),
          leftIcon.getMinimumHeight());
      titleView.setCompoundDrawables(leftIcon, null, null, null);
    }
    if (rightIcon != null) {
      rightIcon.setBounds(0, 0,
          rightIcon.getMinimumWidth(),
          rightIcon.getMinimumHeight());
      rightGuide.setImageDrawable(rightIcon);
    }

  }

  public void setTitle(String text) {
    titleView.setText(text);
  }

  public void setContent(String content) {
    this.contentView.setText(content);
  }

  public void setContent(int resId) {
    String s = ResourceUtils.getString2(resId);
    this.setContent(s);
  }

  public void setRightImage(int resId) {
    Drawable drawable = ResourceUtils.getDrawable2(resId);
    // A null drawable leaves the current image in place.
    if (drawable != null) {
      rightGuide.setImageDrawable(drawable);
    }
  }

  public void setOptionOnClickListener(OnOptionClickListener optionClickListener) {
    this.optionClickListener = optionClickListener;
  }

  public interface OnOptionClickListener {
    void onOptionClick(View v);
  }

  /**
   * Package-private so OptionItemClickForwarder can read it; null means clicks are ignored.
   */
  OnOptionClickListener optionClickListener;

  private int textSize;
  private String title;
  private String content;
  private TextView titleView;
  private TextView contentView;
  private Drawable leftIcon;
  private Drawable rightIcon;
  private ImageView rightGuide;
}
