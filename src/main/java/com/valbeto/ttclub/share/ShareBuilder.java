package com.valbeto.ttclub.share;

import android.content.Intent;
import android.os.Bundle;

/**
 * Builds the Intent that a page sends with MSG_SHARE_INTENT: its type is the MIME type, its
 * extras hold what is shared. The static getters read it back for the share targets.
 */
public class ShareBuilder {

    static final String KEY_PLATFORM = "share_platform";
    static final String KEY_CONTENT = "share_content";
    static final String KEY_TITLE = "share_title";
    static final String KEY_IMAGE_URL = "share_image_url";
    static final String KEY_TARGET_URL = "share_target_url";
    static final String KEY_SHARE_TYPE = "share_type";
    static final String KEY_PARAMS = "share_params";

    private final Intent intent = new Intent(Intent.ACTION_SEND);

    public static ShareBuilder create() {
        return new ShareBuilder();
    }

    /**
     * 0 or 1 a link, 2 an image.
     */
    public void setShareType(int type) {
        intent.putExtra(KEY_SHARE_TYPE, type);
    }

    public void setMimeType(String mimeType) {
        intent.setType(mimeType);
    }

    public void setTitle(String title) {
        intent.putExtra(KEY_TITLE, title);
    }

    public void setContent(String content) {
        intent.putExtra(KEY_CONTENT, content);
    }

    /**
     * A local path or a remote URL.
     */
    public void setImageUrl(String imageUrl) {
        intent.putExtra(KEY_IMAGE_URL, imageUrl);
    }

    /**
     * The link the share opens.
     */
    public void setUrl(String url) {
        intent.putExtra(KEY_TARGET_URL, url);
    }

    /**
     * Reported with the share (type, spec).
     */
    public void setExtras(Bundle extras) {
        intent.putExtra(KEY_PARAMS, extras);
    }

    public Intent build() {
        return intent;
    }

    /**
     * The platform to share to without the panel; none set means the panel.
     */
    public static String getPlatformKey(Intent intent) {
        return intent.getStringExtra(KEY_PLATFORM);
    }

    /**
     * The intent holding the share fields.
     */
    public static Intent getShareIntent(Intent intent) {
        return intent;
    }

    public static String getContent(Intent intent) {
        return intent.getStringExtra(KEY_CONTENT);
    }

    public static String getTitle(Intent intent) {
        return intent.getStringExtra(KEY_TITLE);
    }

    public static String getImageUrl(Intent intent) {
        return intent.getStringExtra(KEY_IMAGE_URL);
    }

    public static String getTargetUrl(Intent intent) {
        return intent.getStringExtra(KEY_TARGET_URL);
    }

    public static int getShareType(Intent intent) {
        return intent.getIntExtra(KEY_SHARE_TYPE, 0);
    }

    /**
     * What the page set with setExtras, for reporting; null when it set none.
     */
    public static Bundle getShareParams(Intent intent) {
        return intent == null ? null : intent.getBundleExtra(KEY_PARAMS);
    }

    /**
     * An ACTION_SEND intent for another app: the text and link as text, the title as subject.
     */
    public static Intent buildShareIntent(Intent intent) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType(intent.getType() == null ? "text/plain" : intent.getType());
        String text = getContent(intent);
        String url = getTargetUrl(intent);
        send.putExtra(Intent.EXTRA_TEXT, url == null ? text : (text == null ? url : text + " " + url));
        send.putExtra(Intent.EXTRA_SUBJECT, getTitle(intent));
        return send;
    }
}
