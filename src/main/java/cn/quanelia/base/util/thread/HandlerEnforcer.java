package cn.quanelia.base.util.thread;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import cn.quanelia.base.event.ThreadMode;
import cn.quanelia.base.ui.inject.Identity;

/**
 * ZWThreadEnforcer on Handlers: one on the main looper, one on a background thread shared by all
 * instances. Work not yet started can be taken back with the remove methods, per Runnable.
 */
public class HandlerEnforcer implements ZWThreadEnforcer, Identity {

	private static HandlerThread background;

	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	private final Handler backgroundHandler = new Handler(backgroundLooper());

	public static HandlerEnforcer newInstance() {
		return new HandlerEnforcer();
	}

	private static synchronized Looper backgroundLooper() {
		if (background == null) {
			background = new HandlerThread("HandlerEnforcer-background");
			background.start();
		}
		return background.getLooper();
	}

	@Override
	public void enforce(ThreadMode type, Runnable runnable) {
		enforceDelay(type, runnable, 0);
	}

	@Override
	public void enforceDelay(ThreadMode type, Runnable runnable, long delayTime) {
		if (type == ThreadMode.BACKGROUND) {
			enforceBackgroudDelay(runnable, delayTime);
		} else if (delayTime == 0) {
			enforceMainThread(runnable);
		} else {
			enforceMainThreadDelay(runnable, delayTime);
		}
	}

	@Override
	public void enforceBackgroud(Runnable runnable) {
		backgroundHandler.post(runnable);
	}

	/** Runs at once when called on the main thread, otherwise posts to it. */
	@Override
	public void enforceMainThread(Runnable runnable) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			runnable.run();
		} else {
			mainHandler.post(runnable);
		}
	}

	@Override
	public void enforceMainThreadDelay(Runnable runnable, long delayTime) {
		mainHandler.postDelayed(runnable, delayTime);
	}

	@Override
	public void enforceBackgroudDelay(Runnable runnable, long delayTime) {
		backgroundHandler.postDelayed(runnable, delayTime);
	}

	@Override
	public void removeMainThread(Runnable runnable) {
		mainHandler.removeCallbacks(runnable);
	}

	@Override
	public void removeBackgroud(Runnable runnable) {
		backgroundHandler.removeCallbacks(runnable);
	}

	@Override
	public int getIdentityID() {
		return 0;
	}

	/** Drops the main-thread and background work of this instance that has not started. */
	@Override
	public void recycle() {
		mainHandler.removeCallbacksAndMessages(null);
		backgroundHandler.removeCallbacksAndMessages(null);
	}
}
