/*
 * A LinearLayout that hides itself lazily. Once the hide flag is set, the next measure pass sets
 * the view to GONE, calls the hide listener and measures the view as zero by zero. Making it
 * VISIBLE through setVisibility clears the flag, so later measures size it normally again.
 */
package com.valbeto.ttclub.emoji;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 面板根布局：设置隐藏标志后，在测量时隐藏自身并通知监听器；
 */
public class BasePanelRootLayout extends LinearLayout {

    private boolean isHide = false; // 是否隐藏

    public interface OnHideListener{
        void onHide();
    }
    private OnHideListener hideListener;  // 设置隐藏监听器

    public BasePanelRootLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BasePanelRootLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    //在super.onMeasure被调用前重写测量项；
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if(isHide){
            setVisibility(View.GONE);
            if(hideListener != null){
                hideListener.onHide();
            }
            // Both specs are forced to exactly 0, so this pass reports a 0x0 size and the panel
            // takes no space in the same pass where it turns GONE.
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * This only stores the flag. Nothing is hidden until the next onMeasure runs.
     */
    public void setIsHide(boolean isHide){
    	this.isHide = isHide;
    }

    //重写父类中的setVisibility方法
    @Override
    public void setVisibility(int visibility) {
        // Only VISIBLE clears the flag; GONE or INVISIBLE leave it set.
        if(visibility == View.VISIBLE){
        	// 设为可见时清除隐藏标志
            isHide = false;
        }
        super.setVisibility(visibility);
    }

    public OnHideListener getHideListener(){
        return hideListener;
    }

    public void setHideListener(OnHideListener listener){
        this.hideListener = listener;
    }
}
