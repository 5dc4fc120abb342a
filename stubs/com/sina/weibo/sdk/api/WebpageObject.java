// Stand-in for the Weibo SDK (com.sina.weibo.sdk), which cannot be had: a shared web page card.
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

public class WebpageObject {

    public String actionUrl;
    public String identify;
    public String title;
    public String description;
    public String defaultText;

    /** Nothing here shows the thumbnail, so it is not kept. */
    public void setThumbImage(Bitmap bitmap) {
    }
}
