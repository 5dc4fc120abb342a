// Stand-in for the Weibo SDK (com.sina.weibo.sdk), which cannot be had: shared text.
package com.sina.weibo.sdk.api;

public class TextObject {

    public String title;
    public String text;
}
