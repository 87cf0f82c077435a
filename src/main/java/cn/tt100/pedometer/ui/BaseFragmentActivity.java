package cn.tt100.pedometer.ui;

import android.os.Bundle;
import android.widget.Toast;

import cn.quanelia.base.ui.ZWFragmentActivity;
import cn.quanelia.base.ui.inject.Injector;

/**
 * Base of the fragment activities: onCreate runs the @Controller pipeline (content view and
 * injection, with fragment fields added to their containers), then initialize() and
 * addListener().
 */
public abstract class BaseFragmentActivity extends ZWFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Injector.instance().injectActivity(this);
		initialize();
		addListener();
	}

	/** Runs once the views, fragments and instances are injected. */
	protected abstract void initialize();

	/** Runs after initialize(). */
	protected abstract void addListener();

	public void showToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}
}
