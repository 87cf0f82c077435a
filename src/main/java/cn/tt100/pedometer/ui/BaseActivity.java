package cn.tt100.pedometer.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import cn.quanelia.base.ui.inject.Injector;

/**
 * Base of the plain activities: onCreate runs the @Controller pipeline (content view and
 * injection), then initialize() and addListener().
 */
public abstract class BaseActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Injector.instance().injectActivity(this);
		initialize();
		addListener();
	}

	/** Runs once the views and instances are injected. */
	protected abstract void initialize();

	/** Runs after initialize(). */
	protected abstract void addListener();

	public void showToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}
}
