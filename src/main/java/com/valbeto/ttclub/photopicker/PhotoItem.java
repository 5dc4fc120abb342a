package com.valbeto.ttclub.photopicker;

/**
 * 
 * 照片项
 * 
 */

public class PhotoItem {
	/**名称*/
	public String name;
	/**图片路径*/
	public String path;
	/**旋转角度*/
	public int orientation = 0;
	/**添加时间*/
	public long dateAdded;
	/**是否选中*/
	public boolean selected = false;
}
