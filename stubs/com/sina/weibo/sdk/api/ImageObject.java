// Stand-in for the Weibo SDK (com.sina.weibo.sdk), which cannot be had: a shared image.
package com.sina.weibo.sdk.api;

public class ImageObject {

    public String imagePath;
    public byte[] imageData;
}
