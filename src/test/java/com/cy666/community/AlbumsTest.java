/*
 * Walks the album screens through the server. SetPhotoActivity lists a user's albums,
 * SetNewPhotoActivity creates or edits one, SetPhotoDetailActivity shows and manages an album's
 * photos, and AlbumAcy and PicturesAcy pick pictures from the device. Pictures are real JPEG files
 * written under external storage with ImageIO. When a test needs an album to exist already, it
 * makes one directly through createAlbum. Screens are chained by hand: a test takes the intent a
 * screen started, builds the next screen from it, and hands the result back with receiveResult or
 * answer(). The click that starts a screen must therefore come before that hand-back.
 */
package com.cy666.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.cy666.ServerTestCase;
import com.cy666.activity.R;
import com.cy666.model.UserData;
import com.cy666.net.Web;
import com.cy666.util.MD5;
import com.cy666.view.uploadpics.AlbumAcy;
import com.cy666.view.uploadpics.PicturesAcy;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;

import javax.imageio.ImageIO;

public class AlbumsTest extends ServerTestCase {

	/** The device's media provider, as far as the camera's request needs it: a scanned file keeps its address. */
	public static class Media extends ContentProvider {
		/**
		 * Whatever method is asked, the answer carries a file Uri built from the path passed in
		 * arg, and the extras are ignored.
		 */
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}

		public boolean onCreate() {
			return true;
		}

		/**
		 * None of the other operations stores or finds anything: queries and types come back null,
		 * and changes report 0 rows.
		 */
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			return null;
		}

		public String getType(Uri uri) {
			return null;
		}

		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** Puts a picture on the device where the picker looks; returns its path. */
	static String picture(String folder, String name) throws Exception {
		File f = new File(Environment.getExternalStorageDirectory(), folder + "/" + name);
		// mkdirs creates nested folders such as DCIM/Camera the first time they are used.
		f.getParentFile().mkdirs();
		// A black 64 by 48 image; its width of 64 is what tells it apart from the 32-wide camera
		// photo later.
		ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", f);
		return f.getPath();
	}

	/** Opens the albums of userId the way Details does. */
	static SetPhotoActivity albums(String userId) {
		Intent intent = new Intent().putExtra("userId", userId).putExtra("nickName", "");
		return Robolectric.buildActivity(SetPhotoActivity.class, intent).setup().get();
	}

	static String createAlbum(String userId, String name, String mode) {
		// Creates the album straight through Web, with the MD5 of abc123 as the password and an
		// empty picture. The tests pass mode "0" for an album another user may see and "2" for one
		// they may not.
		return new Web("/createAlbums", "name=" + name + "&mode=" + mode + "&picture=&userId=" + userId + "&md5Pwd="
				+ new MD5().getMD5ofStr("abc123")).getPlan();
	}

	/** Answers the screen's last request to another screen with a result. */
	static void answer(Activity activity, int code, Intent data) {
		// The started intent is taken off the queue as it is answered, so it must not have been
		// read already.
		shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), code, data);
	}

	static PopupWindow popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	static void clickItem(int position) {
		// Clicks a row of the latest dialog's list; in these tests row 0 opens the camera and row
		// 1 the picture picker.
		ListView items = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listview);
		shadowOf(items).performItemClick(position);
	}

	@Test
	public void albumIsCreatedWithCoverListedAndDeleted() throws Exception {
		signedIn("zhang");
		final SetPhotoActivity albums = albums("zhang");
		final ListView list = (ListView) albums.findViewById(R.id.listview);
		// The owner sees 新建, and clicking it opens the create screen.
		assertEquals("新建", ((TextView) albums.findViewById(R.id.top_screen)).getText());
		albums.findViewById(R.id.top_screen).performClick();
		Intent next = shadowOf(albums).getNextStartedActivity();
		assertEquals(SetNewPhotoActivity.class.getName(), next.getComponent().getClassName());

		final SetNewPhotoActivity create = Robolectric.buildActivity(SetNewPhotoActivity.class, next).setup().get();
		create.findViewById(R.id.top_screen).performClick();
		// The name is checked before the cover, so with neither given only the missing name is
		// reported.
		assertEquals("相册名不能为空！", ShadowToast.getTextOfLatestToast());
		type(create, R.id.et_name, "旅行");
		create.findViewById(R.id.rb_visible_myself).performClick();
		create.findViewById(R.id.top_screen).performClick();
		assertEquals("请选择相册封面！", ShadowToast.getTextOfLatestToast());
		// Registered before the camera choice, because the camera request is built through the
		// media provider.
		Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
		create.findViewById(R.id.iv_cover).performClick();
		clickItem(0);
		Intent camera = shadowOf(create).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		File photo = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		// The photo the camera would take is written where EXTRA_OUTPUT points. The result is then
		// delivered without data, the way a camera answers when it was given an output address.
		ImageIO.write(new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB), "jpg", photo);
		shadowOf(create).receiveResult(camera, Activity.RESULT_OK, null);
		// a cover picked again replaces the first one in the preview
		final ImageView cover = (ImageView) create.findViewById(R.id.iv_cover);
		waitFor(() -> cover.getDrawable() != null);
		cover.performClick();
		clickItem(1);
		ArrayList<String> drr = new ArrayList<String>();
		drr.add(picture("DCIM", "a.jpg"));
		answer(create, Activity.RESULT_OK, new Intent().putStringArrayListExtra("drr", drr));
		// The cover is 64 wide, not 32, so the picked picture has replaced the camera photo.
		assertEquals(64, ((BitmapDrawable) cover.getDrawable()).getBitmap().getWidth());
		create.findViewById(R.id.top_screen).performClick();
		waitFor(create::isFinishing);
		assertEquals("创建成功！", ShadowToast.getTextOfLatestToast());

		Robolectric.buildActivity(SetPhotoActivity.class, albums.getIntent()).setup();
		// onResume is called on the first list screen so that it asks for its albums again and
		// shows the new one.
		albums.onResume();
		waitFor(() -> list.getAdapter().getCount() == 1);
		// Rows are bound through the adapter with no recycled view, so the test can read them
		// without laying out the list.
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("旅行", ((TextView) row.findViewById(R.id.tv_message_name)).getText());
		assertEquals("仅自己可见", ((TextView) row.findViewById(R.id.tv_message_message)).getText());

		// a long press offers deletion only, it does not also open the album
		assertTrue(row.performLongClick());
		assertNull(shadowOf(albums).getNextStartedActivity());
		// dialog_right confirms the deletion, and the row goes once the server has deleted the
		// album.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right).performClick();
		waitFor(() -> list.getAdapter().getCount() == 0);
		assertEquals("删除成功！", ShadowToast.getTextOfLatestToast());
		albums.findViewById(R.id.top_rl_back).performClick();
		assertTrue(albums.isFinishing());
	}

	@Test
	public void anotherUsersAlbumsOfferNoManagement() throws Exception {
		register("li", "13800138001");
		createAlbum("li", "公开", "0");
		createAlbum("li", "私密", "2");
		signedIn("zhang");
		SetPhotoActivity albums = albums("li");
		final ListView list = (ListView) albums.findViewById(R.id.listview);
		// Only the mode "0" album is listed to zhang, and the 新建 button is hidden for someone
		// else's albums.
		waitFor(() -> list.getAdapter().getCount() == 1);
		assertEquals(View.GONE, albums.findViewById(R.id.top_screen).getVisibility());

		list.getAdapter().getView(0, null, list).performClick();
		Intent detail = shadowOf(albums).getNextStartedActivity();
		SetPhotoDetailActivity photos = Robolectric.buildActivity(SetPhotoDetailActivity.class, detail).setup().get();
		// The detail screen is titled with the album's name and offers no management menu.
		assertEquals("公开", ((TextView) photos.findViewById(R.id.top_center)).getText());
		assertEquals(View.GONE, photos.findViewById(R.id.top_screen).getVisibility());
	}

	/** Opens the detail of the first album of the signed-in user, as a tap in the albums list does. */
	static SetPhotoDetailActivity firstAlbum(String userId) throws Exception {
		// Assumes userId has exactly one album, since it waits for a count of one and then opens
		// row 0.
		SetPhotoActivity albums = albums(userId);
		final ListView list = (ListView) albums.findViewById(R.id.listview);
		waitFor(() -> list.getAdapter().getCount() == 1);
		list.getAdapter().getView(0, null, list).performClick();
		Intent detail = shadowOf(albums).getNextStartedActivity();
		return Robolectric.buildActivity(SetPhotoDetailActivity.class, detail).setup().get();
	}

	@Test
	public void photosAreUploadedFromThePickerViewedAndDeleted() throws Exception {
		signedIn("zhang");
		createAlbum("zhang", "家", "0");
		final SetPhotoDetailActivity photos = firstAlbum("zhang");
		final GridView grid = (GridView) photos.findViewById(R.id.gridview);
		waitFor(() -> photos.findViewById(R.id.tv_upload).isShown());
		// A new album's grid already holds one cell with no photo uploaded, so after two uploads
		// the count is 3.
		assertEquals(1, grid.getAdapter().getCount());

		picture("DCIM/Camera", "1.jpg");
		picture("DCIM/Camera", "2.jpg");
		photos.findViewById(R.id.tv_upload).performClick();
		// Row 1 of the dialog opens AlbumAcy for picking.
		clickItem(1);
		Intent pick = shadowOf(photos).getNextStartedActivity();
		AlbumAcy albums = Robolectric.buildActivity(AlbumAcy.class, pick).setup().get();
		assertEquals("上传", ((TextView) albums.findViewById(R.id.top_screen)).getText());
		GridView buckets = (GridView) albums.findViewById(R.id.gridview_show);
		// Bucket 0 is opened, and both of its pictures are checked.
		shadowOf(buckets).performItemClick(0);
		Intent open = shadowOf(albums).getNextStartedActivity();
		PicturesAcy pictures = Robolectric.buildActivity(PicturesAcy.class, open).setup().get();
		GridView cells = (GridView) pictures.findViewById(R.id.gridview_show);
		cells.getAdapter().getView(0, null, cells).performClick();
		cells.getAdapter().getView(1, null, cells).performClick();
		pictures.findViewById(R.id.top_screen).performClick();
		// Results go back up the chain: first the pictures' result into AlbumAcy, then AlbumAcy's
		// upload result into the album screen.
		shadowOf(albums).receiveResult(open, Activity.RESULT_OK, shadowOf(pictures).getResultIntent());
		albums.findViewById(R.id.top_screen).performClick();
		shadowOf(photos).receiveResult(pick, Activity.RESULT_OK, shadowOf(albums).getResultIntent());
		// One starting cell plus two uploads makes 3.
		waitFor(() -> grid.getAdapter().getCount() == 3);

		// a tap opens the viewer; in 管理 mode a tap checks the photo and 删除 deletes the checked ones
		grid.getAdapter().getView(1, null, grid).performClick();
		// The viewer opens as a popup window, not as a new screen.
		assertTrue(popup().isShowing());
		photos.findViewById(R.id.top_screen).performClick();
		// popup() is read after the click, so menu is the menu just shown; its item 1 turns on 管理
		// mode.
		PopupWindow menu = popup();
		((ViewGroup) menu.getContentView()).getChildAt(1).performClick();
		photos.findViewById(R.id.tv_delete).performClick();
		// Deleting with nothing checked only shows a toast.
		assertEquals("暂未选择图片！", ShadowToast.getTextOfLatestToast());
		photos.findViewById(R.id.top_screen).performClick();
		((ViewGroup) popup().getContentView()).getChildAt(1).performClick();
		grid.getAdapter().getView(2, null, grid).performClick();
		// a photo bound again still shows its check
		assertTrue(((CheckBox) grid.getAdapter().getView(2, null, grid).findViewById(R.id.cb_select)).isChecked());
		photos.findViewById(R.id.tv_delete).performClick();
		// One photo is gone, so 3 − 1 = 2, and the bottom bar is hidden again.
		waitFor(() -> grid.getAdapter().getCount() == 2);
		assertEquals(View.GONE, photos.findViewById(R.id.ll_bottom).getVisibility());
		// the last photo, deleted meanwhile from another screen: the refused deletion still refreshes the grid
		final SetPhotoDetailActivity other = firstAlbum("zhang");
		final GridView otherGrid = (GridView) other.findViewById(R.id.gridview);
		// The second screen for the same album loads the same two cells.
		waitFor(() -> otherGrid.getAdapter().getCount() == 2);
		// other deletes the last photo first; photos then asks to delete the same photo, the
		// server refuses, and its grid still drops to 1.
		for (SetPhotoDetailActivity a : new SetPhotoDetailActivity[] { other, photos }) {
			a.findViewById(R.id.top_screen).performClick();
			((ViewGroup) popup().getContentView()).getChildAt(1).performClick();
			GridView g = (GridView) a.findViewById(R.id.gridview);
			g.getAdapter().getView(1, null, g).performClick();
			a.findViewById(R.id.tv_delete).performClick();
			waitFor(() -> g.getAdapter().getCount() == 1);
		}
		photos.findViewById(R.id.top_rl_back).performClick();
		assertTrue(photos.isFinishing());
	}

	@Test
	public void albumIsEditedFromItsMenu() throws Exception {
		signedIn("zhang");
		createAlbum("zhang", "家", "0");
		SetPhotoDetailActivity photos = firstAlbum("zhang");
		// Item 0 of the menu opens the edit screen with the album's current name filled in.
		photos.findViewById(R.id.top_screen).performClick();
		((ViewGroup) popup().getContentView()).getChildAt(0).performClick();
		Intent edit = shadowOf(photos).getNextStartedActivity();
		final SetNewPhotoActivity album = Robolectric.buildActivity(SetNewPhotoActivity.class, edit).setup().get();
		assertEquals("家", ((TextView) album.findViewById(R.id.et_name)).getText().toString());
		type(album, R.id.et_name, "老家");
		// Choosing friends-only is expected to show 好友可见 in the list below.
		album.findViewById(R.id.rb_visible_friend).performClick();
		album.findViewById(R.id.top_screen).performClick();
		waitFor(album::isFinishing);
		SetPhotoActivity albums = albums("zhang");
		final ListView list = (ListView) albums.findViewById(R.id.listview);
		waitFor(() -> list.getAdapter().getCount() == 1);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("老家", ((TextView) row.findViewById(R.id.tv_message_name)).getText());
		assertEquals("好友可见", ((TextView) row.findViewById(R.id.tv_message_message)).getText());
	}

	@Test
	public void pickerTakesAtMostNinePicturesAcrossAlbumsAndPreviewsThem() throws Exception {
		// Ten pictures go into Pictures, one more than the limit allows.
		for (int i = 0; i < 10; i++)
			picture("Pictures", i + ".jpg");
		// One pick from DCIM is already carried in drr, so it counts towards the nine.
		ArrayList<String> drr = new ArrayList<String>();
		drr.add(picture("DCIM", "a.jpg"));
		ActivityController<AlbumAcy> screen = Robolectric.buildActivity(AlbumAcy.class,
				new Intent().putStringArrayListExtra("drr", drr)).setup();
		AlbumAcy albums = screen.get();
		GridView buckets = (GridView) albums.findViewById(R.id.gridview_show);
		// Two buckets are listed, and Pictures comes second holding all 10.
		assertEquals(2, buckets.getAdapter().getCount());
		View bucket = buckets.getAdapter().getView(1, null, buckets);
		assertEquals("Pictures", ((TextView) bucket.findViewById(R.id.name)).getText());
		assertEquals("10", ((TextView) bucket.findViewById(R.id.count)).getText());

		shadowOf(buckets).performItemClick(1);
		Intent open = shadowOf(albums).getNextStartedActivity();
		PicturesAcy pictures = Robolectric.buildActivity(PicturesAcy.class, open).setup().get();
		GridView cells = (GridView) pictures.findViewById(R.id.gridview_show);
		// With 1 already picked, the first 8 clicks reach 9 and the ninth click is refused with
		// the toast, so the preview still reads 9.
		for (int i = 0; i < 9; i++)
			cells.getAdapter().getView(i, null, cells).performClick();
		assertEquals("选择图片不能超过9张", ShadowToast.getTextOfLatestToast());
		assertEquals("预览（9）", ((TextView) pictures.findViewById(R.id.tv_display)).getText());
		pictures.findViewById(R.id.top_screen).performClick();
		shadowOf(albums).receiveResult(open, Activity.RESULT_OK, shadowOf(pictures).getResultIntent());
		// Pausing and resuming makes AlbumAcy show the picks handed back to it.
		screen.pause().resume();
		assertEquals("预览（9）", ((TextView) albums.findViewById(R.id.tv_display)).getText());

		// the preview may drop a pick
		albums.findViewById(R.id.tv_display).performClick();
		popup().getContentView().findViewById(R.id.tv_delete).performClick();
		// Dismissing the preview updates the count to 9 − 1 = 8, and the result then carries those
		// 8 paths.
		popup().dismiss();
		assertEquals("预览（8）", ((TextView) albums.findViewById(R.id.tv_display)).getText());
		albums.findViewById(R.id.top_screen).performClick();
		assertEquals(8, shadowOf(albums).getResultIntent().getStringArrayListExtra("drr").size());
	}
}
