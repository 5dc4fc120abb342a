/*
 * Turns a community post's jump type into a message sent through the shared MessageDispatcher.
 * Types 1, 2, 3 and 5 send SHOW_FEED_DETAIL with a DetailParams that carries the type and the post
 * id as a string. Type 4 sends OPEN_ARTICLE_DETAIL with an ArticleRequest whose aid is the post
 * id. Types 6 and 7 send OPEN_POST_DETAIL with the id in arg1. Any other type sends nothing.
 */
package com.valbeto.ttclub.util;

import android.os.Message;

import com.valbeto.ttclub.bean.community.CommunityPostBean;
import com.valbeto.ttclub.framework.MessageDispatcher;
import com.valbeto.ttclub.framework.Constants.MessageCodes;
import com.valbeto.ttclub.homepage.feeddetail.DetailParams;
import com.valbeto.ttclub.knowledge.ArticleRequest;

/**
 * 用于处理帖子跳转逻辑
 */
public class PostJumpDispatcher {

    public void dispatch(CommunityPostBean bean) {

        int type = bean.getJumpType();

        // The jump type itself is forwarded to the feed detail. Example: type 5 produces
        // DetailParams.type = 5.
        switch (type){

            case 1:

                openFeedDetail(1,bean);

                break;

            case 2:

                openFeedDetail(2,bean);

                break;

            case 3:
                openFeedDetail(3,bean);
                break;

            case 4:

               openPostDetail(bean);
                break;

            case 5:

                openFeedDetail(5,bean);

                break;

            case 6:

                sendPostArgMessage(bean);


                break;

            case 7:

                sendPostArgMessage(bean);


                break;
        }



    }

    /**
     * The receiver of OPEN_ARTICLE_DETAIL gets the id in an ArticleRequest object, not in arg1.
     */
    private static void openPostDetail(CommunityPostBean bean){


        ArticleRequest articleRequest = new ArticleRequest();

        articleRequest.aid = bean.getPostId();

        // Message.obtain takes the message from the platform's pool instead of allocating a new
        // one.
        Message message = Message.obtain();
        message.obj = articleRequest;
        message.what = MessageCodes.OPEN_ARTICLE_DETAIL;
        MessageDispatcher.getInstance().sendMessage(message);

    }




    private void openFeedDetail(int type,CommunityPostBean bean){

        DetailParams detailParams = new DetailParams();
        detailParams.type = type;
        // The feed detail receiver gets the numeric post id converted to a string.
        detailParams.articleId = String.valueOf(bean.getPostId());

        Message message = Message.obtain();
        message.obj = detailParams;
        message.what = MessageCodes.SHOW_FEED_DETAIL;
        MessageDispatcher.getInstance().sendMessage(message);

    }

    private void sendPostArgMessage(CommunityPostBean bean){

        Message message = Message.obtain();

        message.what = MessageCodes.OPEN_POST_DETAIL;

        // Only the id is sent. message.obj stays null on this path.
        message.arg1 = bean.getPostId();

        MessageDispatcher.getInstance().sendMessage(message);

    }

}
