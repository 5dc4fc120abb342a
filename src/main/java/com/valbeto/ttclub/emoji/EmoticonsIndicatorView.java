/*
 * A horizontal row of page dots. Each dot is an ImageView centered in its own fixed-size 16dp
 * RelativeLayout cell and shows either the selected or the normal bitmap. initDots builds the row
 * once, setIndicatorCount hides trailing dots for shorter groups, and selectDot or switchDot move
 * the selection with 100 ms scale animations between 0.25 and 1. selectDot and switchDot read the
 * dots list directly, so initDots must run first.
 */
package com.valbeto.ttclub.emoji;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.milemex.ttclub.R;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

import java.util.ArrayList;

/**
 * 用于表情集:圆点指示符,该类用于在 水平方向上放置指定数量的图片，标记当前选中的那个；
 */
public class EmoticonsIndicatorView extends LinearLayout {

    /**
     * One animator set is kept per role, so a running one can be cancelled before its replacement
     * starts.
     */
    private AnimatorSet scaleAnimator;
    private AnimatorSet scaleDownAnimator;
    AnimatorSet scaleUpAnimator;

    Bitmap selectedBitmap;
    Bitmap normalBitmap;

    private ArrayList<ImageView> dots;  // 圆点状视图

    private int dotSizeDp = 16;
    /**
     * This is 16dp converted to pixels once at construction; each dot cell is a square of this
     * size.
     */
    private int dotSizePx;
    private Context context;

    public EmoticonsIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context  = context;
        setOrientation(LinearLayout.HORIZONTAL);
        dotSizePx = DensityUtil.dip2px(this.context, dotSizeDp);
        selectedBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.indicator_point_select);
        normalBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.indicator_point_nomal);

    }

    /**
     * 指定点数;
     * @param count
     */
    public void initDots(int count){
        // Only the first call builds dots. Later calls with another count are ignored, so the row
        // keeps its first size.
        if(dots == null){
            dots = new ArrayList<ImageView>();

            for(int i = 0; i < count; i ++){
                RelativeLayout relativeLayout = new RelativeLayout(context);
                LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(dotSizePx, dotSizePx);
                RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                mParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                ImageView dot = new ImageView(context);
                // The first dot starts selected.
                if(i == 0) {
                    dot.setImageBitmap(selectedBitmap);
                    relativeLayout.addView(dot, mParams);
                } else {
                    dot.setImageBitmap(normalBitmap);
                    relativeLayout.addView(dot, mParams);
                }
                // The cell gets the fixed size, and the dot sits centered inside it at its
                // bitmap's own size.
                addView(relativeLayout, mLayoutParams);
                dots.add(dot);
            }
        }
    }

    /**
     * 设置指示器在当前的表情分组中的指示数目；
     * @param indicatorCount
     */
    public void setIndicatorCount(int indicatorCount){
        // A count larger than the number of dots built is ignored, leaving visibility unchanged.
        // With 8 dots, a count of 5 shows dots 0–4 and hides dots 5–7.
        if(dots != null && indicatorCount <= dots.size()){
            for(int i = 0; i < dots.size(); i++){
                if(i >= indicatorCount){
                    // Both the dot and its wrapper cell are hidden, so the cell's fixed width no
                    // longer takes space.
                    dots.get(i).setVisibility(GONE);
                    ((View)dots.get(i).getParent()).setVisibility(GONE);
                }else{
                    dots.get(i).setVisibility(VISIBLE);
                    ((View)dots.get(i).getParent()).setVisibility(VISIBLE);
                }
            }
        }
    }

    /**
     * 选择点，通过设置图片；
     * 并设置比例从0.25到1的动画；
     * @param position
     */
    public void selectDot(int position){
        // Every dot is reset to the normal bitmap first, so only the dot at position ends up
        // selected.
        for(ImageView dot : dots){
            dot.setImageBitmap(normalBitmap);
        }
        dots.get(position).setImageBitmap(selectedBitmap);
        ImageView imageView = dots.get(position);
        ObjectAnimator growX = ObjectAnimator.ofFloat(imageView, "scaleX", new float[]{0.25f, 1f});
        ObjectAnimator growY = ObjectAnimator.ofFloat(imageView, "scaleY", new float[]{0.25f, 1f});
        // A still-running grow set is cancelled so it cannot keep scaling while the new one runs.
        if(scaleAnimator != null && scaleAnimator.isRunning()){
            scaleAnimator.cancel();
            scaleAnimator = null;
        }
        scaleAnimator = new AnimatorSet();
        scaleAnimator.play(growX).with(growY);
        scaleAnimator.setDuration(100L);
        scaleAnimator.start();
    }

    /**
     * 开始做图片动画，从fromIndex点 到 toIndex点；
     * @param fromIndex
     * @param toIndex
     */
    public void switchDot(int fromIndex, int toIndex){
        boolean hasAnim = false;
        // A negative fromIndex means there is no previous dot, so only the grow animation runs.
        if(fromIndex < 0){
            hasAnim = true;
            fromIndex = 0;
        }
        // A negative or unchanged target sets both indexes to 0. For example, switchDot(3,3)
        // animates dot 0 shrinking and hands over to dot 0.
        if(toIndex < 0 || toIndex == fromIndex){
            fromIndex = 0;
            toIndex = 0;
        }
        
        //目标圆点从0.25放大到1，当前圆点从1缩小到0.25
        ImageView fromIv = dots.get(fromIndex);
        ImageView toIv = dots.get(toIndex);
        ObjectAnimator shrinkX = ObjectAnimator.ofFloat(fromIv, "scaleX", new float[]{1f, 0.25f});
        ObjectAnimator shrinkY = ObjectAnimator.ofFloat(fromIv, "scaleY", new float[]{1f, 0.25f});
        if(scaleDownAnimator != null && scaleDownAnimator.isRunning()){
            scaleDownAnimator.cancel();
            scaleDownAnimator = null;
        }

        scaleDownAnimator = new AnimatorSet();
        scaleDownAnimator.play(shrinkX).with(shrinkY);
        scaleDownAnimator.setDuration(100L);

        ObjectAnimator growX = ObjectAnimator.ofFloat(toIv, "scaleX", new float[]{0.25f, 1f});
        ObjectAnimator growY = ObjectAnimator.ofFloat(toIv, "scaleY", new float[]{0.25f, 1f});
        if(scaleUpAnimator != null && scaleUpAnimator.isRunning()){
            scaleUpAnimator.cancel();
            scaleUpAnimator = null;
        }

        scaleUpAnimator = new AnimatorSet();
        scaleUpAnimator.play(growX).with(growY);
        scaleUpAnimator.setDuration(100L);
        // The grow set is started here only when there was no previous dot. Otherwise only the
        // shrink starts, and SwitchAnimatorListener receives this view and both dots.
        if(hasAnim){
            scaleUpAnimator.start();
        }else{
            // The listener is attached to shrinkX alone, not to the set, so it gets that single
            // animator's events.
            shrinkX.addListener(new SwitchAnimatorListener(this, fromIv, toIv));
            scaleDownAnimator.start();
        }
    }
}
