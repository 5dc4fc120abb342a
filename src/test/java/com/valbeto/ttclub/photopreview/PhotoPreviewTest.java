package com.valbeto.ttclub.photopreview;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.cache.common.CacheKey;
import com.facebook.cache.common.WriterCallbacks;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.request.ImageRequest;
import com.milemex.ttclub.R;
import com.valbeto.ttclub.StartHarness;
import com.valbeto.ttclub.community.postdetailpage.CommunityPostDetailImageView;
import com.valbeto.ttclub.framework.BaseDialog;
import com.valbeto.ttclub.storage.AppCacheDir;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The photo preview of a post's photos, opened by a tap on one of them in the post's page:
 * paging, and saving a copy of a downloaded photo on long press.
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
		// post 106 ("Love story 5") has two photos
		first = start.server.baseUrl() + "/img/p106_0.png";
		second = start.server.baseUrl() + "/img/p106_1.png";
		// The second photo was downloaded already: Fresco holds its file.
		ImagePipelineFactory.getInstance().getMainFileCache().insert(DefaultCacheKeyFactory.getInstance()
				.getEncodedCacheKey(ImageRequest.fromUri(Uri.parse(second)), null), WriterCallbacks.from(photoBytes));
	}

	@After
	public void tearDown() {
		start.stop();
	}

	/** From the community tab, the post with two photos. */
	private static BaseDialog post() throws InterruptedException {
		BaseDialog post = StartHarness.openPost("Love story 5");
		ListView rows = (ListView) post.getBaseLayer().findViewById(R.id.post_detail_list_view);
		StartHarness.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 2
				&& rows.getAdapter().getView(2, null, rows) instanceof CommunityPostDetailImageView);
		return post;
	}

	/** A tap on the post's second photo: the preview. */
	private static Dialog preview(BaseDialog post) {
		ListView rows = (ListView) post.getBaseLayer().findViewById(R.id.post_detail_list_view);
		StartHarness.find(rows.getAdapter().getView(2, null, rows), SimpleDraweeView.class).performClick();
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
		Dialog dialog = preview(post());
		TextView index = (TextView) dialog.findViewById(R.id.image_preview_page_index);
		ViewPager pager = (ViewPager) dialog.findViewById(R.id.image_preview_viewpager);
		assertEquals("2/2", index.getText().toString());
		pager.setCurrentItem(0);
		assertEquals("1/2", index.getText().toString());
		pager.setCurrentItem(1);

		saveByLongPress(pager, second);
		final File saved = new File(AppCacheDir.getInstance().getCacheDirPath() + "p106_1.png");
		StartHarness.waitFor(() -> saved.exists() && ShadowToast.getLatestToast() != null);
		assertArrayEquals(photoBytes, Files.readAllBytes(saved.toPath()));
		assertEquals(dialog.getContext().getString(R.string.save_success), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aPhotoNotDownloadedIsNotSavedAndASecondPreviewWaits() throws Exception {
		BaseDialog post = post();
		Dialog dialog = preview(post);
		// The preview has downloaded the first photo: it leaves the file cache, and the backend
		// goes, so it is not downloaded again.
		CacheKey key = DefaultCacheKeyFactory.getInstance().getEncodedCacheKey(ImageRequest.fromUri(Uri.parse(first)), null);
		StartHarness.waitFor(() -> ImagePipelineFactory.getInstance().getMainFileCache().hasKey(key));
		start.server.stop();
		ImagePipelineFactory.getInstance().getMainFileCache().remove(key);
		ViewPager pager = (ViewPager) dialog.findViewById(R.id.image_preview_viewpager);
		saveByLongPress(pager, first);
		assertEquals(dialog.getContext().getString(R.string.save_failed), ShadowToast.getTextOfLatestToast());

		// While one preview is open, another tap's request is dropped.
		preview(post);
		int previews = 0;
		for (Dialog shown : ShadowDialog.getShownDialogs()) {
			if (shown.isShowing() && shown.findViewById(R.id.image_preview_viewpager) != null) {
				previews++;
			}
		}
		assertEquals(1, previews);
	}
}
