package cn.quanelia.base.event;

import android.os.Handler;
import android.os.Looper;

import cn.quanelia.base.annotation.Subscribe;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Process-wide event bus. Events go to the @Subscribe methods of the registered objects whose one
 * parameter accepts the event, always on the main thread: directly when posted on it, otherwise
 * through a main-looper Handler.
 */
public class ZWEventBus {

	private static ZWEventBus instance;

	/** Registered object → its subscriber methods, in registration order. */
	private final Map<Object, List<Method>> subscribers = new LinkedHashMap<Object, List<Method>>();

	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	private ZWEventBus() {
	}

	/** Returns the one bus of the process. */
	public static synchronized ZWEventBus newInstance() {
		if (instance == null) {
			instance = new ZWEventBus();
		}
		return instance;
	}

	/** Registering an object that is already registered changes nothing. */
	public synchronized void register(Object subscriber) {
		if (!subscribers.containsKey(subscriber)) {
			subscribers.put(subscriber, findSubscribeMethods(subscriber.getClass()));
		}
	}

	/** Unregistering an object that is not registered does nothing. */
	public synchronized void unregister(Object subscriber) {
		subscribers.remove(subscriber);
	}

	public void post(final Object event) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			dispatch(event);
		} else {
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					dispatch(event);
				}
			});
		}
	}

	private void dispatch(Object event) {
		List<Object> targets;
		List<List<Method>> methods;
		synchronized (this) {
			targets = new ArrayList<Object>(subscribers.keySet());
			methods = new ArrayList<List<Method>>(subscribers.values());
		}
		for (int i = 0; i < targets.size(); i++) {
			Object target = targets.get(i);
			synchronized (this) {
				// An earlier subscriber may have unregistered this one.
				if (!subscribers.containsKey(target)) {
					continue;
				}
			}
			for (Method m : methods.get(i)) {
				if (m.getParameterTypes()[0].isInstance(event)) {
					invoke(m, target, event);
				}
			}
		}
	}

	private static void invoke(Method m, Object target, Object event) {
		try {
			m.invoke(target, event);
		} catch (InvocationTargetException e) {
			Throwable cause = e.getCause();
			if (cause instanceof RuntimeException) {
				throw (RuntimeException) cause;
			}
			if (cause instanceof Error) {
				throw (Error) cause;
			}
			throw new RuntimeException(cause);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	/** Public one-parameter methods annotated @Subscribe. */
	private static List<Method> findSubscribeMethods(Class<?> cls) {
		List<Method> result = new ArrayList<Method>();
		for (Method m : cls.getMethods()) {
			if (!m.isBridge() && m.getParameterTypes().length == 1 && m.isAnnotationPresent(Subscribe.class)) {
				m.setAccessible(true);
				result.add(m);
			}
		}
		return result;
	}
}
