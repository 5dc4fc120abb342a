/*
 * Builds the panel that lists share platforms as a grid of icon-and-label tiles inside a
 * height-capped scroll view. populatePlatforms takes the registered platforms and adds one tile
 * for each. The grid measures tiles into fixed-size cells, spreads spare width into the column
 * gaps, and stores each tile's cell position in its layout params for layout to read. A tap on a
 * tile reports that tile's platform to the listener, which must be set before populatePlatforms or
 * no tiles are added.
 */
package com.valbeto.ttclub.share;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.milemex.ttclub.R;
import com.valbeto.ttclub.widget.BasePanel;

import java.util.ArrayList;

class SharePanel extends BasePanel {

	/**
	 * Null until onCreateContentView creates it, and populatePlatforms adds tiles to it.
	 */
	private PlatformScrollView contentView;
	private OnPlatformSelectedListener listener;
	private Intent shareIntent;

	public SharePanel(Context context) {
		super(context);
	}

	@Override
	protected View onCreateContentView() {
        contentView = new PlatformScrollView(mContext);
		return contentView;
	}

	public void setListener(OnPlatformSelectedListener listener) {
		this.listener = listener;
	}

	/**
	 * Does nothing when no listener is set. The registry returns its own copy of the list, so
	 * nothing here alters the shared list. Each call appends tiles, so calling it twice shows
	 * every platform twice.
	 */
	public void populatePlatforms(Intent shareIntent) {
		if (listener != null) {
			this.shareIntent = shareIntent;
			ArrayList<SharePlatform> platforms = SharePlatformRegistry.getPlatforms(mContext);
			if (!platforms.isEmpty()) {
				for (int i = 0; i < platforms.size(); i++) {
					SharePlatform platform = platforms.get(i);
					contentView.addPlatform(platform);
				}
			}
		}
	}

	public static interface OnPlatformSelectedListener {

		public void onPlatformSelected(SharePlatform platform);

	}

	/**
	 * 分享面板平台项的界面
	 *
	 */
	private static class PlatformItemView extends LinearLayout {
		private ImageView iconView;
		private TextView labelView;
		/**
		 * Set by bind and read back by the click handler, which uses it to know which platform the
		 * tapped tile stands for.
		 */
		private SharePlatform platform;

		public PlatformItemView(Context context) {
			super(context);
			init(context);
		}

		private void init(Context context) {
			setOrientation(LinearLayout.VERTICAL);
			buildIcon();
			buildLabel();
			setBackgroundResource(R.drawable.share_platform_item_bg);
		}

		/**
		 * The icon has a fixed size from resources and is neither focusable nor clickable, so taps
		 * reach the tile itself, which holds the click listener.
		 */
		private void buildIcon() {
			Resources res = getResources();
			Context context = getContext();
			iconView = new ImageView(context);
			iconView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			iconView.setFocusable(false);
			iconView.setClickable(false);
			int width = res.getDimensionPixelSize(R.dimen.share_platform_item_icon_width);
			int height = res.getDimensionPixelSize(R.dimen.share_platform_item_icon_height);

			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height);
			lp.topMargin = res.getDimensionPixelSize(R.dimen.share_platform_item_icon_marginTop);
			lp.gravity = Gravity.CENTER_HORIZONTAL;
			addView(iconView, lp);
		}

		private void buildLabel() {
			Resources res = getResources();
			Context context = getContext();
			labelView = new TextView(context);
			labelView.setFocusable(false);
			labelView.setClickable(false);
			labelView.setGravity(Gravity.CENTER);
			// The dimension is already converted to pixels, so it is applied in pixel units rather
			// than being scaled again.
			labelView.setTextSize(TypedValue.COMPLEX_UNIT_PX, res.getDimensionPixelSize(R.dimen.share_platform_item_text_size));
			labelView.setTextColor(res.getColor(R.color.share_platform_text_color));
			labelView.setSingleLine(false);
			labelView.setMaxLines(2);
			labelView.setEllipsize(TextUtils.TruncateAt.END);

			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			lp.gravity = Gravity.CENTER;
			lp.topMargin = res.getDimensionPixelSize(R.dimen.share_platform_item_text_marginTop);
			lp.leftMargin = res.getDimensionPixelSize(R.dimen.share_platform_item_text_marginHorizontal);
			lp.rightMargin = res.getDimensionPixelSize(R.dimen.share_platform_item_text_marginHorizontal);
			addView(labelView, lp);
		}

		public void bind(SharePlatform platform) {
			this.platform = platform;
			iconView.setImageDrawable(platform.icon);
			labelView.setText(platform.label);
		}

		public SharePlatform getPlatform() {
			return platform;
		}
	}
	
	/**
	 * Carries a tile's computed size and cell origin from measuring to layout. Margins stay zero
	 * unless they are set, and any margin would shrink the tile inside its cell.
	 */
	private class PlatformLayoutParams extends ViewGroup.MarginLayoutParams {
		public int x;
		public int y;

		public PlatformLayoutParams() {
			super(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		}
		
		/**
		 * Example with item 100 by 80, gaps 33 and 10, at column 2 and row 1: width 100, height
		 * 80, x = 2 * 133 = 266, y = 1 * 90 = 90. Both x and y are relative to the grid's padded
		 * origin.
		 */
		public void position(int itemWidth, int itemHeight, int itemWidthGap, int itemHeightGap, int spanX, int spanY){
			width = itemWidth - leftMargin - rightMargin;
	        height = itemHeight - topMargin - bottomMargin;
			
			x = spanX * (itemWidth + itemWidthGap) + leftMargin;
			y = spanY * (itemHeight + itemHeightGap) + topMargin;
		}
	}
	

	/**
	 * Lays out children left to right and top to bottom in a grid of equal cells whose size and
	 * minimum gaps come from dimension resources.
	 */
	private static class PlatformGridLayout extends ViewGroup {
		private int itemWidth;
        private int itemHeight;
        private int itemGapWidth;
        private int itemGapHeight;
		
		public PlatformGridLayout(Context context) {
			super(context);
			Resources res = getResources();
			itemWidth = res.getDimensionPixelSize(R.dimen.share_platform_item_width);
			itemHeight = res.getDimensionPixelSize(R.dimen.share_platform_item_height);
			itemGapWidth = res.getDimensionPixelSize(R.dimen.share_platform_item_width_gap);
			itemGapHeight = res.getDimensionPixelSize(R.dimen.share_platform_item_height_gap);
		}
                
        /**
         * Overloads the ViewGroup method with grid arguments. Index 5 with 4 columns falls in
         * column 1, row 1. Each child gets an exact spec, so every tile takes the cell size
         * whatever its content. With no columns nothing is measured.
         */
        protected void measureChild(View child, int itemWidthGap, int itemHeightGap, int index, int columns, int rows) {
            if (child != null && columns > 0) {
                int itemWidth = this.itemWidth;
                int itemHeight = this.itemHeight;

                int spanX = index % columns;
                int spanY = index / columns;

                PlatformLayoutParams lp = (PlatformLayoutParams) child.getLayoutParams();
                lp.position(itemWidth, itemHeight, itemWidthGap, itemHeightGap, spanX, spanY);

                int childWidthSpec = MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY);
                int childHeightSpec = MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);
                child.measure(childWidthSpec, childHeightSpec);
            }
        }

	    @Override
	    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
	        int giveHeight = MeasureSpec.getSize(heightMeasureSpec);
	        int giveWidth = MeasureSpec.getSize(widthMeasureSpec);
	        int childCount = getChildCount();
	        
	        int itemWidth = this.itemWidth;
	        int itemHeight = this.itemHeight;
	        int itemGapWidth = this.itemGapWidth;
	        int itemGapHeight = this.itemGapHeight;
	        
	        // The remainder of the width is shared out among the gaps so the columns reach both
	        // edges. Example: width 500, item 100, gap 10 gives 510 / 110 = 4 columns. The
	        // remainder 500 - 400 - 30 = 70 over 3 gaps adds 23, so each gap becomes 33.
	        int columns = (giveWidth + itemGapWidth) / (itemWidth + itemGapWidth);
	        // When no column fits, rows stays 1 whatever the child count.
	        int rows = 1;
	        // With a single column there is no gap to widen, and dividing by columns - 1 would
	        // divide by zero.
	        if (columns > 1) {
	            itemGapWidth += (giveWidth - columns * itemWidth - (columns - 1) * itemGapWidth) / (columns - 1);
	        }
	        // Rows are the child count divided by columns, rounded up: 6 children in 4 columns
	        // give 1 + 1 = 2 rows.
	        if (columns > 0) {
	            rows = childCount / columns;
	            if ((childCount % columns) > 0) {
	                rows += 1;
	            }
	        }
	        
	        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom());
	        // Example with 2 rows of height 80, a gap of 10 and no padding: 160 + 10 = 170.
	        int sumHeight = getPaddingTop() + getPaddingBottom() + rows * itemHeight + (rows - 1) * itemGapHeight;//这里还要加上padding和间距
	        // The grid is never shorter than the height it was given, but it may be taller, which
	        // leaves scrolling to the parent.
	        int maxHeight = (sumHeight >= giveHeight ? sumHeight : giveHeight);
	        setMeasuredDimension(giveWidth, maxHeight);

	        int itemWidthGap = itemGapWidth;

	        for (int i = 0; i < childCount; i++) {
	            measureChild(getChildAt(i), itemWidthGap, itemGapHeight, i, columns, rows);
	        }
	        setMeasuredDimension(giveWidth, maxHeight);
	    }
	    
	    @Override
	    protected void onLayout(boolean changed, int l, int t, int r, int b) {
	        // Places each visible child at the origin stored during measuring, offset by padding,
	        // at its stored size. Gone children keep their cell index, so their cell stays empty.
	        int childCount = getChildCount();
	        for (int i = 0; i < childCount; i++) {
	        	View child = getChildAt(i);
	            if (child != null && child.getVisibility() != View.GONE) {
	                PlatformLayoutParams lp = (PlatformLayoutParams) child.getLayoutParams();

	                int childL = lp.x + getPaddingLeft();
	                int childT = lp.y + getPaddingTop();
	                int childR = childL + lp.width;
	                int childB = childT + lp.height;

	                child.layout(childL, childT, childR, childB);
	            }
	        }
	    }
	}


	/**
	 * Scroll container for the grid. As an inner class it can read the panel's listener, so tile
	 * clicks are forwarded to it from here.
	 */
	private class PlatformScrollView extends ScrollView implements View.OnClickListener {
		private PlatformGridLayout grid;
		private int maxHeight;

		public PlatformScrollView(Context context) {
			super(context);
			init();
			setBackgroundResource(R.drawable.share_panel_bg);
		}

		private void init() {
			setVerticalScrollBarEnabled(false);
			Resources res = getResources();
			maxHeight = res.getDimensionPixelSize(R.dimen.share_panel_max_height);
			grid = new PlatformGridLayout(getContext());
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			lp.gravity = Gravity.CENTER_HORIZONTAL;
			lp.topMargin = res.getDimensionPixelSize(R.dimen.share_panel_marginTop);
			lp.bottomMargin = res.getDimensionPixelSize(R.dimen.share_panel_marginBottom);
			lp.leftMargin = res.getDimensionPixelSize(R.dimen.share_panel_marginHorizontal);
			lp.rightMargin = lp.leftMargin;
			addView(grid, lp);
		}
		
		/**
		 * Each tile gets fresh grid layout params, because the grid casts every child's params to
		 * that type.
		 */
		public void addPlatform(SharePlatform platform){
			PlatformItemView view = new PlatformItemView(getContext());
			view.setOnClickListener(this);
			view.bind(platform);
			PlatformLayoutParams lp = new PlatformLayoutParams();
			grid.addView(view, lp);
		}

		@Override
		public void onClick(View v) {
			if (listener != null && v instanceof PlatformItemView){
				if (listener != null){
					PlatformItemView view = (PlatformItemView) v;
					SharePlatform p = view.getPlatform();
					listener.onPlatformSelected(p);
				}
			}	
		}

		/**
		 * The first measure finds the natural height. That height is capped at the smaller of the
		 * screen height and the max-height resource, and the view is then measured again with
		 * exact specs so the grid fits the capped height. Example: content 900, screen 1280, max
		 * 600 gives 600.
		 */
		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			int width = getMeasuredWidth();
			int height = getMeasuredHeight();
			DisplayMetrics dm = getResources().getDisplayMetrics();
			int limit = Math.min(dm.heightPixels, maxHeight);
			if (height > limit) {
				height = limit;
			}
			setMeasuredDimension(width, height);
			super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		}
	}

}
