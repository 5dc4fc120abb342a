/*
 * Fetches splash data and keeps it in preferences, together with a cached copy of the image. load
 * asks SplashDataRequester for data, and SplashLoaderCallback routes the answer to onLoadData or
 * onLoadFailed. onLoadData always saves the banner fields. It starts a download unless the last
 * download succeeded for the same image URL. ImageDownloadCallback then records where the file was
 * saved.
 */
package com.valbeto.ttclub.splash;

import com.valbeto.ttclub.bean.splash.SplashDataBean;
import com.valbeto.ttclub.storage.AppCacheDir;
import com.valbeto.ttclub.network.HttpClient;
import com.valbeto.ttclub.network.NetworkManager;
import com.valbeto.ttclub.util.PrefsUtils;
import com.valbeto.ttclub.util.StringUtils;

import java.io.File;

public class SplashLoader {
  private SplashDataRequester requester;
  /**
   * URL of the most recent download attempt.
   */
  private String imageUrl;

  public SplashLoader() {
    requester = new SplashDataRequester();
  }

  public void load() {
    requester.requestSplash(new SplashLoaderCallback(this));
  }

  final void onLoadFailed() {
    // A failed data request clears downloadSuccess. The next splash then shows the welcome image
    // and, inside the ad period, loads again.
    markDownloadFailed();
  }

  final void onLoadData(SplashDataBean.SplashData splashData) {
    // The stored URL must be read here, before saveBannerInfo overwrites it with the new one.
    String localUrl = PrefsUtils.getString("imageUrl", "");
    String dataUrl = splashData.getImageUrl();
    // Example: downloadSuccess true with equal URLs saves the banner only. Different URLs, or
    // either URL null, save and download again. downloadSuccess false also saves and downloads.
    if (!PrefsUtils.getBoolean("downloadSuccess")) {
      saveBannerInfo(splashData);
      downloadImage(splashData);
    } else {
      if (localUrl != null && dataUrl != null && localUrl.equals(dataUrl)) {
        saveBannerInfo(splashData);
      } else {
        saveBannerInfo(splashData);
        downloadImage(splashData);
      }
    }
  }

  private void saveBannerInfo(SplashDataBean.SplashData splashData) {
    // bannerId and adAttr are always written. The text fields keep their previously stored values
    // when the new ones are empty.
    PrefsUtils.putString2("bannerId", splashData.getBannerId());
    PrefsUtils.putInt2("adAttr", splashData.getAdAttr());
    if (StringUtils.isNotEmpty(splashData.getTitle())) {
      PrefsUtils.putString2("title", splashData.getTitle());
    }
    if (StringUtils.isNotEmpty(splashData.getImageUrl())) {
      PrefsUtils.putString2("imageUrl", splashData.getImageUrl());
    }
    if (StringUtils.isNotEmpty(splashData.getAdAttrValue())) {
      PrefsUtils.putString2("adAttrValue", splashData.getAdAttrValue());
    }
    if (StringUtils.isNotEmpty(splashData.getStartTime())) {
      PrefsUtils.putString2("startTime", splashData.getStartTime());
    }
    if (StringUtils.isNotEmpty(splashData.getEndTime())) {
      PrefsUtils.putString2("endTime", splashData.getEndTime());
    }
  }

  private void downloadImage(SplashDataBean.SplashData splashData) {
    imageUrl = splashData.getImageUrl();
    // A missing URL counts as a failed download.
    if (StringUtils.isEmpty(imageUrl)) {
      markDownloadFailed();
    } else {
      String dirName = AppCacheDir.getInstance().getCacheDirPath();
      File dirFile = new File(dirName);
      if (!dirFile.exists()) {
        // The cache directory is created if needed, so the download has somewhere to write.
        dirFile.mkdirs();
      }
      // The name is appended directly to the path, so the file lands inside the directory only if
      // the path ends with a separator. Every download reuses this same file name.
      String fileName = dirName + "splashImage";
      HttpClient client = NetworkManager.createDefaultClient();
      client.download(imageUrl, fileName, new ImageDownloadCallback(this,fileName));
    }
  }

  final void markDownloadFailed() {
    PrefsUtils.putBoolean2("downloadSuccess", false);
  }


}
