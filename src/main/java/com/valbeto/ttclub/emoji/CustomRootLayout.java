/*
 * Infers the soft keyboard state from this layout's own size and passes it to the first
 * PanelLayout found among its descendants. onMeasure compares each measured height with the
 * previous one and, when the height grows, tells the panel it needs its height. onLayout keeps the
 * largest bottom edge seen so far: a bottom below that maximum counts as the keyboard showing,
 * otherwise as hidden. The panel found is cached after the first lookup.
 */
package com.valbeto.ttclub.emoji;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * 根布局：根据自身高度和底部坐标的变化判断软键盘状态，并通知其中的PanelLayout；
 */
public class CustomRootLayout extends LinearLayout {

    /**
     * -1 means no height has been seen yet, so the first measure only records it.
     */
    private int lastHeight = -1;
    private PanelLayout panelLayout;//缓存找到的面板控件
    /**
     * 0 means no layout pass has run yet, so the very first onLayout reports no keyboard state.
     */
    private int maxBottom = 0;  // 记录到的最大底部坐标值，

    public CustomRootLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomRootLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    	//通过根布局的height变化来判断键盘状态；
    	
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if(height >= 0){
            if(lastHeight < 0){
                lastHeight = height;
            }else{
                // This is positive when the layout shrank (1800 then 1100 gives 700) and negative
                // when it grew. Only growth is acted on.
                int keyboardHeight = lastHeight - height;
                lastHeight = height;
                if(keyboardHeight < 0){
                	//布局高度变大
                    PanelLayout panelLayout = findPanelLayout(this);    // 找到面板控件
                    if(panelLayout != null){
                        panelLayout.setIsNeedHeight(true);
                    }
                }
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * 递归查找panelayout；
     * */
    private PanelLayout findPanelLayout(View view) {
        // Once a panel is cached, the view argument is ignored and the cached panel is returned.
        if(panelLayout != null){
            return panelLayout;
        }else if(view instanceof PanelLayout){
            panelLayout = (PanelLayout)view;
            return panelLayout;
        }else if(view instanceof ViewGroup){
            // This is a depth-first search in child order, so the first PanelLayout found wins.
            for(int i = 0; i < ((ViewGroup) view).getChildCount(); i ++){
                View childView = ((ViewGroup) view).getChildAt(i);
                PanelLayout panelLayout = findPanelLayout(childView);
                if(panelLayout != null){
                    this.panelLayout = panelLayout;
                    return this.panelLayout;
                }
            }
        }
        return null;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // A PanelLayout must exist in this subtree, because the lookup result is used directly.
        // Example: the first layout with b=1800 sets the maximum; b=1100 later is below it, so the
        // keyboard is showing; b=1800 again means it is hidden.
        if(b >= maxBottom && maxBottom != 0){   // 底部没有上移，软键盘未显示
            findPanelLayout(this).setIsKeybordShowing(false);
        }else if(maxBottom != 0){
            findPanelLayout(this).setIsKeybordShowing(true);
        }
        // The maximum only grows, so once the keyboard-closed bottom has been seen it stays the
        // reference.
        if(maxBottom < b){
            maxBottom = b;
        }
    }
}
