/*
 * Bridges a network ResultCallback to an ArticleLoadCallback. An empty JSON body reports code 2. A
 * network error reports code 1, whatever its own code and message were. Any other body goes to the
 * loader's parseArticle, together with the listener it should report to.
 */
package com.valbeto.ttclub.knowledge;

import com.valbeto.ttclub.network.ResultCallback;
import com.valbeto.ttclub.util.StringUtils;

class ArticleNetworkCallback implements ResultCallback {

    final ArticleLoader repository;
    final ArticleLoader.ArticleLoadCallback listener;

    ArticleNetworkCallback(ArticleLoader repository,
                           ArticleLoader.ArticleLoadCallback listener) {
        this.repository = repository;
        this.listener = listener;
    }

    @Override
    public <T> void onSuccess(T data, String json) {
        // The typed data argument is ignored; only the raw json string decides the outcome.
        if (StringUtils.isEmpty(json)) {
            listener.onError(2);
        } else {
            repository.parseArticle(json, listener);
        }
    }

    @Override
    public void onError(String msg, int code) {
        listener.onError(1);
    }
}
