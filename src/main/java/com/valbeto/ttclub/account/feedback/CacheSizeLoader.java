/*
 * Computes the cache size text for the settings page and stores it in its cacheSize field, where
 * CacheTitleUpdater later reads it.
 */
package com.valbeto.ttclub.account.feedback;

import com.valbeto.ttclub.util.MediaUtils;

class CacheSizeLoader implements Runnable {
    final SettingPage owner;

    CacheSizeLoader(SettingPage owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.cacheSize = MediaUtils.getCacheSizeText(owner.getContext());
    }
}
