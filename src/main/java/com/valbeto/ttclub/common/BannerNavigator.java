/*
 * Maps a banner's attribute type and value to one framework message and hands it to
 * MessageDispatcher, which delivers it to whatever screen handles that code. Each branch fills
 * what and either arg1/arg2 or obj with the target taken from adAttrValue.
 */
package com.valbeto.ttclub.common;

import android.content.Context;
import android.os.Message;

import com.valbeto.ttclub.bean.Banner;
import com.valbeto.ttclub.framework.Constants;
import com.valbeto.ttclub.framework.MessageDispatcher;
import com.valbeto.ttclub.homepage.feeddetail.DetailParams;
import com.valbeto.ttclub.knowledge.ArticleRequest;
import com.valbeto.ttclub.shopping.model.NameValuePair;
import com.valbeto.ttclub.util.StringUtils;

/**
 * Opens the target of a banner (homepage, community, shopping, splash ad, push). adAttr takes the
 * attribute types of the homepage feed: 1, 2, 3 and 5 detail window, 4 article, 6 post, 7 and 9
 * group, 8 product, 10 special topic; adAttrValue is the target id. Other types open nothing.
 */
public class BannerNavigator {

    public static void navigate(Context context, Banner banner) {
        int type = banner.getAdAttr();
        String value = banner.getAdAttrValue();
        // Obtained before the type is checked, so an unknown type returns without sending
        // anything.
        Message message = Message.obtain();
        if (type == 1 || type == 2 || type == 3 || type == 5) {
            DetailParams params = new DetailParams();
            params.type = type;
            params.articleId = value;
            // The four detail types share one message; the type itself travels in params so the
            // receiver can tell them apart.
            params.openMode = "normal";
            message.what = Constants.MessageCodes.SHOW_FEED_DETAIL;
            message.obj = params;
        } else if (type == 4) {
            ArticleRequest request = new ArticleRequest();
            // The value arrives as a string and is converted to int for the article request.
            request.aid = StringUtils.toInt(value);
            message.what = Constants.MessageCodes.OPEN_ARTICLE_DETAIL;
            message.obj = request;
        } else if (type == 6) {
            message.what = Constants.MessageCodes.OPEN_POST;
            message.arg1 = StringUtils.toInt(value);
        } else if (type == 7 || type == 9) {
            message.what = Constants.MessageCodes.OPEN_CIRCLE_DETAIL;
            message.arg1 = StringUtils.toInt(value);
            // Group types pass a second argument: 7 sends 2 and 9 sends 1.
            message.arg2 = type == 7 ? 2 : 1;
        } else if (type == 8) {
            message.what = Constants.MessageCodes.SHOW_PRODUCT_DETAIL;
            // Passed boxed as an Integer in obj rather than in arg1.
            message.obj = StringUtils.toInt(value);
        } else if (type == 10) {
            NameValuePair pair = new NameValuePair();
            // The topic id goes in name and the banner's title in value.
            pair.name = value;
            pair.value = banner.getTitle();
            message.what = Constants.MessageCodes.OPEN_SPECIAL;
            message.obj = pair;
        } else {
            return;
        }
        MessageDispatcher.getInstance().sendMessage(message);
    }
}
