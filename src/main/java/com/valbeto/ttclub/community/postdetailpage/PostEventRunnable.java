/*
 * Each run posts a new POST_PUBLISHED event through the EventBus singleton, with the result's data
 * as the event's obj.
 */
package com.valbeto.ttclub.community.postdetailpage;

import com.valbeto.ttclub.bean.community.CommunityPostResultBean;
import com.valbeto.ttclub.framework.Event;
import com.valbeto.ttclub.framework.EventBus;
import com.valbeto.ttclub.framework.Constants.EventType;

class PostEventRunnable implements Runnable {

    final CircleHelperPostPage page;

    final CommunityPostResultBean result;

    PostEventRunnable(CircleHelperPostPage circleHelperPostPage, CommunityPostResultBean communityPostResultBean)
    {
        page = circleHelperPostPage;
        result = communityPostResultBean;
    }

    @Override
    public void run() {
        Event event = Event.create(EventType.POST_PUBLISHED);
        // The data is read from the result at run time, not at construction.
        event.obj = result.getData();
        EventBus.getInstance().post(event);
    }
}
