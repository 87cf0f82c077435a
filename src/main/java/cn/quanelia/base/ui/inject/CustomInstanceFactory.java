package cn.quanelia.base.ui.inject;

import java.util.Map;

/**
 * Supplies the app's injectable instances. getDefaultInstance maps a declared field type to the
 * instance injected into fields of that type; the injector calls it once.
 */
public interface CustomInstanceFactory {
	Identity getInstanceByTag(String tag);

	Map<Class<?>, Identity> getDefaultInstance();
}
