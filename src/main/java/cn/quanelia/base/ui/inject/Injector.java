package cn.quanelia.base.ui.inject;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import cn.quanelia.base.annotation.AutoInject;
import cn.quanelia.base.annotation.Controller;
import cn.quanelia.base.event.ZWEventBus;
import cn.quanelia.base.ui.ZWCustomView;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Map;

/**
 * Fills @AutoInject fields, by declared type:
 * <ul>
 * <li>View: found under the root by the id named by the id format with '?' replaced by the field
 * name (looked up in the app's package); clickSelector names a field of the same object holding
 * the View.OnClickListener to set. An id that does not exist leaves the field null.</li>
 * <li>support Fragment (only when the context is a FragmentActivity): created and added to the
 * container with that id name; the transaction is executed before injection returns.</li>
 * <li>ZWEventBus: the process-wide bus.</li>
 * <li>any other type: the instance the CustomInstanceFactory maps that type to.</li>
 * </ul>
 */
public class Injector {

	private static final Injector INSTANCE = new Injector();

	/** The factory's getDefaultInstance(), fetched once when the factory is installed. */
	private Map<Class<?>, Identity> instances;

	private Injector() {
	}

	public static Injector instance() {
		return INSTANCE;
	}

	public synchronized void setCustomFactory(CustomInstanceFactory factory) {
		instances = factory.getDefaultInstance();
	}

	/** Releases the factory's instances (when the app terminates): each is recycled. */
	public synchronized void release() {
		if (instances != null) {
			for (Identity identity : new HashSet<Identity>(instances.values())) {
				identity.recycle();
			}
			instances = null;
		}
	}

	private synchronized Identity getInstance(Class<?> type) {
		return instances == null ? null : instances.get(type);
	}

	/**
	 * The @Controller pipeline of an activity up to its own hooks: setContentView(layoutId), then
	 * injection of its fields (fragments added and running). The caller then runs initialize()
	 * and addListener().
	 */
	public void injectActivity(Activity act) {
		Controller controller = act.getClass().getAnnotation(Controller.class);
		if (controller != null) {
			act.setContentView(controller.layoutId());
		}
		inject(act, act, act.getWindow().getDecorView());
	}

	/**
	 * Injects any object. Views are looked up under ZWCustomView.getRootView() for a ZWCustomView,
	 * otherwise in the host's window.
	 */
	public void injectValue(Activity host, Object target) {
		View root = target instanceof ZWCustomView ? ((ZWCustomView) target).getRootView()
				: host.getWindow().getDecorView();
		inject(host, target, root);
	}

	/**
	 * Injects the @AutoInject fields of target and its app superclasses. root may be null when the
	 * target has no views yet; its view fields then stay untouched.
	 */
	public void inject(Context ctx, Object target, View root) {
		Controller controller = target.getClass().getAnnotation(Controller.class);
		String classFormat = controller != null ? controller.idFormat() : "?";
		FragmentManager fm = null;
		FragmentTransaction trans = null;
		try {
			for (Class<?> c = target.getClass(); c != null && !isPlatformClass(c); c = c.getSuperclass()) {
				for (Field f : c.getDeclaredFields()) {
					AutoInject ai = f.getAnnotation(AutoInject.class);
					if (ai == null) {
						continue;
					}
					f.setAccessible(true);
					String format = ai.idFormat().length() > 0 ? ai.idFormat() : classFormat;
					Class<?> type = f.getType();
					Object value = null;
					if (View.class.isAssignableFrom(type)) {
						View view = findView(ctx, root, format, f.getName());
						if (view != null && ai.clickSelector().length() > 0) {
							view.setOnClickListener((View.OnClickListener) getFieldValue(target, ai.clickSelector()));
						}
						value = view;
					} else if (Fragment.class.isAssignableFrom(type)) {
						if (!(ctx instanceof FragmentActivity)) {
							continue;
						}
						int id = getId(ctx, format, f.getName());
						if (id == 0) {
							continue;
						}
						if (fm == null) {
							fm = ((FragmentActivity) ctx).getSupportFragmentManager();
						}
						Fragment existing = fm.findFragmentById(id);
						if (type.isInstance(existing)) {
							// restored with the activity's saved state
							value = existing;
						} else {
							Fragment fragment = (Fragment) type.getDeclaredConstructor().newInstance();
							if (trans == null) {
								trans = fm.beginTransaction();
							}
							trans.add(id, fragment);
							value = fragment;
						}
					} else if (type == ZWEventBus.class) {
						value = ZWEventBus.newInstance();
					} else {
						value = getInstance(type);
					}
					if (value != null) {
						f.set(target, value);
					}
				}
			}
		} catch (Exception e) {
			if (e instanceof RuntimeException) {
				throw (RuntimeException) e;
			}
			throw new RuntimeException("injection of " + target.getClass().getName() + " failed", e);
		}
		if (trans != null) {
			trans.commit();
			fm.executePendingTransactions();
		}
	}

	/**
	 * Fills every View field of an adapter row holder (no annotation needed) from the row view.
	 */
	public void injectHolder(Context ctx, Object holder, View row, String idFormat) {
		try {
			for (Class<?> c = holder.getClass(); c != null && !isPlatformClass(c); c = c.getSuperclass()) {
				for (Field f : c.getDeclaredFields()) {
					if (View.class.isAssignableFrom(f.getType())) {
						View view = findView(ctx, row, idFormat, f.getName());
						if (view != null) {
							f.setAccessible(true);
							f.set(holder, view);
						}
					}
				}
			}
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	private static View findView(Context ctx, View root, String format, String fieldName) {
		if (root == null) {
			return null;
		}
		int id = getId(ctx, format, fieldName);
		return id == 0 ? null : root.findViewById(id);
	}

	/** The id resource named by format with '?' replaced by fieldName, 0 when there is none. */
	private static int getId(Context ctx, String format, String fieldName) {
		return ctx.getResources().getIdentifier(format.replace("?", fieldName), "id", ctx.getPackageName());
	}

	private static Object getFieldValue(Object target, String name) throws Exception {
		for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(target);
			} catch (NoSuchFieldException e) {
				// look in the superclass
			}
		}
		throw new NoSuchFieldException(name + " in " + target.getClass().getName());
	}

	private static boolean isPlatformClass(Class<?> c) {
		String name = c.getName();
		return name.startsWith("android.") || name.startsWith("java.");
	}
}
