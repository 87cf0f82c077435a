/*
 * Shown after a successful change. It titles the bar "修改完成", and its home button returns to
 * MainActivity.
 */
package cn.tt100.pedometer.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import cn.quanelia.base.annotation.AutoInject;
import cn.quanelia.base.annotation.Controller;
import cn.tt100.pedometer.R;
import cn.tt100.pedometer.ui.fragment.NavigateBar;

/**
 * 提交成功页面
 */
@Controller(idFormat = "ass_?", layoutId = R.layout.activity_submit_success)
public class SubmitSuccessActivity extends BaseFragmentActivity {
    @AutoInject
    NavigateBar navBar;
    @AutoInject(clickSelector = "onClick")
    Button homeBtn;

    @Override
    protected void initialize() {
        navBar.setTitle("修改完成");
    }

    View.OnClickListener onClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // finish follows startActivity, so Back from MainActivity does not come back to this
            // confirmation.
            if (v == homeBtn) {
                Intent intent = new Intent(SubmitSuccessActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        }

    };

    @Override
    protected void addListener() {
    }
}
