/*
 * Full-screen splash page that shows either the bundled welcome image or a downloaded ad image. On
 * a tap, it turns the stored ad settings into a pending payload. Its choices come from preferences
 * written by SplashLoader and ImageDownloadCallback: the ad period times, downloadSuccess,
 * downloadPath and the banner fields. The constructor must create the loader before the image
 * view, because loadImage may start a load. It then runs the one-time isInit load.
 */
package com.valbeto.ttclub.splash;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Message;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.milemex.ttclub.R;
import com.valbeto.ttclub.PendingPayload;
import com.valbeto.ttclub.bean.Banner;
import com.valbeto.ttclub.framework.ActionListener;
import com.valbeto.ttclub.framework.BasePage;
import com.valbeto.ttclub.framework.Constants;
import com.valbeto.ttclub.framework.MessageDispatcher;
import com.valbeto.ttclub.util.BitmapUtils;
import com.valbeto.ttclub.util.DeviceInfo;
import com.valbeto.ttclub.util.PrefsUtils;
import com.valbeto.ttclub.util.ResourceUtils;

/**
 * 闪屏页面
 */

public class SplashView extends BasePage {
  private ImageView imageView;
  private SplashWindowListener listener;
  private SplashLoader loader;
  /**
   * Mirrors the stored isInit flag, which stays true only until the first checkInit.
   */
  private boolean isInit = true;

  public SplashView(Context context, ActionListener actionListener) {
    super(context, actionListener, true);
    setEnableSwipeGesture(false);
    FrameLayout layout = new FrameLayout(getContext());
    int color = ResourceUtils.getColor2(R.color.splash_window_bg_color);
    layout.setBackgroundColor(color);
    getBaseLayer().addView(layout, getBaseLayerLP());
    createLoader();
    addImageView(layout);
    checkInit();
    // The touch listener on the page returns true for every event.
    setOnTouchListener(new SplashTouchListener(this));
  }

  private void checkInit() {
    // The flag defaults to true, so the first run loads splash data and then stores false; later
    // runs skip this load.
    isInit = PrefsUtils.getBoolean("isInit",true);
    if (isInit) {
      loader.load();
      PrefsUtils.putBoolean2("isInit", false);
    }
  }

  private void addImageView(FrameLayout layout) {
    imageView = new ImageView(getContext());
    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
    layout.addView(imageView, params);
    loadImage();
  }

  private void loadImage() {
    // Cases: outside the ad period, show the welcome image. Inside it without a successful
    // download, show the welcome image and load again. Otherwise show the cached bitmap, and add
    // the click listener only when decoding gives a bitmap.
    if (!SplashTimeHelper.isInAdPeriod()) {
      imageView.setImageResource(R.drawable.welcome);
    } else if (!PrefsUtils.getBoolean("downloadSuccess", false)) {
      imageView.setImageResource(R.drawable.welcome);
      loader.load();
    } else {
      Bitmap bitmap = loadCachedBitmap();
      if (null == bitmap) {
        // A download marked as successful but impossible to decode is marked failed, so the next
        // splash takes the reload branch.
        PrefsUtils.putBoolean2("downloadSuccess", false);
        imageView.setImageResource(R.drawable.welcome);
      } else {
        imageView.setImageBitmap(bitmap);
        imageView.setOnClickListener(new SplashClickListener(this));
      }
    }
  }

  final void onAdClick() {
    // Does nothing outside the ad period or when adAttr is 1. Example: adAttr 2 inside the period
    // builds the banner from the stored fields.
    if (SplashTimeHelper.isInAdPeriod() && !SplashTimeHelper.isAdAttrSet()) {
      Banner banner = new Banner();
      banner.setAdAttr(PrefsUtils.getInt("adAttr"));
      banner.setAdAttrValue(PrefsUtils.getString("adAttrValue"));
      banner.setTitle(PrefsUtils.getString("title"));
      banner.setImageUrl(PrefsUtils.getString("imageUrl"));
      PendingPayload payload = new PendingPayload();
      payload.type = 1;
      payload.banner = banner;
      // The payload, with type 1, is dispatched at once, and then HIDE_SPLASH is sent so the
      // splash closes after the tap.
      Message msg = Message.obtain();
      msg.obj = payload;
      msg.what = Constants.MessageCodes.HANDLE_PENDING_PAYLOAD;
      MessageDispatcher.getInstance().dispatchMessage(msg);
      MessageDispatcher.getInstance().sendMessage(Constants.MessageCodes.HIDE_SPLASH);
    }
  }

  private void createLoader() {
    loader = new SplashLoader();
  }

  private Bitmap loadCachedBitmap() {
    String path = PrefsUtils.getString("downloadPath");
    // Decoding is sampled to the screen size. With no stored path, nothing is decoded and null is
    // returned.
    int reqWidth = DeviceInfo.screenWidth;
    int reqHeight = DeviceInfo.screenHeight;
    return path != null ? BitmapUtils.decodeSampledBitmap(path, reqWidth, reqHeight) : null;
  }

  public void setSplashWindowListener(SplashWindowListener listener) {
    this.listener = listener;
  }

  public interface SplashWindowListener {}


  @Override protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
  }
}
