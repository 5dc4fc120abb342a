/*
 * Records a finished splash image download in preferences. onComplete stores downloadSuccess as
 * true and saves, under downloadPath, the target path given at construction. SplashView later
 * reads that path to decode the cached image.
 */
package com.valbeto.ttclub.splash;

import com.valbeto.ttclub.network.FileDownloadCallback;
import com.valbeto.ttclub.util.PrefsUtils;

import java.io.File;

class ImageDownloadCallback implements FileDownloadCallback {
  final SplashLoader loader;
  final String imagePath;

  ImageDownloadCallback(SplashLoader loader, String fileName) {
    this.loader = loader;
    this.imagePath = fileName;
  }

  @Override public void onStart() {}

  @Override public void onComplete(File file) {
    PrefsUtils.putBoolean2("downloadSuccess", true);
    PrefsUtils.putString2("downloadPath", imagePath);
  }

  @Override public void onProgress(int progress) {
    loader.markDownloadFailed();
  }
}
