package com.valbeto.ttclub.photopicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.provider.MediaStore;
import android.widget.GridView;

import com.milemex.ttclub.R;
import com.valbeto.ttclub.StartHarness;
import com.valbeto.ttclub.framework.Constants.MessageCodes;
import com.valbeto.ttclub.framework.MessageDispatcher;
import com.valbeto.ttclub.storage.AppCacheDir;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The photo picker (OPEN_PHOTO_PICKER) over the device's media store, and the crop dialog
 * (HANDLE_PICKED_PHOTO), both opened through PhotoPickerController.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoPickerTest {
	private StartHarness start;

	/** The media store's image table: four photos, newest first. */
	public static class MediaProvider extends ContentProvider {
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			MatrixCursor cursor = new MatrixCursor(projection);
			for (int i = 1; i <= 4; i++) {
				cursor.addRow(new Object[] {"/sdcard/DCIM/p" + i + ".jpg", "p" + i + ".jpg", 100 - i, 0});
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

	static class Picker implements PhotoPickerListener {
		final int max;
		final ArrayList<String> chosen;
		List<String> result;

		Picker(int max, String... chosen) {
			this.max = max;
			this.chosen = new ArrayList<String>(Arrays.asList(chosen));
		}

		@Override
		public void onPhotosPicked(ArrayList<PhotoItem> photos) {
			result = new ArrayList<String>();
			for (PhotoItem photo : photos) {
				result.add(photo.path);
			}
		}

		@Override
		public int getMaxCount() {
			return max;
		}

		@Override
		public ArrayList<String> getSelectedPaths() {
			return chosen;
		}
	}

	static class Holder implements PhotoPathHolder {
		final String path;
		String saved;

		Holder(String path) {
			this.path = path;
		}

		@Override
		public String getPath() {
			return path;
		}

		@Override
		public void setPath(String path) {
			saved = path;
		}
	}

	@Before
	public void setUp() throws Exception {
		start = new StartHarness();
		start.launch();
		StartHarness.idleFor(3000);
		Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
	}

	@After
	public void tearDown() {
		start.stop();
	}

	private static void send(int what, Object obj) {
		Message msg = Message.obtain();
		msg.what = what;
		msg.obj = obj;
		msg.arg1 = 1;
		MessageDispatcher.getInstance().sendMessage(msg);
		StartHarness.idleFor(100);
	}

	private static GridView openPicker(Picker picker) throws Exception {
		send(MessageCodes.OPEN_PHOTO_PICKER, picker);
		final GridView grid = StartHarness.find(StartHarness.currentWindow(), GridView.class);
		StartHarness.waitFor(() -> grid.getAdapter().getCount() == 4);
		return grid;
	}

	private static void click(GridView grid, int position) {
		grid.getAdapter().getView(position, null, grid).performClick();
	}

	@Test
	public void picksPhotosFromTheMediaStoreUpToTheLimit() throws Exception {
		Picker picker = new Picker(2, "/sdcard/DCIM/p3.jpg");
		GridView grid = openPicker(picker);
		PhotoPickerPage page = (PhotoPickerPage) StartHarness.currentWindow();
		assertTrue(((PhotoItem) grid.getAdapter().getItem(2)).selected);

		click(grid, 0);
		click(grid, 1);
		StartHarness.idleFor(100);
		assertEquals(page.getContext().getString(R.string.photo_picker_limit, 2), ShadowToast.getTextOfLatestToast());
		assertFalse(((PhotoItem) grid.getAdapter().getItem(1)).selected);

		// Letting one go makes room for another.
		click(grid, 2);
		click(grid, 1);
		page.findViewById(R.id.photo_picker_done).performClick();
		assertEquals(Arrays.asList("/sdcard/DCIM/p1.jpg", "/sdcard/DCIM/p2.jpg"), picker.result);
		assertNotSame(page, StartHarness.currentWindow());
	}

	@Test
	public void aPickerOfOnePhotoReturnsAtTheFirstTap() throws Exception {
		Picker picker = new Picker(1);
		GridView grid = openPicker(picker);
		click(grid, 3);
		assertEquals(Arrays.asList("/sdcard/DCIM/p4.jpg"), picker.result);
		assertFalse(StartHarness.currentWindow() instanceof PhotoPickerPage);
	}

	private static PhotoCropDialog openCrop(Holder holder) throws Exception {
		send(MessageCodes.HANDLE_PICKED_PHOTO, holder);
		final PhotoCropDialog dialog = (PhotoCropDialog) StartHarness.currentWindow();
		StartHarness.waitFor(() -> dialog.cropView.getCroppedBitmap() != null);
		return dialog;
	}

	@Test
	public void cropsThePickedPhotoAndHandsTheCropsPathBack() throws Exception {
		File photo = new File(AppCacheDir.getInstance().getCacheDirPath() + "picked.jpg");
		FileOutputStream out = new FileOutputStream(photo);
		Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		Holder holder = new Holder(photo.getPath());
		PhotoCropDialog dialog = openCrop(holder);

		dialog.findViewById(R.id.photo_crop_yes).performClick();
		StartHarness.idleFor(600);
		StartHarness.waitFor(() -> holder.saved != null);
		assertTrue(new File(holder.saved).length() > 0);
		StartHarness.idleFor(100);
		assertNotSame(dialog, StartHarness.currentWindow());

		// Cancel closes without a path.
		Holder other = new Holder(photo.getPath());
		dialog = openCrop(other);
		dialog.findViewById(R.id.photo_crop_cancel).performClick();
		StartHarness.idleFor(600);
		assertNull(other.saved);
		assertNotSame(dialog, StartHarness.currentWindow());
	}
}
