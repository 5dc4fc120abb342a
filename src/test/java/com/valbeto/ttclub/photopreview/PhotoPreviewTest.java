package com.valbeto.ttclub.photopreview;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.net.Uri;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.cache.common.WriterCallbacks;
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.request.ImageRequest;
import com.milemex.ttclub.R;
import com.valbeto.ttclub.StartHarness;
import com.valbeto.ttclub.framework.Constants.MessageCodes;
import com.valbeto.ttclub.framework.MessageDispatcher;
import com.valbeto.ttclub.storage.AppCacheDir;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The photo preview (SHOW_PHOTO_PREVIEW) through PhotoPreviewHandler: paging, and saving a copy
 * of a downloaded photo on long press.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoPreviewTest {
	private StartHarness start;
	private String first;
	private String second;
	private final byte[] photoBytes = "downloaded photo".getBytes();

	@Before
	public void setUp() throws Exception {
		start = new StartHarness();
		start.launch();
		StartHarness.idleFor(3000);
		first = start.server.baseUrl() + "/photos/one.jpg";
		second = start.server.baseUrl() + "/photos/two.jpg";
		// The second photo was downloaded already: Fresco holds its file.
		ImagePipelineFactory.getInstance().getMainFileCache().insert(DefaultCacheKeyFactory.getInstance()
				.getEncodedCacheKey(ImageRequest.fromUri(Uri.parse(second)), null), WriterCallbacks.from(photoBytes));
	}

	@After
	public void tearDown() {
		start.stop();
	}

	private Dialog preview() {
		PhotoPreviewData data = new PhotoPreviewData();
		data.photoPaths = new ArrayList<String>(Arrays.asList(first, second));
		data.index = 1;
		Message msg = Message.obtain();
		msg.what = MessageCodes.SHOW_PHOTO_PREVIEW;
		msg.obj = data;
		MessageDispatcher.getInstance().sendMessage(msg);
		StartHarness.idleFor(500);
		return ShadowDialog.getLatestDialog();
	}

	/** Long-presses the page showing path and picks "save" in the menu that opens. */
	private static void saveByLongPress(ViewPager pager, String path) {
		for (int i = 0; i < pager.getChildCount(); i++) {
			PhotoPreviewPanel.PhotoPageView page = (PhotoPreviewPanel.PhotoPageView) pager.getChildAt(i);
			if (path.equals(page.currentPath)) {
				page.photoView.performLongClick();
			}
		}
		StartHarness.idleFor(100);
		ViewGroup items = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.widget_action_sheet_items);
		items.getChildAt(0).performClick();
		StartHarness.idleFor(100);
	}

	@Test
	public void pagesThroughPhotosAndSavesACopyOnLongPress() throws Exception {
		Dialog dialog = preview();
		TextView index = (TextView) dialog.findViewById(R.id.image_preview_page_index);
		ViewPager pager = (ViewPager) dialog.findViewById(R.id.image_preview_viewpager);
		assertEquals("2/2", index.getText().toString());
		pager.setCurrentItem(0);
		assertEquals("1/2", index.getText().toString());
		pager.setCurrentItem(1);

		saveByLongPress(pager, second);
		final File saved = new File(AppCacheDir.getInstance().getCacheDirPath() + "two.jpg");
		StartHarness.waitFor(() -> saved.exists() && ShadowToast.getLatestToast() != null);
		assertArrayEquals(photoBytes, Files.readAllBytes(saved.toPath()));
		assertEquals(dialog.getContext().getString(R.string.save_success), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aPhotoNotDownloadedIsNotSavedAndASecondPreviewWaits() throws Exception {
		Dialog dialog = preview();
		ViewPager pager = (ViewPager) dialog.findViewById(R.id.image_preview_viewpager);
		saveByLongPress(pager, first);
		assertEquals(dialog.getContext().getString(R.string.save_failed), ShadowToast.getTextOfLatestToast());

		// While one preview is open, another request is dropped.
		preview();
		int previews = 0;
		for (Dialog shown : ShadowDialog.getShownDialogs()) {
			if (shown.isShowing() && shown.findViewById(R.id.image_preview_viewpager) != null) {
				previews++;
			}
		}
		assertEquals(1, previews);
	}
}
