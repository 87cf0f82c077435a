/*
 * Declares a single method that takes a View to add keyboard focus to.
 */
package cn.quanelia.base.ui.inject.rule;

import android.view.View;

public interface KeyboardFocus {
	void addKeyboardFocus(View view);
}
