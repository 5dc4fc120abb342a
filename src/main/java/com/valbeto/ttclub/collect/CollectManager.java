/*
 * Keeps one type's collection rows in memory and drives their loading and removal. load asks
 * CollectPageModel for a page; the callback parses it by type, stores the page's endId back into
 * the model, wraps each bean in a CollectItem and either replaces the rows (page 1) or extends
 * them. Selection lives on the rows themselves, so selectAll, getSelectedCount and deleteSelected
 * all walk the same list. removeItems and fail are the package-level steps that report a finished
 * removal or an error to the list listener.
 */
package com.valbeto.ttclub.collect;

import android.content.Context;

import com.google.gson.Gson;
import com.valbeto.ttclub.bean.collect.CollectArticleBean;
import com.valbeto.ttclub.bean.collect.CollectPostBean;
import com.valbeto.ttclub.bean.collect.CollectProductBean;
import com.valbeto.ttclub.network.ErrorCodeHandler;
import com.valbeto.ttclub.network.HttpClient;
import com.valbeto.ttclub.network.HttpMethod;
import com.valbeto.ttclub.network.NetworkManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's collection of one type (1 posts, 2 articles, 3 products): the paged list with its
 * selection and delete, and collect / cancel collect of one item from the detail pages.
 */
public class CollectManager {

    private static final String URL = "http://api.forum.example/user.php";

    /**
     * A row: the bean of its type and whether it is selected.
     */
    public static class CollectItem {
        public Object bean;
        public boolean checked;
    }

    /**
     * Collect and cancel collect from a detail page.
     */
    public interface CollectListener {
        void onSuccess();

        void onFailure(int code);
    }

    /**
     * The list: all rows, and the rows this step added or removed.
     */
    public interface CollectDataListener {
        void onLoadFailed(int code);

        void onDataLoaded(ArrayList newItems, ArrayList updateItems);
    }

    private final int type;
    private final CollectPageModel model;
    private final ArrayList<CollectItem> items = new ArrayList<CollectItem>();
    private boolean hasMore;
    private boolean networkError;

    public CollectManager(Context context, int type) {
        this.type = type;
        model = new CollectPageModel(type);
    }

    /**
     * On page 1 the old rows are dropped before the new ones are added, so a refresh never mixes
     * pages. hasMore follows whether this page had any rows: a page of 5 keeps it true, an empty
     * page makes it false. The listener gets the whole row list and this page's rows.
     */
    public void load(boolean more, final CollectDataListener listener) {
        model.request(more, new CollectPageModel.PageCallback() {
            @Override
            public void onPageLoaded(int page, String json) {
                // A successful page clears the transport flag that fail may have set.
                networkError = false;
                ArrayList<CollectItem> pageItems = new ArrayList<CollectItem>();
                for (Object bean : parse(json)) {
                    CollectItem item = new CollectItem();
                    item.bean = bean;
                    pageItems.add(item);
                }
                if (page == 1) {
                    items.clear();
                }
                items.addAll(pageItems);
                hasMore = !pageItems.isEmpty();
                listener.onDataLoaded(items, pageItems);
            }

            @Override
            public void onPageFailed(int code) {
                fail(code, listener);
            }
        });
    }

    /**
     * The beans of one page; the endId is kept for the next page.
     */
    private List<?> parse(String json) {
        // Any type other than 1 or 2 is read as products. When data is missing the endId stays as
        // it was, and a missing list becomes an empty one, so load can iterate it and treat the
        // page as the last.
        Gson gson = new Gson();
        List<?> list = null;
        if (type == 1) {
            CollectPostBean.Data data = gson.fromJson(json, CollectPostBean.class).getData();
            if (data != null) {
                model.endId = data.getEndId();
                list = data.getPosts();
            }
        } else if (type == 2) {
            CollectArticleBean.Data data = gson.fromJson(json, CollectArticleBean.class).getData();
            if (data != null) {
                model.endId = data.getEndId();
                list = data.getArticles();
            }
        } else {
            CollectProductBean.Data data = gson.fromJson(json, CollectProductBean.class).getData();
            if (data != null) {
                model.endId = data.getEndId();
                list = data.getProducts();
            }
        }
        return list == null ? new ArrayList<Object>() : list;
    }

    public boolean hasMore() {
        return hasMore;
    }

    /**
     * True after a failure of the transport (-1000), until a page loads.
     */
    public boolean hasNetworkError() {
        return networkError;
    }

    /**
     * Marks only rows already loaded; rows of later pages arrive unchecked.
     */
    public void selectAll(boolean checked) {
        for (CollectItem item : items) {
            item.checked = checked;
        }
    }

    public int getSelectedCount() {
        int count = 0;
        for (CollectItem item : items) {
            if (item.checked) {
                count++;
            }
        }
        return count;
    }

    /**
     * A bean that is neither a post nor an article is treated as a product.
     */
    private static String idOf(Object bean) {
        if (bean instanceof CollectPostBean.PostInfo) {
            return ((CollectPostBean.PostInfo) bean).getId();
        } else if (bean instanceof CollectArticleBean.ArticleInfo) {
            return ((CollectArticleBean.ArticleInfo) bean).getId();
        }
        return ((CollectProductBean.ProductInfo) bean).getId();
    }

    /**
     * Gathers the checked rows and joins their ids with commas in list order, e.g. rows with ids
     * 12 and 40 give "12,40"; the selected rows go along with the response listener.
     */
    public void deleteSelected(CollectDataListener listener) {
        ArrayList<CollectItem> selected = new ArrayList<CollectItem>();
        StringBuilder ids = new StringBuilder();
        for (CollectItem item : items) {
            if (item.checked) {
                selected.add(item);
                // A comma goes only between ids, never before the first.
                if (ids.length() > 0) {
                    ids.append(',');
                }
                ids.append(idOf(item.bean));
            }
        }
        HttpClient client = NetworkManager.createDefaultClient();
        client.setHeader("a", "deleteCollect");
        client.setHeader("type", String.valueOf(type));
        client.setHeader("ids", ids.toString());
        client.request(URL, HttpMethod.POST, new DeleteResponseListener(this, listener, selected));
    }

    /**
     * removeAll compares with equals, which CollectItem does not override, so only the very same
     * row objects are removed; the listener then gets the remaining rows and the removed ones.
     */
    void removeItems(ArrayList list, CollectDataListener listener) {
        items.removeAll(list);
        listener.onDataLoaded(items, list);
    }

    /**
     * Any code other than -1000 clears the network flag, so hasNetworkError reflects only the
     * latest failure.
     */
    void fail(int code, CollectDataListener listener) {
        networkError = code == -1000;
        listener.onLoadFailed(code);
    }

    public void collect(int id, CollectListener listener) {
        send("collect", id, listener);
    }

    public void cancelCollect(int id, CollectListener listener) {
        send("cancelCollect", id, listener);
    }

    /**
     * Posts one action for one item of this manager's type; on success the result and json are
     * ignored, and on error the base handler's step runs before the listener hears the status.
     */
    private void send(String action, int id, final CollectListener listener) {
        HttpClient client = NetworkManager.createDefaultClient();
        client.setHeader("a", action);
        client.setHeader("type", String.valueOf(type));
        client.setHeader("sourceId", String.valueOf(id));
        client.request(URL, HttpMethod.POST, new ErrorCodeHandler() {
            @Override
            public <T> void onSuccess(T results, String json) {
                listener.onSuccess();
            }

            @Override
            public void onError(String msg, int status) {
                super.onError(msg, status);
                listener.onFailure(status);
            }
        });
    }
}
