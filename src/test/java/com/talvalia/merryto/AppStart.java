/*
 * A single Robolectric test used as a launcher rather than a check: it makes no assertions and
 * reports the server and file path on standard output. Native graphics mode makes drawing produce
 * real pixels, which the PNG capture depends on.
 */
package com.talvalia.merryto;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.talvalia.merryto.customwidget.ServerConfig;
import com.talvalia.merryto.ui.activity.LoginActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app with Robolectric as its host: points ServerConfig.baseUrl at the server named by
 * -Dmerryto.server, opens the launcher activity (LoginActivity) and saves what the screen shows as
 * a PNG to the file named by -Dmerryto.screenshot.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		// Without the property the current baseUrl is kept.
		ServerConfig.baseUrl = System.getProperty("merryto.server", ServerConfig.baseUrl);
		Activity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// Idling the main looper runs tasks posted during setup, so the screen is captured in its
		// settled state.
		shadowOf(Looper.getMainLooper()).idle();

		View screen = activity.getWindow().getDecorView();
		// Sized from the laid-out decor view; a width or height of 0 would make createBitmap
		// throw.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		File file = new File(System.getProperty("merryto.screenshot", "target/screen.png"));
		// getAbsoluteFile gives a bare file name a parent directory; otherwise getParentFile could
		// be null.
		file.getAbsoluteFile().getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality argument 100 is ignored.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Server " + ServerConfig.baseUrl + ", screen saved to " + file.getAbsolutePath());
	}
}
