/*
 * Routes the guide upload result back to the page: a success passes the raw response string to
 * onUploadResponse, and an error goes to onUploadFailed.
 */
package com.valbeto.ttclub.guide;

import com.valbeto.ttclub.network.ErrorCodeHandler;

class SaveUserInfoCallback extends ErrorCodeHandler {
  final NewUserGuideView owner;

  SaveUserInfoCallback(NewUserGuideView view) {
    owner = view;
  }

  @Override public<T> void onSuccess(T res, String resStr) {
    owner.onUploadResponse(resStr);
  }

  @Override public void onError(String errorMsg, int errorCode) {
    // The base handler's own error processing runs first, then the page exits.
    super.onError(errorMsg, errorCode);
    owner.onUploadFailed(errorCode);
  }
}
