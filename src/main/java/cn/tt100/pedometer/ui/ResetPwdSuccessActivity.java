/*
 * Shows a confirmation screen after a password reset. It has two buttons handled by one click
 * listener: the return button closes the screen, and the home button opens the main screen.
 */
package cn.tt100.pedometer.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import cn.quanelia.base.annotation.AutoInject;
import cn.quanelia.base.annotation.Controller;
import cn.tt100.pedometer.R;

@Controller(idFormat = "rps_?", layoutId = R.layout.activity_reset_pwd_success)
public class ResetPwdSuccessActivity extends BaseActivity {

    @AutoInject(clickSelector = "onClick")
    private ImageButton return_btn;
    @AutoInject(clickSelector = "onClick")
    private Button homeBtn;

    @Override
    protected void initialize() {

    }

    @Override
    protected void addListener() {

    }

    private View.OnClickListener onClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v == return_btn) {// 返回
                ResetPwdSuccessActivity.this.finish();
            } else if (v == homeBtn) {// 返回首页
                // Unlike the return button, this path does not call finish, so this screen stays
                // below the main screen in the back stack.
                Intent intent = new Intent(ResetPwdSuccessActivity.this,
                        MainActivity.class);
                startActivity(intent);
            }
        }
    };
}
