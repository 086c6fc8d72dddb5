package com.cy666.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.cy666.net.Web;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import server.AppServer;

/**
 * The README's start command (mvn -q test -Dtest=StartApp): starts the replacement server with its
 * data, starts the launcher of the manifest as the app's host does, lets the splash open the next
 * screen, prints what each shows and writes target/screenshots/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

	@Test
	public void start() throws Exception {
		AppServer server = new AppServer();
		Web.setHost("127.0.0.1:" + server.start(0));
		System.out.println("[start] server on " + Web.host + ", uploads in " + server.files);
		// Resolving ACTION_MAIN with CATEGORY_LAUNCHER inside the app's own package finds the
		// activity the manifest marks as launcher, so no class name is written here.
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		String launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launch, 0).activityInfo.name;
		Activity splash = open(launcher, launch);
		// Advancing the main looper two seconds lets any delayed start posted by the splash run
		// before the started intent is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		Intent next = shadowOf(splash).getNextStartedActivity();
		// The started intent is passed on, so the next screen gets the same extras the splash gave
		// it.
		Activity first = open(next.getComponent().getClassName(), next);

		View root = first.getWindow().getDecorView();
		// NATIVE graphics mode makes draw fill real pixels. The bitmap takes the decor view's
		// laid-out size, which follows the w360dp-h640dp-xhdpi qualifiers.
		Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(shot));
		File png = new File("target/screenshots/start.png");
		// mkdirs creates target/screenshots, relative to the working directory, when it does not
		// exist yet.
		png.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(png);
		// PNG is lossless, so the quality argument of 100 does not change the output.
		shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("[start] screenshot " + png.getAbsolutePath());
		server.stop();
	}

	/**
	 * The class is loaded by name at runtime, so the cast to Class<Activity> is unchecked. Idling
	 * after setup runs work the activity posted while being created, so the printed texts include
	 * what that work set.
	 */
	@SuppressWarnings("unchecked")
	private static Activity open(String name, Intent intent) throws Exception {
		Activity a = Robolectric.buildActivity((Class<Activity>) Class.forName(name), intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("[start] " + name + " shows:");
		print(a.getWindow().getDecorView());
		return a;
	}

	/**
	 * Walks the view tree depth first and prints each shown TextView that has text, so buttons and
	 * other TextView subclasses appear too. Checked CompoundButtons get the mark (选中). Empty and
	 * hidden texts are skipped, but every ViewGroup is still walked and each child is checked by
	 * isShown on its own.
	 */
	private static void print(View v) {
		if (v instanceof TextView && v.isShown() && ((TextView) v).getText().length() > 0)
			System.out.println("[start]   " + ((TextView) v).getText()
					+ (v instanceof CompoundButton && ((CompoundButton) v).isChecked() ? " (选中)" : ""));
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				print(((ViewGroup) v).getChildAt(i));
	}
}
