/*
 * Checks the splash shown at start, driven through StartHarness, with the splash view fetched from
 * MessageDispatcher and the hide seen as a SPLASH_HIDDEN event on EventBus. A first start must
 * fetch the ad data into the prefs and cache the image, then hide after about two seconds. A
 * cached ad set up by cacheAd changes what happens: with adAttr 6 it is still up at three seconds
 * and its tap sends one OPEN_POST carrying adAttrValue. With adAttr 1 its tap sends nothing and it
 * is gone by 2.6 seconds.
 */
package com.valbeto.ttclub.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Message;
import android.widget.ImageView;

import com.valbeto.ttclub.BannerView;
import com.valbeto.ttclub.StartHarness;
import com.valbeto.ttclub.framework.Constants.EventType;
import com.valbeto.ttclub.framework.Constants.MessageCodes;
import com.valbeto.ttclub.framework.EventBus;
import com.valbeto.ttclub.framework.EventListener;
import com.valbeto.ttclub.framework.MessageDispatcher;
import com.valbeto.ttclub.storage.AppCacheDir;
import com.valbeto.ttclub.util.PrefsUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The splash over the start: shown at once, the ad data fetched on first run, hidden after 2 s,
 * or 4 s for a cached ad whose tap opens the banner's target.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {
	private StartHarness start;
	/**
	 * Collects the what of each event the listener gets, so the first test can assert exactly one
	 * SPLASH_HIDDEN arrived.
	 */
	private final List<Integer> events = new ArrayList<Integer>();
	private final EventListener hidden = e -> events.add(e.what);

	@Before
	public void setUp() throws Exception {
		start = new StartHarness();
	}

	@After
	public void tearDown() {
		start.stop();
	}

	/**
	 * Asked again at each check rather than kept, because the dispatcher answers null once the
	 * splash is hidden, which the tests assert.
	 */
	private static SplashView splash() {
		return (SplashView) MessageDispatcher.getInstance().requestMessage(MessageCodes.GET_SPLASH_VIEW);
	}

	@Test
	public void firstStartFetchesSplashDataAndHidesOverTheRootWindow() throws Exception {
		start.launch();
		SplashView view = splash();
		assertNotNull(view.getParent());
		assertTrue(StartHarness.currentWindow() instanceof BannerView);
		// Subscribed only after launch, and unsubscribed at the end, so only this start's hide is
		// counted and the listener does not outlive the test on the shared bus.
		EventBus.getInstance().subscribe(hidden, EventType.SPLASH_HIDDEN);

		StartHarness.waitFor(() -> PrefsUtils.getBoolean("downloadSuccess", false));
		assertEquals(start.server.baseUrl() + "/img/splash.png", PrefsUtils.getString("imageUrl"));
		assertEquals(6, PrefsUtils.getInt("adAttr"));
		assertTrue(new File(AppCacheDir.getInstance().getCacheDirPath() + "splashImage").isFile());

		// 1900 and 2900 sit on either side of the two-second hide, leaving room for timing slack.
		start.idleUntil(1900);
		assertNotNull(splash());
		start.idleUntil(2900);
		assertNull(splash());
		assertNull(view.getParent());
		assertEquals(List.of(EventType.SPLASH_HIDDEN), events);
		EventBus.getInstance().unsubscribe(hidden, EventType.SPLASH_HIDDEN);
	}

	private void cacheAd(int adAttr) throws Exception {
		// Where the app keeps its cache: the external cache folder. The checksum kept with the
		// ad is the server's, so the start's content check does not fetch the ad again.
		File file = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), "splashImage");
		try (FileOutputStream out = new FileOutputStream(file)) {
			Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		PrefsUtils.putBoolean2("isInit", false);
		PrefsUtils.putBoolean2("downloadSuccess", true);
		PrefsUtils.putString2("downloadPath", file.getPath());
		PrefsUtils.putString2("startTime", "2020-01-01 00:00:00");
		PrefsUtils.putString2("endTime", "2099-01-01 00:00:00");
		PrefsUtils.putInt2("adAttr", adAttr);
		// This value comes back as arg1 of the OPEN_POST message, where the second test expects 7.
		PrefsUtils.putString2("adAttrValue", "7");
		PrefsUtils.putString2("splashInfoMd5", start.server.checksums().get("splashInfoMd5"));
	}

	@Test
	public void cachedAdStaysFourSecondsAndItsTapOpensTheTarget() throws Exception {
		cacheAd(6);
		start.launch();
		// The capture is set up before the click so that the message the tap sends is recorded.
		List<Message> opened = StartHarness.capture(MessageCodes.OPEN_POST);
		ImageView image = StartHarness.find(splash(), ImageView.class);
		assertTrue(image.getDrawable() instanceof BitmapDrawable);

		// At 3000 ms the two-second hide of a first start has passed, yet this cached ad must
		// still show; the extra 1000 ms after the tap brings the time to four seconds.
		start.idleUntil(3000);
		assertNotNull(splash());
		image.performClick();
		StartHarness.idleFor(1000);
		assertNull(splash());
		assertEquals(1, opened.size());
		assertEquals(7, opened.get(0).arg1);
	}

	@Test
	public void adWithAttrOneHidesAfterTwoSecondsAndOpensNothing() throws Exception {
		cacheAd(1);
		start.launch();
		// With adAttr 1 a tap must send no HANDLE_PENDING_PAYLOAD, and 2600 ms is past the
		// two-second hide.
		List<Message> opened = StartHarness.capture(MessageCodes.HANDLE_PENDING_PAYLOAD);
		StartHarness.find(splash(), ImageView.class).performClick();
		assertTrue(opened.isEmpty());
		StartHarness.idleFor(2600);
		assertNull(splash());
	}
}
