/*
 * Holds one album entry: its bitmap, its file path and whether it is selected.
 */
package com.valbeto.ttclub.util;

import android.graphics.Bitmap;

/**
 * 相册选择控件
 */
public class ImageItem
{
    public Bitmap bitmap;
    public String path;
    public boolean selected;
}
