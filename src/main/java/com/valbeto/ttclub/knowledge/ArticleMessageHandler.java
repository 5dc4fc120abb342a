/*
 * Routes knowledge-related messages to pages on the window stack, and starts an article fetch when
 * content is updated. The constructor registers three message codes and subscribes to
 * CONTENT_UPDATED. onMessage then pushes an ArticleListPage, a KnowledgeListPage or a
 * KnowledgeDetailPage, each only when a page of that class is not already the current window.
 */
package com.valbeto.ttclub.knowledge;

import android.os.Message;

import com.valbeto.ttclub.AppEvents;
import com.valbeto.ttclub.framework.Constants;
import com.valbeto.ttclub.framework.Event;
import com.valbeto.ttclub.framework.EventBus;
import com.valbeto.ttclub.framework.ResultHandler;

public class ArticleMessageHandler extends ResultHandler {

    public ArticleMessageHandler() {
        registerMessage(Constants.MessageCodes.OPEN_ARTICLE_LIST);
        registerMessage(Constants.MessageCodes.OPEN_KNOWLEDGE);
        registerMessage(Constants.MessageCodes.OPEN_ARTICLE_DETAIL);

        EventBus.getInstance().subscribe(this, Constants.EventType.CONTENT_UPDATED);
    }

    @Override
    public void onMessage(Message msg) {
        // OPEN_KNOWLEDGE needs no payload. List and detail messages are acted on only when obj is
        // an ArticleRequest; any other obj is dropped.
        if (msg.what == Constants.MessageCodes.OPEN_KNOWLEDGE) {
            showListPage();
        } else if (msg.what == Constants.MessageCodes.OPEN_ARTICLE_LIST) {
            if (msg.obj instanceof ArticleRequest) {
                showListWindow((ArticleRequest) msg.obj);
            }
        } else if (msg.what == Constants.MessageCodes.OPEN_ARTICLE_DETAIL) {
            if (msg.obj instanceof ArticleRequest) {
                showDetailWindow((ArticleRequest) msg.obj);
            }
        }
    }

    private void showListPage() {
        // Only the current window is checked, so repeated messages do not stack two copies of a
        // page on top of each other. A copy deeper in the stack does not block a new one.
        if (!(getCurrentWindow() instanceof ArticleListPage)) {
            ArticleListPage page = new ArticleListPage(context, this);
            windowManager.pushWindow(page);
        }
    }

    private void showListWindow(ArticleRequest request) {
        if (!(getCurrentWindow() instanceof KnowledgeListPage)) {
            KnowledgeListPage page = new KnowledgeListPage(context, this);
            // The page is configured from the request before pushWindow is called.
            page.setupListWindow(request);
            windowManager.pushWindow(page);
        }
    }

    private void showDetailWindow(ArticleRequest request) {
        if (!(getCurrentWindow() instanceof KnowledgeDetailPage)) {
            KnowledgeDetailPage page = new KnowledgeDetailPage(context, this);
            page.setupWindow(request);
            windowManager.pushWindow(page);
        }
    }

    /**
     * Starts a load whose callback, EmptyArticleLoadListener, has empty bodies for both outcomes.
     */
    private void fetchArticle() {
        new ArticleLoader(context).load(new EmptyArticleLoadListener(this));
    }

    @Override
    public void notify(Event msg) {
        // super.notify runs first for every event. Only CONTENT_UPDATED with the ARTICLE content
        // type triggers a fetch.
        super.notify(msg);

        if (msg.what == Constants.EventType.CONTENT_UPDATED) {
            // The cast requires CONTENT_UPDATED events to carry an AppEvents.ContentType as obj.
            AppEvents.ContentType type = (AppEvents.ContentType) msg.obj;
            if (type == AppEvents.ContentType.ARTICLE) {
                fetchArticle();
            }
        }
    }
}
