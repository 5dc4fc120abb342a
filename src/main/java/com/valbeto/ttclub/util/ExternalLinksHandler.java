/*
 * Turns an external-link parameter into a navigation message on MessageDispatcher, choosing the
 * message by the parameter's type string. Types 1, 2 and 4 open a post detail with the id in arg1,
 * and type 5 does the same with arg2 set to 1. Types 3, 6, 7, 8 and 11 to 14 open a comment list.
 * Any other type string sends nothing.
 */
package com.valbeto.ttclub.util;

import android.os.Message;

import com.valbeto.ttclub.bean.account.ExternalLinksHelperParam;
import com.valbeto.ttclub.comment.CommentListConfig;
import com.valbeto.ttclub.framework.Constants;
import com.valbeto.ttclub.framework.MessageDispatcher;

public class ExternalLinksHandler {
    public void handle(ExternalLinksHelperParam eLHP) {
        switch (eLHP.getType()) {
            case "1":
                sendSimpleMessage(eLHP);
                break;
            case "2":
                sendSimpleMessage(eLHP);
                break;
            case "3":
                sendCommentMessage(eLHP);
                break;
            case "4":
                sendSimpleMessage(eLHP);
                break;
            case "5":
                sendTypedMessage(eLHP, 1);
                break;
            case "6":
                sendCommentMessage(eLHP);
                break;
            case "7":
                sendCommentMessage(eLHP);
                break;
            case "8":
                sendCommentMessage(eLHP);
                break;
            case "11":
                sendCommentMessage(eLHP);
                break;
            case "12":
                sendCommentMessage(eLHP);
                break;
            case "13":
                sendCommentMessage(eLHP);
                break;
            case "14":
                sendCommentMessage(eLHP);
                break;
            default:
                break;
        }
    }

    private void sendTypedMessage(ExternalLinksHelperParam param, int type) {
        // Nothing is sent when the parameter has no message object; the object itself is not
        // attached, only the id and the type.
        if (null != param.getMsgObj()) {
            Message msg = Message.obtain();
            msg.what = Constants.MessageCodes.OPEN_POST_DETAIL;
            msg.arg1 = StringUtils.toInt(param.getId());
            msg.arg2 = type;
            MessageDispatcher.getInstance().sendMessage(msg);
        }
    }

    private void sendSimpleMessage(ExternalLinksHelperParam param) {
        Message msg = Message.obtain();
        msg.what = Constants.MessageCodes.OPEN_POST_DETAIL;
        msg.arg1 = StringUtils.toInt(param.getId());
        MessageDispatcher.getInstance().sendMessage(msg);
    }

    private void sendCommentMessage(ExternalLinksHelperParam param) {
        CommentListConfig config = new CommentListConfig();
        // The parsed id goes into sourceType and the page size is fixed at 2; the config travels
        // as msg.obj to whoever handles OPEN_COMMENT_LIST.
        config.sourceType = StringUtils.toInt(param.getId());
        config.pageSize = 2;
        Message msg = Message.obtain();
        msg.what = Constants.MessageCodes.OPEN_COMMENT_LIST;
        msg.obj = config;
        MessageDispatcher.getInstance().sendMessage(msg);
    }
}
