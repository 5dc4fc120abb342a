/*
 * Handles the homepage request result: a non-empty response body is parsed as fresh (non-cache)
 * data, while an empty body or an error falls back to empty banners, which keeps any cached
 * banners.
 */
package com.valbeto.ttclub.homepage;

import com.valbeto.ttclub.network.ErrorCodeHandler;
import com.valbeto.ttclub.util.StringUtils;

class HomepageRequestCallback extends ErrorCodeHandler {

	final HomepageLayout host;

	HomepageRequestCallback(HomepageLayout host) {
        this.host = host;
    }

	@Override
	public <T> void onSuccess(T data, String rawResponse) {
		if (StringUtils.isEmpty(rawResponse)) {
            host.loadEmptyBanners();
        } else {
            host.parseHomepage(rawResponse, false);
        }
	}

    @Override
    public void onError(String error, int errorCode) {
        // The base handler's error processing runs first.
        super.onError(error, errorCode);
        host.loadEmptyBanners();
    }
}
