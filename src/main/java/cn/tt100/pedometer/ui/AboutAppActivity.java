/*
 * About screen: once the views are injected, it fills app_version from a format string with the
 * package's version name, and either return button closes it. The version lookup below is also
 * used by the contact-service screen.
 */
package cn.tt100.pedometer.ui;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.quanelia.base.annotation.AutoInject;
import cn.quanelia.base.annotation.Controller;
import cn.tt100.pedometer.R;

/**
 * 关于我们
 */
@Controller(idFormat = "about_?", layoutId = R.layout.activity_about_app)
public class AboutAppActivity extends BaseActivity {

	@AutoInject(clickSelector = "onClick")
	ImageButton return_btn;
	@AutoInject(clickSelector = "onClick")
	Button return_setting_btn;
	@AutoInject
	TextView app_version;

	View.OnClickListener onClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// One listener serves both buttons, so the clicked view is compared by identity with
			// the injected fields.
			if (v == return_btn || v == return_setting_btn) {
				finish();
			}
		}
	};

	@Override
	protected void initialize() {
		app_version.setText(getString(R.string.about_app_version, getVersionName(this)));
	}

	@Override
	protected void addListener() {
	}

	/**
	 * versionName of this package, "" if the package manager does not know it.
	 */
	static String getVersionName(Context ctx) {
		try {
			// Flag 0 asks for no extra package details, since only versionName is read.
			String name = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName;
			return name != null ? name : "";
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}
}
