/*
 * Contact-service screen: it shows the app version, formatted as on the about screen, and offers a
 * call button. The return button closes the screen.
 */
package cn.tt100.pedometer.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.quanelia.base.annotation.AutoInject;
import cn.quanelia.base.annotation.Controller;
import cn.tt100.pedometer.R;

/**
 * 联系客服
 */
@Controller(idFormat = "cs_?", layoutId = R.layout.activity_contact_service)
public class ContactServiceActivity extends BaseActivity {

	@AutoInject(clickSelector = "onClick")
	ImageButton return_btn;
	@AutoInject(clickSelector = "onClick")
	Button call_btn;
	@AutoInject
	TextView app_version;

	View.OnClickListener onClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The shared listener tells the buttons apart by comparing the clicked view with the
			// injected fields.
			if (v == return_btn) {
				finish();
			} else if (v == call_btn) {
				// Opens the dialer with the service number filled in; the user places the call.
				Intent intent = new Intent(Intent.ACTION_DIAL,
						Uri.parse("tel:" + getString(R.string.contact_service_app_phone_content)));
				startActivity(intent);
			}
		}
	};

	@Override
	protected void initialize() {
		// The version text comes from AboutAppActivity.getVersionName, so a missing version shows
		// as an empty value in the format.
		app_version.setText(getString(R.string.about_app_version, AboutAppActivity.getVersionName(this)));
	}

	@Override
	protected void addListener() {
	}
}
