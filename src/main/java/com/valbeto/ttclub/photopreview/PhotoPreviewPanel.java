/*
 * Builds a full-screen, swipeable photo preview. setData copies the paths and start position into
 * the panel, refreshes the pager adapter, which creates one PhotoPageView per position, and jumps
 * to the start page. Each page loads a web address through ImageLoader or decodes a local file
 * directly. A long press offers a save action that copies the loader's cached file into the app
 * cache directory through TaskScheduler and then reports the result with a toast.
 */
package com.valbeto.ttclub.photopreview;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.milemex.ttclub.R;
import com.valbeto.ttclub.image.ImageLoader;
import com.valbeto.ttclub.storage.AppCacheDir;
import com.valbeto.ttclub.util.BitmapUtils;
import com.valbeto.ttclub.util.DeviceInfo;
import com.valbeto.ttclub.util.DisplayCompat;
import com.valbeto.ttclub.util.ImageItem;
import com.valbeto.ttclub.util.StringUtils;
import com.valbeto.ttclub.util.TaskScheduler;
import com.valbeto.ttclub.util.ToastUtils;
import com.valbeto.ttclub.fileio.FileUtils;
import com.valbeto.ttclub.widget.ActionSheetPanel;
import com.valbeto.ttclub.widget.BasePanel;
import com.valbeto.ttclub.widget.FixedViewPager;

import java.io.File;
import java.util.ArrayList;

class PhotoPreviewPanel extends BasePanel{
	
	/**
	 * Panel-owned copy of the paths; the adapter and PageChangeListener read its size as the page
	 * count.
	 */
	ArrayList<String> photoPaths = new ArrayList<String>();
	
	private PhotoPagerAdapter pagerAdapter;
	private FixedViewPager viewPager;
	
	/** 当前位置索引 **/
	private int currentIndex = 0;
	
	TextView pageIndexText;
	
	public PhotoPreviewPanel(Context context) {
		super(context, false);
		initPanel();
		setCancelTouchOutside(false);
		setDimValue(0.8f);
		setAnimation(R.style.SlideRight2LeftAnim);
	}

	@Override
	protected View onCreateContentView() {
		View contentView = View.inflate(mContext, R.layout.image_preview_layout, null);
		initViews(contentView);
		return contentView;
	}

	@Override
	protected FrameLayout.LayoutParams getLayoutParams() {
		// -1 is MATCH_PARENT, so the content fills its container.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
		params.gravity = Gravity.CENTER;
		return params;
	}

	private void initViews(View contentView) {
		viewPager = (FixedViewPager) contentView.findViewById(R.id.image_preview_viewpager);
		pageIndexText = (TextView) contentView.findViewById(R.id.image_preview_page_index);
		View backBtn = contentView.findViewById(R.id.image_preview_back);
		// With a translucent status bar, content can draw under the bar, so the back button is
		// moved down by the bar height.
		if(DisplayCompat.isStatusBarTranslucent()) {
			int height = DisplayCompat.getStatusBarHeight(mContext);
			FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) backBtn.getLayoutParams();
			layoutParams.topMargin = layoutParams.topMargin + height;
		}
		
		backBtn.setOnClickListener(new PanelCloseListener(this));
		
		pagerAdapter = new PhotoPagerAdapter();
		viewPager.setAdapter(pagerAdapter);
		// Only a page selection updates the counter; setData writes the first counter text itself.
		viewPager.setOnPageChangeListener(new PageChangeListener(this));
	}
	
	/**
	 * Uses pagerAdapter, pageIndexText and viewPager, which initViews sets, so the content view
	 * must exist before this is called.
	 */
	public void setData(PhotoPreviewData data) {
		// Clearing first means a second call replaces the list rather than appending to it.
		photoPaths.clear();
		photoPaths.addAll(data.photoPaths);
		
		currentIndex = data.index;
		// The adapter must see the new count before setCurrentItem, or the pager would have no
		// page to move to.
		pagerAdapter.notifyDataSetChanged();
		// For index 2 of 4 photos the counter reads 3/4.
		pageIndexText.setText((currentIndex + 1) + "/" + photoPaths.size());
		viewPager.setCurrentItem(currentIndex);
	}
	
	/**
	 * Builds a fresh PhotoPageView for each position the pager asks for; pages are not reused.
	 */
	private class PhotoPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return photoPaths.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself as the key object, so an identity
			// comparison is enough.
			return view == object;
		}
		
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the view the pager passes back as its key object.
			container.removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			PhotoPageView pageView = new PhotoPageView(mContext);
			// Out-of-range positions pass null, which setPhoto treats as empty, leaving the page
			// blank.
			pageView.setPhoto(position < photoPaths.size() ? photoPaths.get(position): null);
			container.addView(pageView, new ViewGroup.LayoutParams(-1, -1));
			return pageView;
		}
		
	}

	/**
	 * 图片预览容器的滑动切换界面
	 */
	class PhotoPageView extends FrameLayout {
		
		PhotoView photoView;
		
		/** 等待显示的文字 **/
		TextView loadingText;
		
		/**
		 * Path of the photo on this page, used by the save menu; stays null until setPhoto gets a
		 * non-empty path.
		 */
		String currentPath;

		public PhotoPageView(Context context) {
			super(context);
			// The photo view is added before the text, so the loading text is drawn on top of the
			// image.
			initPhotoView();
			initLoadingText();
		}
		
		private void initLoadingText() {
			loadingText = new TextView(getContext());
			loadingText.setTextColor(getResources().getColor(R.color.white));
			// The size is given in pixels because getDimensionPixelSize already converts the
			// resource to pixels.
			loadingText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.space_18));
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-2, -2);
			params.gravity = Gravity.CENTER;
			addView(loadingText, params);
		}

		private void initPhotoView() {
			photoView = new PhotoView(getContext());
			// A long press on the image opens the save menu for this page.
			photoView.setOnLongClickListener(new PhotoLongClickListener(this));
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
			addView(photoView, params);
		}

		public void setPhoto(String photoPath) {
			// For an empty or null path nothing is loaded and currentPath keeps its old value.
			if(StringUtils.isEmpty(photoPath)) {
				return;
			}
			currentPath = photoPath;
			// Only http and https addresses load through ImageLoader, with ImageLoadCallback
			// updating this page later; any other path is treated as a local file.
			if(photoPath.startsWith("http://") || photoPath.startsWith("https://")) {
				loadingText.setVisibility(View.VISIBLE);
				loadingText.setText(getResources().getString(R.string.loading));
				ImageLoader.load(photoPath, new ImageLoadCallback(this));
			} else {
				loadingText.setVisibility(View.GONE);
				//decode 本地图片
				Bitmap bitmap = BitmapUtils.decodeSampledBitmap(photoPath, DeviceInfo.screenWidth, DeviceInfo.screenHeight);
				photoView.setImageBitmap(bitmap);
			}
		}
		
		/**
		 * Shows an action sheet with a single save item; choosing it calls savePhoto with the same
		 * path.
		 */
		final void showSaveMenu(String photoPath) {
			currentPath = photoPath;
			ActionSheetPanel sheetPanel = new ActionSheetPanel(getContext());
			ActionSheetPanel.ActionSheetItem item = new ActionSheetPanel.ActionSheetItem();
			item.title = getResources().getString(R.string.photo_save);
			item.id = "save";
			sheetPanel.addSheetItem(item);
			sheetPanel.setSheetItemClickListener(new SaveMenuClickListener(this, photoPath));
			sheetPanel.showPanel();
		}

		final void savePhoto(String photoPath) {
			// Saving copies ImageLoader's cached file for the path; if none is found, failure is
			// reported at once and no task starts.
			File cacheFile = ImageLoader.getCachedFile(photoPath);
			if(cacheFile == null) {
				ToastUtils.showToast(getContext(), R.string.save_failed);
			} else {
				ImageItem saveResult = new ImageItem();
				saveResult.selected = true;//作为保存是否成功的标记
				String fileName = FileUtils.getFileName(photoPath, true);
				String savePath = AppCacheDir.getInstance().getCacheDirPath() + fileName;
				// Both runnables share saveResult: the copy clears its flag on error and the
				// result runnable reads it, so the result runnable must run after the copy.
				TaskScheduler.execute(1, new SaveFileRunnable(this, cacheFile, savePath, saveResult), new SaveResultRunnable(this, saveResult, savePath));
			}
			
		}
	}
	
}
