/*
 * Handles the reply to saveChangedProfile. On success it asks AccountManager to refresh the user
 * info; errors go only to the base ErrorCodeHandler, with no toast.
 */
package com.valbeto.ttclub.account.profile;

import com.valbeto.ttclub.account.session.AccountManager;
import com.valbeto.ttclub.network.ErrorCodeHandler;

class ProfileSaveCallback extends ErrorCodeHandler {
    final PersonalInfoPage page;

    ProfileSaveCallback(PersonalInfoPage page) {
        this.page = page;
    }

    @Override
    public void onError(String message, int error) {
        super.onError(message, error);
    }

    @Override
    public <T> void onSuccess(T data, String message) {
        AccountManager.getInstance().refreshUserInfo();
    }
}
