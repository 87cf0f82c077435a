package cn.quanelia.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.DisplayMetrics;

import cn.quanelia.base.ui.inject.CustomInstanceFactory;
import cn.quanelia.base.ui.inject.Injector;

import java.util.LinkedList;

/**
 * Application base of the framework: records the screen size, tracks the live activities and
 * then lets the app set itself up in onAfterCreateApplication().
 */
public class ZWApplication extends Application {

	public int screenWidth;

	public final ActivityTracker mActivityManager = new ActivityTracker();

	@Override
	public void onCreate() {
		super.onCreate();
		DisplayMetrics dm = getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		registerActivityLifecycleCallbacks(mActivityManager);
		onAfterCreateApplication();
	}

	/** Releases the instances that the factory handed out. */
	@Override
	public void onTerminate() {
		Injector.instance().release();
		super.onTerminate();
	}

	/** App setup, run at the end of onCreate(). */
	protected void onAfterCreateApplication() {
	}

	/** Installs the factory whose instances fill the non-view @AutoInject fields. */
	protected void setCustomFactory(CustomInstanceFactory factory) {
		Injector.instance().setCustomFactory(factory);
	}

	/**
	 * The live activities, the most recently resumed one last.
	 */
	public static class ActivityTracker implements ActivityLifecycleCallbacks {
		private final LinkedList<Activity> activities = new LinkedList<Activity>();

		/** The most recently resumed live activity (or the last created), null when none. */
		public Activity currentActivity() {
			return activities.isEmpty() ? null : activities.getLast();
		}

		@Override
		public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
			activities.add(activity);
		}

		@Override
		public void onActivityResumed(Activity activity) {
			activities.remove(activity);
			activities.add(activity);
		}

		@Override
		public void onActivityDestroyed(Activity activity) {
			activities.remove(activity);
		}

		@Override
		public void onActivityStarted(Activity activity) {
		}

		@Override
		public void onActivityPaused(Activity activity) {
		}

		@Override
		public void onActivityStopped(Activity activity) {
		}

		@Override
		public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
		}
	}
}
