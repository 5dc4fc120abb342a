/*
 * Runs after a release-to-load gesture: notifies the fragment's refresh listener when one is set,
 * then always tells the list view loading is complete.
 */
package com.valbeto.ttclub.community.homepage;

class DelayedRefreshTask implements Runnable {
    final PullRefreshListener owner;

    DelayedRefreshTask(PullRefreshListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.owner.refreshListener != null) {
            owner.owner.refreshListener.onRefresh();
        }
        owner.owner.listView.onLoadComplete();
    }
}
