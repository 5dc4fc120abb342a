package com.valbeto.ttclub.share;

import android.graphics.drawable.Drawable;

public class SharePlatform {
	
	//平台唯一标识
	public String key;
	//平台显示的名称
	public String label;
	//平台显示的图标
	public Drawable icon;
	//平台支持的分享类型：1 直接分享，2 弹出应用选择框
	public int type = 1;

}
