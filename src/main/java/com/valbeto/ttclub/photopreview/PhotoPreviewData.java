/*
 * Carries the photo paths, local or remote, and the start position for one preview.
 */
package com.valbeto.ttclub.photopreview;

import java.util.ArrayList;

public class PhotoPreviewData {
	/** 图片路径，本地文件路径或网络地址 **/
	public ArrayList<String> photoPaths = new ArrayList<String>();
	/** 开始预览的图片位置 **/
	public int index = 0;
}
