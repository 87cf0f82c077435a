package cn.quanelia.base.util.thread;

import android.os.Handler;
import android.os.Looper;

import cn.quanelia.base.event.ThreadMode;
import cn.quanelia.base.ui.inject.Identity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * ZWThreadEnforcer on a main-looper Handler and one background pool shared by all instances.
 * Work not yet started can be taken back with the remove methods, per Runnable.
 */
public class HandlerEnforcer implements ZWThreadEnforcer, Identity {

	private static final ScheduledExecutorService BACKGROUND = Executors.newScheduledThreadPool(3,
			new ThreadFactory() {
				@Override
				public Thread newThread(Runnable r) {
					Thread t = new Thread(r, "HandlerEnforcer-background");
					t.setDaemon(true);
					return t;
				}
			});

	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	/** Background work scheduled through this instance and not started yet, per Runnable. */
	private final Map<Runnable, List<BackgroundTask>> pending = new HashMap<Runnable, List<BackgroundTask>>();

	public static HandlerEnforcer newInstance() {
		return new HandlerEnforcer();
	}

	@Override
	public void enforce(ThreadMode type, Runnable runnable) {
		if (type == ThreadMode.BACKGROUND) {
			enforceBackgroud(runnable);
		} else {
			enforceMainThread(runnable);
		}
	}

	@Override
	public void enforceDelay(ThreadMode type, Runnable runnable, long delayTime) {
		if (type == ThreadMode.BACKGROUND) {
			enforceBackgroudDelay(runnable, delayTime);
		} else {
			enforceMainThreadDelay(runnable, delayTime);
		}
	}

	@Override
	public void enforceBackgroud(Runnable runnable) {
		enforceBackgroudDelay(runnable, 0);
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
		synchronized (pending) {
			BackgroundTask task = new BackgroundTask(runnable);
			List<BackgroundTask> tasks = pending.get(runnable);
			if (tasks == null) {
				tasks = new ArrayList<BackgroundTask>();
				pending.put(runnable, tasks);
			}
			tasks.add(task);
			task.future = BACKGROUND.schedule(task, delayTime, TimeUnit.MILLISECONDS);
		}
	}

	@Override
	public void removeMainThread(Runnable runnable) {
		mainHandler.removeCallbacks(runnable);
	}

	@Override
	public void removeBackgroud(Runnable runnable) {
		synchronized (pending) {
			List<BackgroundTask> tasks = pending.remove(runnable);
			if (tasks != null) {
				for (BackgroundTask task : tasks) {
					task.future.cancel(false);
				}
			}
		}
	}

	@Override
	public int getIdentityID() {
		return 0;
	}

	/** Drops the main-thread and background work of this instance that has not started. */
	@Override
	public void recycle() {
		mainHandler.removeCallbacksAndMessages(null);
		synchronized (pending) {
			for (List<BackgroundTask> tasks : pending.values()) {
				for (BackgroundTask task : tasks) {
					task.future.cancel(false);
				}
			}
			pending.clear();
		}
	}

	private final class BackgroundTask implements Runnable {
		final Runnable target;
		Future<?> future;

		BackgroundTask(Runnable target) {
			this.target = target;
		}

		@Override
		public void run() {
			synchronized (pending) {
				List<BackgroundTask> tasks = pending.get(target);
				if (tasks != null) {
					tasks.remove(this);
					if (tasks.isEmpty()) {
						pending.remove(target);
					}
				}
			}
			target.run();
		}
	}
}
