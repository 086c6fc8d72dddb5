package com.cy666.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;

import javax.imageio.ImageIO;

public class AlbumsTest extends ServerTestCase {

	/** Puts a picture on the device where the picker looks; returns its path. */
	static String picture(String folder, String name) throws Exception {
		File f = new File(Environment.getExternalStorageDirectory(), folder + "/" + name);
		f.getParentFile().mkdirs();
		ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", f);
		return f.getPath();
	}

	/** Opens the albums of userId the way Details does. */
	static SetPhotoActivity albums(String userId) {
		Intent intent = new Intent().putExtra("userId", userId).putExtra("nickName", "");
		return Robolectric.buildActivity(SetPhotoActivity.class, intent).setup().get();
	}

	static String createAlbum(String userId, String name, String mode) {
		return new Web("/createAlbums", "name=" + name + "&mode=" + mode + "&picture=&userId=" + userId + "&md5Pwd="
				+ new MD5().getMD5ofStr("abc123")).getPlan();
	}

	/** Answers the screen's last request to another screen with a result. */
	static void answer(Activity activity, int code, Intent data) {
		shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), code, data);
	}

	static void clickItem(int position) {
		ListView items = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listview);
		shadowOf(items).performItemClick(position);
	}

	@Test
	public void albumIsCreatedWithCoverListedAndDeleted() throws Exception {
		signedIn("zhang");
		final SetPhotoActivity albums = albums("zhang");
		final ListView list = (ListView) albums.findViewById(R.id.listview);
		assertEquals("新建", ((TextView) albums.findViewById(R.id.top_screen)).getText());
		albums.findViewById(R.id.top_screen).performClick();
		Intent next = shadowOf(albums).getNextStartedActivity();
		assertEquals(SetNewPhotoActivity.class.getName(), next.getComponent().getClassName());

		final SetNewPhotoActivity create = Robolectric.buildActivity(SetNewPhotoActivity.class, next).setup().get();
		create.findViewById(R.id.top_screen).performClick();
		assertEquals("相册名不能为空！", ShadowToast.getTextOfLatestToast());
		type(create, R.id.et_name, "旅行");
		create.findViewById(R.id.rb_visible_myself).performClick();
		create.findViewById(R.id.top_screen).performClick();
		assertEquals("请选择相册封面！", ShadowToast.getTextOfLatestToast());
		create.findViewById(R.id.iv_cover).performClick();
		clickItem(1);
		ArrayList<String> drr = new ArrayList<String>();
		drr.add(picture("DCIM", "a.jpg"));
		answer(create, Activity.RESULT_OK, new Intent().putStringArrayListExtra("drr", drr));
		create.findViewById(R.id.top_screen).performClick();
		waitFor(create::isFinishing);
		assertEquals("创建成功！", ShadowToast.getTextOfLatestToast());

		Robolectric.buildActivity(SetPhotoActivity.class, albums.getIntent()).setup();
		albums.onResume();
		waitFor(() -> list.getAdapter().getCount() == 1);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("旅行", ((TextView) row.findViewById(R.id.tv_message_name)).getText());
		assertEquals("仅自己可见", ((TextView) row.findViewById(R.id.tv_message_message)).getText());

		// a long press offers deletion only, it does not also open the album
		assertTrue(row.performLongClick());
		assertNull(shadowOf(albums).getNextStartedActivity());
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right).performClick();
		waitFor(() -> list.getAdapter().getCount() == 0);
		assertEquals("删除成功！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void anotherUsersAlbumsOfferNoManagement() throws Exception {
		register("li", "13800138001");
		createAlbum("li", "公开", "0");
		createAlbum("li", "私密", "2");
		signedIn("zhang");
		SetPhotoActivity albums = albums("li");
		final ListView list = (ListView) albums.findViewById(R.id.listview);
		waitFor(() -> list.getAdapter().getCount() == 1);
		assertEquals(View.GONE, albums.findViewById(R.id.top_screen).getVisibility());

		list.getAdapter().getView(0, null, list).performClick();
		Intent detail = shadowOf(albums).getNextStartedActivity();
		SetPhotoDetailActivity photos = Robolectric.buildActivity(SetPhotoDetailActivity.class, detail).setup().get();
		assertEquals("公开", ((TextView) photos.findViewById(R.id.top_center)).getText());
		assertEquals(View.GONE, photos.findViewById(R.id.top_screen).getVisibility());
	}
}
