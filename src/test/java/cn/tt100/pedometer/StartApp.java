package cn.tt100.pedometer;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import cn.tt100.pedometer.server.StubServer;

/**
 * Starts the app as Android would: the server replacement on 127.0.0.1:8080 beside it, then the
 * manifest's MAIN/LAUNCHER activity, whose first screen is saved as target/start-screen.png.
 * The normal test run leaves it out; the README's start command runs it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

	private StubServer server;

	@Before
	public void startServer() throws Exception {
		server = new StubServer();
		server.start(8080);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void start() throws Exception {
		// Limiting the intent to the app's own package keeps any other launcher activity out of
		// the query.
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.queryIntentActivities(main, 0).get(0);
		main.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name);
		Activity act = Robolectric.buildActivity(
				Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), main).setup().get();
		// Idling the main looper runs posted work so the first screen is laid out before it is
		// drawn.
		Shadows.shadowOf(Looper.getMainLooper()).idle();

		View screen = act.getWindow().getDecorView();
		// The bitmap takes the decor view's size, set by the w360dp-h640dp-xhdpi qualifiers.
		Bitmap png = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(png));
		File out = new File("target/start-screen.png");
		// The path is relative to the working directory, and the target folder must already exist.
		try (FileOutputStream os = new FileOutputStream(out)) {
			// PNG is lossless, so the quality argument of 100 has no effect.
			png.compress(Bitmap.CompressFormat.PNG, 100, os);
		}
		System.out.println("Started " + launcher.activityInfo.name + "; first screen saved to " + out);
		assertTrue(out.length() > 0);
	}
}
