/*
 * start resolves the launcher activity through launcher(), drives it to resumed with setup(), then
 * renders the decor view into an ARGB bitmap and writes it out as PNG.
 */
package com.cyromex.college;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (see README): Robolectric, the app's host here, starts the manifest's
 * LAUNCHER activity and the screen it shows is written to target/start.png. Surefire's default
 * patterns skip this class; it is run by name.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		StandIn.start();
		// setup runs create, start, postCreate, resume and visible, so the window is laid out
		// before drawing.
		Activity activity = Robolectric.buildActivity(launcher()).setup().get();
		StandIn.waitFor(() -> true);
		View root = activity.getWindow().getDecorView();
		// The bitmap takes the decor view's laid-out size, so it matches the rendered window.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			// PNG is lossless, so the quality argument has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	/** The activity the manifest names for MAIN and LAUNCHER. */
	@SuppressWarnings("unchecked")
	public static Class<? extends Activity> launcher() throws ClassNotFoundException {
		// Restricting the query to the app's package keeps other installed launchers out; the
		// first match is used, and get(0) throws if the manifest declares none.
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager()
				.queryIntentActivities(main, 0).get(0);
		return (Class<? extends Activity>) Class.forName(info.activityInfo.name);
	}
}
