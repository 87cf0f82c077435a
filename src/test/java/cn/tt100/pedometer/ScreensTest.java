/*
 * Opens every activity from the package manifest with a plain Intent and checks by reflection that
 * every @AutoInject field of View or BaseFragment type was filled in.
 */
package cn.tt100.pedometer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import cn.quanelia.base.annotation.AutoInject;
import cn.tt100.pedometer.ui.fragment.BaseFragment;

/** Every screen of the manifest opens from its Intent with all the views and fragments it binds. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StoredAccountApp.class)
public class ScreensTest {

	@Test
	public void everyScreenOpensWithItsBoundViews() throws Exception {
		ActivityInfo[] screens = RuntimeEnvironment.getApplication().getPackageManager()
				.getPackageInfo("cn.tt100.pedometer", PackageManager.GET_ACTIVITIES).activities;
		// Pins the number of manifest activities, so adding or removing a screen makes this fail
		// until the count is updated.
		assertEquals(27, screens.length);
		for (ActivityInfo info : screens) {
			Class<? extends Activity> type = Class.forName(info.name).asSubclass(Activity.class);
			Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
			Activity act = Robolectric.buildActivity(type, intent).setup().get();
			// Idling the main looper runs work posted during setup before the fields are
			// inspected.
			Shadows.shadowOf(Looper.getMainLooper()).idle();
			// Fields declared in the screen's superclasses up to Activity are checked too.
			for (Class<?> c = type; c != Activity.class && c != null; c = c.getSuperclass()) {
				for (Field f : c.getDeclaredFields()) {
					// Only injected fields of View or BaseFragment type are checked; other
					// injected fields are skipped.
					boolean bound = View.class.isAssignableFrom(f.getType())
							|| BaseFragment.class.isAssignableFrom(f.getType());
					if (f.isAnnotationPresent(AutoInject.class) && bound) {
						f.setAccessible(true);
						assertNotNull(info.name + "." + f.getName(), f.get(act));
					}
				}
			}
		}
	}
}
