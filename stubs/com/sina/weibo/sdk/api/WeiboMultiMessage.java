// Stand-in for the Weibo SDK (com.sina.weibo.sdk), which cannot be had: a share of text, image
// and web page.
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {

    public TextObject textObject;
    public ImageObject imageObject;
    public WebpageObject mediaObject;
}
