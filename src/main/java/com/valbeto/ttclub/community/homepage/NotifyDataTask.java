/*
 * Delayed step after mergeTopItems: clears the adapter's refresh animation, then asks the adapter
 * to redraw the merged list.
 */
package com.valbeto.ttclub.community.homepage;

class NotifyDataTask implements Runnable {
    final HomepageFragment owner;

    NotifyDataTask(HomepageFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.finishRefresh();
        if (owner.listAdapter != null) {
            owner.listAdapter.notifyDataSetChanged();
        }
    }
}
