package com.valbeto.ttclub.share;

import android.content.Intent;
import android.os.Bundle;

/**
 * A share travels as an Intent whose extras hold what is shared. These read it back for the
 * share targets.
 */
public class ShareBuilder {

    static final String KEY_INTENT = "share_intent";
    static final String KEY_CONTENT = "share_content";
    static final String KEY_TITLE = "share_title";
    static final String KEY_IMAGE_URL = "share_image_url";
    static final String KEY_TARGET_URL = "share_target_url";
    static final String KEY_SHARE_TYPE = "share_type";
    static final String KEY_MIME_TYPE = "share_mime_type";

    /**
     * The share itself: the intent carried inside a wrapping intent, else the intent given.
     */
    public static Intent getShareIntent(Intent intent) {
        Intent inner = intent == null ? null : (Intent) intent.getParcelableExtra(KEY_INTENT);
        return inner != null ? inner : intent;
    }

    public static String getContent(Intent intent) {
        return intent.getStringExtra(KEY_CONTENT);
    }

    public static String getTitle(Intent intent) {
        return intent.getStringExtra(KEY_TITLE);
    }

    /**
     * A local path or a remote URL.
     */
    public static String getImageUrl(Intent intent) {
        return intent.getStringExtra(KEY_IMAGE_URL);
    }

    public static String getTargetUrl(Intent intent) {
        return intent.getStringExtra(KEY_TARGET_URL);
    }

    /**
     * 0 or 1 a link, 2 an image.
     */
    public static int getShareType(Intent intent) {
        return intent.getIntExtra(KEY_SHARE_TYPE, 0);
    }

    /**
     * What is shared, for reporting; null without a share.
     */
    public static Bundle getShareParams(Intent intent) {
        Intent share = getShareIntent(intent);
        return share == null ? null : share.getExtras();
    }

    /**
     * An ACTION_SEND intent for another app: the text and link as text, the title as subject.
     */
    public static Intent buildShareIntent(Intent intent) {
        Intent share = getShareIntent(intent);
        Intent send = new Intent(Intent.ACTION_SEND);
        String type = share.getStringExtra(KEY_MIME_TYPE);
        send.setType(type == null ? "text/plain" : type);
        String text = getContent(share);
        String url = getTargetUrl(share);
        send.putExtra(Intent.EXTRA_TEXT, url == null ? text : (text == null ? url : text + " " + url));
        send.putExtra(Intent.EXTRA_SUBJECT, getTitle(share));
        return send;
    }
}
