/*
 * An immutable pair of the code that is typed and matched in text and the assets path of its
 * image.
 */
package com.valbeto.ttclub.emoji;

/**
 * 一个表情：文本中的表情代码，以及它在 assets 中的图片路径
 */
public class Emoticon {

    private final String content;
    private final String iconPath;

    public Emoticon(String content, String iconPath) {
        this.content = content;
        this.iconPath = iconPath;
    }

    public String getContent() {
        return content;
    }

    public String getIconPath() {
        return iconPath;
    }
}
