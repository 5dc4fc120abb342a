/*
 * Shows the cache size that CacheSizeLoader stored as the title of the clean-cache row, after a
 * fixed label.
 */
package com.valbeto.ttclub.account.feedback;

class CacheTitleUpdater implements Runnable {
    final SettingPage owner;

    CacheTitleUpdater(SettingPage owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.cacheItem.setTitle("清除缓存 " + owner.cacheSize);
    }
}
