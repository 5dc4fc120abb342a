package com.valbeto.ttclub.knowledge;

import android.content.Context;

import com.google.gson.Gson;
import com.valbeto.ttclub.bean.KnowledgeArticleBean;
import com.valbeto.ttclub.network.HttpClient;
import com.valbeto.ttclub.network.HttpMethod;
import com.valbeto.ttclub.network.NetworkManager;
import com.valbeto.ttclub.util.CacheStore;
import com.valbeto.ttclub.util.StringUtils;

/**
 * Loads all knowledge groups (knowledgeList). A good reply is kept in CacheStore; while the
 * network fails the kept copy is used, so the lists open offline once loaded.
 */
public class ArticleLoader {

    private static final String CACHE_KEY = "knowledge_article_cache_data";

    private final Context context;

    public ArticleLoader(Context context) {
        this.context = context;
    }

    public void load(ArticleLoadCallback callback) {
        HttpClient client = NetworkManager.createDefaultClient();
        client.setHeader("a", "knowledgeList");
        client.request("http://api.host.example/home.php", HttpMethod.POST, new ArticleNetworkCallback(this, new CachedFallback(callback)));
    }

    /**
     * Parses a reply; a parsed bean with groups is kept as the cache.
     */
    void parseArticle(String json, ArticleLoadCallback callback) {
        KnowledgeArticleBean bean = null;
        try {
            bean = new Gson().fromJson(json, KnowledgeArticleBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (bean == null || bean.getData() == null) {
            callback.onError(1);
        } else {
            if (callback instanceof CachedFallback) {
                CacheStore.getInstance(context).put(CACHE_KEY, json);
            }
            callback.onLoaded(bean);
        }
    }

    /**
     * Passes a network reply on; a failed request falls back on the kept copy, if any.
     */
    private class CachedFallback implements ArticleLoadCallback {
        final ArticleLoadCallback callback;

        CachedFallback(ArticleLoadCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onLoaded(KnowledgeArticleBean bean) {
            callback.onLoaded(bean);
        }

        @Override
        public void onError(int code) {
            String cached = CacheStore.getInstance(context).get(CACHE_KEY);
            if (code == 1 && StringUtils.isNotEmpty(cached)) {
                parseArticle(cached, callback);
            } else {
                callback.onError(code);
            }
        }
    }

    public interface ArticleLoadCallback {
        void onLoaded(KnowledgeArticleBean bean);

        void onError(int code);
    }
}
