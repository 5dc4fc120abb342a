/*
 * Shows a list of ImageInfo as ViewPager pages, one SimpleDraweeView each, with a dot row marking
 * the current page. A posted Runnable turns the page every CYCLE_DELAY ms and re-posts itself.
 * Touches, detach and reattach pause and resume that chain, while the cycling flag records whether
 * it should be running at all. setImageResources replaces the data, rebuilds pages and dots, and
 * restarts the timer. Page taps reach the listener through the adapter with the page index.
 */
package com.valbeto.ttclub.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.milemex.ttclub.R;

import java.util.ArrayList;

/**
 * A banner carousel: pictures from URLs turn by themselves every few seconds, with a row of dots
 * for the current one. A tap on a picture goes to the listener with its index.
 */
public class ImageCycleView extends FrameLayout {

    public static class ImageInfo {
        public String title;
        public String url;
    }

    public interface ImageCycleListener {
        void onImageClick(int position, View imageView);
    }

    /**
     * 3000 ms between automatic turns, and also the wait after a finger lifts before the next
     * turn.
     */
    private static final long CYCLE_DELAY = 3000L;

    private final ViewPager viewPager;
    private final LinearLayout dotGroup;
    private final ArrayList<ImageInfo> infos = new ArrayList<>();
    private final CycleAdapter adapter = new CycleAdapter();
    private ImageCycleListener listener;
    private Drawable defaultDrawable;
    /**
     * Set and cleared by dispatchTouchEvent; read only through isIsTouchDown.
     */
    private boolean isTouchDown;
    /**
     * True from startImageCycle to stopImageCycle; touch and attach handling re-post the task only
     * while it is set, so a stopped carousel stays stopped.
     */
    private boolean cycling;

    private final Runnable cycleTask = new Runnable() {
        @Override
        public void run() {
            // Wraps to the first page: with 3 images, page 2 gives (2 + 1) % 3 = 0. With 0 or 1
            // image nothing turns, but the task still re-posts itself.
            int count = infos.size();
            if (count > 1) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % count, true);
            }
            // The same Runnable instance is always posted, so one removeCallbacks(cycleTask) stops
            // the whole chain.
            postDelayed(this, CYCLE_DELAY);
        }
    };

    public ImageCycleView(Context context) {
        this(context, null);
    }

    public ImageCycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Keeps the dots in step with both swipes and automatic turns.
                selectDot(position);
            }
        });
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        dotGroup = new LinearLayout(context);
        dotGroup.setOrientation(LinearLayout.HORIZONTAL);
        int gap = getResources().getDimensionPixelSize(R.dimen.widget_gap);
        dotGroup.setPadding(gap, gap, gap, gap);
        // The dot row overlays the bottom centre of the pictures.
        addView(dotGroup, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
    }

    /** The picture shown while an image loads or when it can't be had. */
    public void setDefaultDrawable(Drawable drawable) {
        defaultDrawable = drawable;
    }

    public void setImageResources(ArrayList<ImageInfo> imageInfos, ImageCycleListener cycleListener) {
        listener = cycleListener;
        // Copying into infos means later changes to the caller's list don't reach the adapter; a
        // null list empties the carousel.
        infos.clear();
        if (imageInfos != null) {
            infos.addAll(imageInfos);
        }
        // With getItemPosition returning POSITION_NONE, this makes the pager drop and rebuild
        // every page.
        adapter.notifyDataSetChanged();
        viewPager.setCurrentItem(0, false);

        dotGroup.removeAllViews();
        int size = getResources().getDimensionPixelSize(R.dimen.widget_dot_size);
        // The size > 1 test adds no dots for a single image; 4 images give 4 dots, each with half
        // a dot's width of margin on each side.
        for (int i = 0; i < infos.size() && infos.size() > 1; i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.leftMargin = size / 2;
            lp.rightMargin = size / 2;
            dotGroup.addView(dot, lp);
        }
        // The first dot is marked directly rather than waiting for a page-change callback.
        selectDot(0);
        // Restarts the timer, so the first turn comes CYCLE_DELAY after the images are set.
        startImageCycle();
    }

    public void startImageCycle() {
        // Removing any pending post first means repeated calls never run two chains.
        stopImageCycle();
        cycling = true;
        postDelayed(cycleTask, CYCLE_DELAY);
    }

    public void stopImageCycle() {
        cycling = false;
        removeCallbacks(cycleTask);
    }

    /** True while a finger is down on the carousel. */
    public boolean isIsTouchDown() {
        return isTouchDown;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                isTouchDown = true;
                // The carousel holds still under the finger and goes on turning afterwards.
                if (cycling) {
                    removeCallbacks(cycleTask);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isTouchDown = false;
                // Removing before posting leaves exactly one pending turn, and the full delay
                // counts from the moment the finger lifts.
                if (cycling) {
                    removeCallbacks(cycleTask);
                    postDelayed(cycleTask, CYCLE_DELAY);
                }
                break;
            default:
                break;
        }
        // The event still reaches the pager, so swipes and taps work while the cycle is paused.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Pending turns are dropped while detached, but cycling stays set, so onAttachedToWindow
        // can resume.
        removeCallbacks(cycleTask);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (cycling) {
            removeCallbacks(cycleTask);
            postDelayed(cycleTask, CYCLE_DELAY);
        }
    }

    private void selectDot(int position) {
        for (int i = 0; i < dotGroup.getChildCount(); i++) {
            dotGroup.getChildAt(i).setBackgroundResource(
                    i == position ? R.drawable.widget_dot_selected : R.drawable.widget_dot_normal);
        }
    }

    private class CycleAdapter extends PagerAdapter implements OnClickListener {

        @Override
        public int getCount() {
            return infos.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is the view itself, as instantiateItem returns it.
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // Pages are rebuilt whenever the images are set anew.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageInfo info = infos.get(position);
            SimpleDraweeView imageView = new SimpleDraweeView(getContext());
            imageView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
            if (defaultDrawable != null) {
                imageView.getHierarchy().setPlaceholderImage(defaultDrawable);
            }
            imageView.setContentDescription(info.title);
            if (info.url != null) {
                imageView.setImageURI(Uri.parse(info.url));
            }
            // The index stored here is read back as an Integer in onClick.
            imageView.setTag(position);
            imageView.setOnClickListener(this);
            container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // The tag is the page's index in infos; it stays correct because every page is
                // rebuilt whenever infos changes.
                listener.onImageClick((Integer) v.getTag(), v);
            }
        }
    }
}
