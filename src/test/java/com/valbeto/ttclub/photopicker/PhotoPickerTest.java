/*
 * Robolectric tests that start the app through StartHarness, sign in as user "10001" and drive the
 * photo screens by clicking views and idling the main looper. MediaProvider stands in for the
 * media store: the first test fills its static list with ten paths and registers it under
 * MediaStore.AUTHORITY before opening the picker. That test picks photos, checks the nine-photo
 * limit and its toast, and counts the cells of the feedback grid. The second test writes a JPEG
 * into the app cache, hands its file URI back as the gallery result of the avatar flow, cancels
 * the crop and compares the avatar URL before and after.
 */
package com.valbeto.ttclub.photopicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.GridView;

import com.milemex.ttclub.R;
import com.valbeto.ttclub.MineView;
import com.valbeto.ttclub.StartHarness;
import com.valbeto.ttclub.account.session.AccountManager;
import com.valbeto.ttclub.framework.BaseDialog;
import com.valbeto.ttclub.storage.AppCacheDir;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The photo picker over the device's media store, opened by the feedback page's "+", and the
 * crop dialog that a photo for the avatar goes through.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoPickerTest {
	private StartHarness start;

	/** The media store's image table: the paths in photos, newest first. */
	public static class MediaProvider extends ContentProvider {
		/**
		 * Read on every query, so a list assigned before the provider is queried is what the
		 * picker sees.
		 */
		public static List<String> photos = new ArrayList<String>();

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			MatrixCursor cursor = new MatrixCursor(projection);
			for (int i = 0; i < photos.size(); i++) {
				// MatrixCursor.addRow throws unless the value count equals the projection's column
				// count, so the caller's projection must name exactly four columns in this order;
				// the third value drops by one per row, 100 for p1 down to 91 for p10.
				cursor.addRow(new Object[] {photos.get(i), new File(photos.get(i)).getName(), 100 - i, 0});
			}
			return cursor;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		/**
		 * Writes change nothing: inserts give no URI, deletes and updates report zero rows.
		 */
		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Before
	public void setUp() throws Exception {
		start = new StartHarness();
		start.launch();
		// Start-up work gets 3000 ms of looper time before the sign-in.
		StartHarness.idleFor(3000);
		start.signIn("10001");
	}

	@After
	public void tearDown() {
		start.stop();
	}

	/** The feedback page's photo grid: the picked photos, then "+" while there is room. */
	private static GridView photos(BaseDialog feedback) {
		return StartHarness.find(feedback, GridView.class);
	}

	/** The feedback page's "+": the picker, once the media store's photos are in. */
	private static GridView openPicker(BaseDialog feedback, int count) throws Exception {
		GridView photos = photos(feedback);
		// The last cell is "+" only while the grid has room, so this fails once nine photos are
		// picked.
		photos.getAdapter().getView(photos.getAdapter().getCount() - 1, null, photos)
				.findViewById(R.id.feedback_photo_grid_imageview).performClick();
		StartHarness.idleFor(100);
		final GridView grid = StartHarness.find(StartHarness.currentWindow(), GridView.class);
		// Clicks before the load would hit an empty grid; count must equal the number of rows
		// MediaProvider returns.
		StartHarness.waitFor(() -> grid.getAdapter().getCount() == count);
		return grid;
	}

	private static void click(GridView grid, int position) {
		// The view is built fresh and never attached; performClick still runs whatever listener
		// the adapter set on it.
		grid.getAdapter().getView(position, null, grid).performClick();
	}

	private static boolean selected(GridView grid, int position) {
		return ((PhotoItem) grid.getAdapter().getItem(position)).selected;
	}

	@Test
	public void picksPhotosFromTheMediaStoreUpToTheLimit() throws Exception {
		List<String> paths = new ArrayList<String>();
		for (int i = 1; i <= 10; i++) {
			paths.add("/sdcard/DCIM/p" + i + ".jpg");
		}
		// Must be assigned before setupContentProvider so the first query already returns the ten
		// paths.
		MediaProvider.photos = paths;
		Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
		// the mine tab's settings, its feedback row
		BaseDialog settings = StartHarness.mineRow(R.string.mine_settings);
		((android.view.View) settings.findViewById(R.id.account_setting_feedback).findViewById(R.id.option_title).getParent()).performClick();
		StartHarness.idleFor(100);
		BaseDialog feedback = StartHarness.currentWindow();

		GridView grid = openPicker(feedback, 10);
		click(grid, 2);
		StartHarness.currentWindow().findViewById(R.id.photo_picker_done).performClick();
		// One picked photo plus the "+" cell gives two.
		assertEquals(2, photos(feedback).getAdapter().getCount());

		// Picked already, the photo shows chosen; nine is the limit.
		grid = openPicker(feedback, 10);
		BaseDialog page = StartHarness.currentWindow();
		assertTrue(selected(grid, 2));
		// With position 2 already chosen, positions 0, 1 and 3 to 8 bring the total to nine;
		// clicking 9 would make ten and is refused.
		for (int i : new int[] {0, 1, 3, 4, 5, 6, 7, 8, 9}) {
			click(grid, i);
		}
		StartHarness.idleFor(100);
		assertEquals(page.getContext().getString(R.string.photo_picker_limit, 9), ShadowToast.getTextOfLatestToast());
		assertFalse(selected(grid, 9));

		// Letting one go makes room for another.
		click(grid, 2);
		click(grid, 9);
		assertTrue(selected(grid, 9));
		page.findViewById(R.id.photo_picker_done).performClick();
		// Done closes the picker, so the top window is no longer the picker page.
		assertNotSame(page, StartHarness.currentWindow());
		// nine photos, and no "+" any more
		assertEquals(9, photos(feedback).getAdapter().getCount());
	}

	/** A photo for the avatar (the personal page's avatar row, the gallery): the crop, cancelled. */
	@Test
	public void cancellingTheCropLeavesTheAvatarAsItWas() throws Exception {
		// The cache path is joined without a separator, so getCacheDirPath must end with one.
		File photo = new File(AppCacheDir.getInstance().getCacheDirPath() + "picked.jpg");
		try (FileOutputStream out = new FileOutputStream(photo)) {
			Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		// String.valueOf turns a null URL into "null", so a null avatar compares equal too.
		String avatar = String.valueOf(AccountManager.getInstance().getUserInfo().getHeadimageUrl());
		StartHarness.tab(3);
		StartHarness.find(StartHarness.currentWindow(), MineView.class).findViewById(R.id.mine_header).performClick();
		StartHarness.idleFor(100);
		BaseDialog info = StartHarness.currentWindow();
		((android.view.View) info.findViewById(R.id.account_personal_pic_image).findViewById(R.id.option_title).getParent()).performClick();
		StartHarness.idleFor(100);
		((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.widget_action_sheet_items)).getChildAt(0).performClick();
		Intent pick = shadowOf(start.activity).getNextStartedActivityForResult().intent;
		// Answers the pick request the way the gallery would: RESULT_OK with the file's URI as
		// data.
		shadowOf(start.activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		StartHarness.idleFor(100);

		final PhotoCropDialog dialog = (PhotoCropDialog) StartHarness.currentWindow();
		// Cancelling before the photo is loaded would not test the loaded state.
		StartHarness.waitFor(() -> dialog.cropView.getCroppedBitmap() != null);
		dialog.findViewById(R.id.photo_crop_cancel).performClick();
		StartHarness.idleFor(600);
		assertSame(info, StartHarness.currentWindow());
		// Real time lets work on other threads finish and post back before the avatar is read.
		Thread.sleep(300);
		StartHarness.idleFor(100);
		assertEquals(avatar, String.valueOf(AccountManager.getInstance().getUserInfo().getHeadimageUrl()));
	}
}
