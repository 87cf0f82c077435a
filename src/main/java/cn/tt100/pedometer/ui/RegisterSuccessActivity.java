/*
 * Shows the screen reached after registration and lets the user choose where to go next. Startup
 * puts the register-success string on the navigation bar, and one shared click listener handles
 * both buttons. Each button opens its screen and closes this one, so Back does not come back here.
 */
package cn.tt100.pedometer.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import cn.quanelia.base.annotation.AutoInject;
import cn.quanelia.base.annotation.Controller;
import cn.tt100.pedometer.R;
import cn.tt100.pedometer.ui.fragment.NavigateBar;

@Controller(idFormat = "ars_?", layoutId = R.layout.activity_register_success)
public class RegisterSuccessActivity extends BaseFragmentActivity {

	@AutoInject
	NavigateBar navBar;
	@AutoInject(clickSelector = "onClick")
	Button homeBtn;
	@AutoInject(clickSelector = "onClick")
	Button completeBtn;

	@Override
	protected void initialize() {
	    navBar.setTitle(getResources().getString(R.string.register_success));
	}

	@Override
	protected void addListener() {

	}
	/**
	 * The buttons' clickSelector value names this field, so renaming it breaks the wiring for both
	 * homeBtn and completeBtn.
	 */
	View.OnClickListener onClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v == homeBtn) {//返回首页
				RegisterSuccessActivity.this.startActivity((new Intent(
						RegisterSuccessActivity.this, MainActivity.class)));
				RegisterSuccessActivity.this.finish();
			} else if (v == completeBtn) {//完善资料
				RegisterSuccessActivity.this.startActivity((new Intent(
						RegisterSuccessActivity.this, UserInfoEditActivity.class)));
				RegisterSuccessActivity.this.finish();
			}
		}

	};
}
