package cn.quanelia.base.ui;

import android.view.View;

/**
 * An object with its own view tree; Injector.injectValue looks its views up under getRootView().
 */
public interface ZWCustomView {
	View getRootView();
}
