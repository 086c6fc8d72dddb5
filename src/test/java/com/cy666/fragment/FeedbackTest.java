/*
 * Tests the feedback screen, Setting_FeedBack, and the picture chooser it opens,
 * Setting_FeedBack_SelectPic, against the test server. pick clicks a picture slot and answers the
 * chooser with a temp JPEG file. Uploaded files land in server.files and text feedback in
 * server.feedback, and the tests inspect both. Native graphics mode makes bitmaps real pixels, so
 * sizes and encoded lengths can be checked.
 */
package com.cy666.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.TextView;

import com.cy666.ServerTestCase;
import com.cy666.activity.R;
import com.cy666.activity.Setting;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Random;

/**
 * NATIVE mode makes BitmapFactory and compress work on real pixel data, which the size and width
 * assertions below depend on.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FeedbackTest extends ServerTestCase {

	/** A 600×600 JPEG of noise, large enough to be sent in several chunks. */
	private static byte[] photo() {
		int[] pixels = new int[600 * 600];
		// The fixed seed gives the same noise on every run; noise compresses poorly, so the JPEG
		// stays large.
		Random random = new Random(7);
		for (int i = 0; i < pixels.length; i++)
			pixels[i] = 0xff000000 | random.nextInt(0xffffff);
		Bitmap bm = Bitmap.createBitmap(pixels, 600, 600, Bitmap.Config.ARGB_8888);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
		return out.toByteArray();
	}

	/** Clicks the slot and answers the picture screen it opened with a picture file. */
	private static void pick(Setting_FeedBack feedback, int slot) throws Exception {
		feedback.findViewById(slot).performClick();
		Intent asked = shadowOf(feedback).getNextStartedActivity();
		// Each call writes a new temp file, so every slot gets its own path under the photo_path
		// extra.
		File f = File.createTempFile("shot", ".jpg");
		Files.write(f.toPath(), photo());
		shadowOf(feedback).receiveResult(asked, Activity.RESULT_OK, new Intent().putExtra("photo_path", f.getPath()));
	}

	@Test
	public void feedbackWithPictureIsUploadedInChunks() throws Exception {
		final Setting_FeedBack feedback = Robolectric.buildActivity(Setting_FeedBack.class).setup().get();
		feedback.findViewById(R.id.feedback_ll_type).performClick();
		// The type dialog's order entry sets the type label to 订单问题.
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.feedback_item_order).performClick();
		assertEquals("订单问题", ((TextView) feedback.findViewById(R.id.fankui_type)).getText().toString());
		type(feedback, R.id.fankui_content, "付款后订单没有显示");
		pick(feedback, R.id.fankui_img2);
		feedback.findViewById(R.id.fankui_submit).performClick();
		waitFor(() -> "上传成功！".equals(ShadowToast.getTextOfLatestToast()));
		// After the upload succeeds, the screen goes on to the Setting activity.
		assertEquals(Setting.class.getName(), shadowOf(feedback).getNextStartedActivity().getComponent().getClassName());

		File[] files = server.files.listFiles();
		assertEquals(1, files.length);
		// Exactly one file arrives, named with the fb_1_ prefix. It is over 30 KB, so the noise
		// picture was sent in more than one chunk.
		assertTrue(files[0].getName().startsWith("fb_1_"));
		assertTrue(files[0].length() > 30 * 1024);
		Bitmap sent = BitmapFactory.decodeFile(files[0].getPath());
		// The 600 px picture arrives 300 px wide, so the screen halves it before sending.
		assertEquals(300, sent.getWidth());
	}

	@Test
	public void feedbackNeedsTextOrPicture() throws Exception {
		Setting_FeedBack feedback = Robolectric.buildActivity(Setting_FeedBack.class).setup().get();
		feedback.findViewById(R.id.fankui_submit).performClick();
		// With neither text nor a picture, submit is refused with this toast.
		assertEquals("请输入您的反馈内容或截图", ShadowToast.getTextOfLatestToast());

		type(feedback, R.id.fankui_content, "视频&音频都卡");
		feedback.findViewById(R.id.fankui_submit).performClick();
		waitFor(() -> "反馈成功！".equals(ShadowToast.getTextOfLatestToast()));
		// The ampersand reaches the server unchanged inside the message, and no file is uploaded
		// for text-only feedback.
		assertEquals("视频&音频都卡", server.feedback.get(0).get("message"));
		assertEquals(0, server.files.listFiles().length);
	}

	@Test
	public void thirdPictureByAddButtonHidesIt() throws Exception {
		Setting_FeedBack feedback = Robolectric.buildActivity(Setting_FeedBack.class).setup().get();
		// Three picks through the add button fill the slots in order; once the third is filled the
		// add button hides.
		for (int i = 0; i < 3; i++)
			pick(feedback, R.id.sel_img);
		assertFalse(feedback.findViewById(R.id.sel_img).isShown());
		// The third slot keeps its picture as a Bitmap in its tag.
		assertTrue(feedback.findViewById(R.id.fankui_img3).getTag() instanceof Bitmap);
	}

	@Test
	public void pictureIsTakenOrPicked() throws Exception {
		Setting_FeedBack_SelectPic select = Robolectric.buildActivity(Setting_FeedBack_SelectPic.class).setup().get();
		select.findViewById(R.id.btn_take_photo).performClick();
		Intent camera = shadowOf(select).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The camera answers with a 160×120 thumbnail in the data extra. The chooser saves it and
		// returns its file path, whose decoded width is 160.
		shadowOf(select).receiveResult(camera, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(160, 120, Bitmap.Config.ARGB_8888)));
		String taken = shadowOf(select).getResultIntent().getStringExtra("photo_path");
		assertEquals(160, BitmapFactory.decodeFile(taken).getWidth());

		select = Robolectric.buildActivity(Setting_FeedBack_SelectPic.class).setup().get();
		select.findViewById(R.id.btn_pick_photo).performClick();
		Intent gallery = shadowOf(select).getNextStartedActivity();
		Uri chosen = Uri.parse("content://media/external/images/media/7");
		byte[] bytes = photo();
		// The chosen content URI is backed by the photo bytes. The chooser copies them to a file
		// of the same length and then finishes.
		shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(chosen, new ByteArrayInputStream(bytes));
		shadowOf(select).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(chosen));
		assertTrue(select.isFinishing());
		String path = shadowOf(select).getResultIntent().getStringExtra("photo_path");
		assertEquals(bytes.length, new File(path).length());
	}
}
