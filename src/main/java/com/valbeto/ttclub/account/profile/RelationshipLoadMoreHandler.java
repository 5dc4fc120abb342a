/*
 * Requests the next page of relationships, using the last loaded item's timestamp as the cursor.
 * With an empty list it does nothing, because first pages are loaded elsewhere with a null cursor.
 */
package com.valbeto.ttclub.account.profile;

import com.valbeto.ttclub.loadmore.LoadMoreContainer;
import com.valbeto.ttclub.loadmore.LoadMoreHandler;

class RelationshipLoadMoreHandler implements LoadMoreHandler {
    final RelationshipListPage page;

    RelationshipLoadMoreHandler(RelationshipListPage page) {
        this.page = page;
    }

    @Override
    public void onLoadMore(LoadMoreContainer loadMoreContainer) {
        int last = page.relationships.size() - 1;
        if (last >= 0) {
            String createTime = page.relationships.get(last).timestamp;
            page.loadRelationships(createTime);
        }
    }
}
