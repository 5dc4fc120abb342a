/*
 * Feeds PhotoItems to a grid, one ImageItemView per cell. The setters only store values, and
 * getView hands them to a view only when it creates one. They must therefore be set before the
 * grid first asks for views, because recycled views keep what they were built with.
 */
package com.valbeto.ttclub.photopicker;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.valbeto.ttclub.util.BitmapCache;

import java.util.ArrayList;

/**
 * 
 * 图片adapter
 * 
 */
class ImageGridAdapter extends ArrayAdapter<PhotoItem>{

	
	private int selectedPosition;

	private ImageItemView.ImageItemListener itemListener;
	
	private int selectionMode = -1;

	private BitmapCache checkListener;
	
	public ImageGridAdapter(Context context, ArrayList<PhotoItem> items) {
		super(context, 0,items);
	}
	
	/**
	 * The count is stored in selectedPosition, which getView passes to each new ImageItemView's
	 * constructor.
	 */
	public void setColumnCount(int count){
		selectedPosition = count;
	}

	
	public void setItemListener(ImageItemView.ImageItemListener itemListener) {
		this.itemListener = itemListener;
	}
	
	/**
	 * 设置选择模式
	 * @param selectionMode
	 */
	public void setSelectedPosition(int selectionMode) {
		// Stored in selectionMode, which starts at -1, and applied to item views created after
		// this call.
		this.selectionMode = selectionMode;
	}

	/**
	 * 设置 图片缓存
	 * @param checkListener
	 */
	public void setCheckListener(BitmapCache checkListener){
		this.checkListener = checkListener;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageItemView itemView ;
		// Only new views are configured. A recycled convertView is just rebound to the item at
		// this position.
		if(convertView == null) {
			itemView = new ImageItemView(getContext(),selectedPosition);
			itemView.setItemListener(itemListener);
			itemView.setSelectionMode(selectionMode);
			itemView.setCheckListener(checkListener);
			convertView = itemView;
		}else {
			itemView = (ImageItemView) convertView;
		}
		itemView.bind(getItem(position));

		return convertView;
	}

}
