/*
 * Lays out a RadioGroup's visible children left to right in rows, wrapping to a new row when the
 * next child would pass the group's width. onMeasure and onLayout walk the children with the same
 * arithmetic: x is the running right edge, row counts wrapped rows, and y is the bottom of the
 * current child, so both passes put each child on the same row. When a child wraps, the row
 * spacing depends on the static screen-size fields of DeviceInfo, which both passes read.
 */
package com.valbeto.ttclub.shopping.product.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioGroup;

import com.valbeto.ttclub.util.DeviceInfo;

public class FlowRadioGroup extends RadioGroup {

    public FlowRadioGroup(Context context) {
        super(context);
    }

    public FlowRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The spec size is used whatever its mode, so the group always reports the full width it
        // is offered.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int childCount = getChildCount();
        // Starts 10 px in from the left, as onLayout does, so both wrap at the same child.
        int x = 10;
        // With no visible children y never changes, and the group measures 30 px high.
        int y = 30;
        int row = 0;
        for (int index = 0; index < childCount; index++) {
            final View child = getChildAt(index);
            if (child.getVisibility() != View.GONE) {
                // A spec of 0 is size 0 with mode UNSPECIFIED, so each child reports its natural
                // size regardless of the group's width.
                child.measure(0, 0);
                int childWidth = child.getMeasuredWidth();
                int childHeight = child.getMeasuredHeight();
                x += (childWidth + 10);
                // y is the bottom of this child on its row; after the loop it holds the last
                // visible child's bottom, which becomes the measured height.
                y = row * (childHeight + 10) + (childHeight + 10);
                // child no longer fits in the current row: wrap to the next one
                if (x > width) {
                    // The first child does not open a new row, even when it alone is wider than
                    // the group.
                    if (index != 0)
                        row++;
                    if (childWidth >= width)
                        childWidth = width - 30;
                    // Example: width 300 and children 100 wide give x = 120, then 230, then 340.
                    // 340 exceeds 300, so the third child wraps, x becomes 120, and the child sits
                    // at 20..120 on row 1.
                    x = childWidth + 20;
                    // Row spacing depends on the DeviceInfo screen-size bucket; onLayout uses the
                    // same offsets.
                    if (DeviceInfo.minSideDp >= 720 && DeviceInfo.maxSideDp > 800
                            && DeviceInfo.maxSideDp <= 1280)
                        y = row * (childHeight + 10) + (childHeight + 20);
                    else if (DeviceInfo.minSideDp > 720 && DeviceInfo.maxSideDp > 1280)
                        y = row * (childHeight + 20) + (childHeight + 10);
                    else
                        y = row * (childHeight + 10) + (childHeight + 15);
                }
            }
        }
        setMeasuredDimension(width, y);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = getChildCount();
        int width = r - l;
        int x = 10;
        int y = 0;
        int row = 0;
        for (int index = 0; index < childCount; index++) {
            final View child = getChildAt(index);
            if (child.getVisibility() != View.GONE) {
                int childWidth = child.getMeasuredWidth();
                int childHeight = child.getMeasuredHeight();
                x += childWidth + 10;
                y = row * (childHeight + 10) + (childHeight + 10);
                // child no longer fits in the current row: wrap to the next one
                if (x > width) {
                    if (index != 0)
                        row++;
                    if (childWidth >= width)
                        childWidth = width - 30;
                    x = childWidth + 20;
                    if (DeviceInfo.minSideDp >= 720
                            && DeviceInfo.maxSideDp > 800 && DeviceInfo.maxSideDp <= 1280)
                        y = row * (childHeight + 10) + (childHeight + 20);
                    else if (DeviceInfo.minSideDp > 720 && DeviceInfo.maxSideDp > 1280)
                        y = row * (childHeight + 20) + (childHeight + 10);
                    else
                        y = row * (childHeight + 10) + (childHeight + 15);
                }
                // x is the child's right edge and y its bottom. A child clamped to width - 30 is
                // laid out at that narrower width.
                child.layout(x - childWidth, y - childHeight, x, y);
            }
        }
    }
}
