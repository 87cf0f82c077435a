/*
 * Confirms that personal info was saved; the top return button and the bottom back button both
 * just close the screen.
 */
package cn.tt100.pedometer.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import cn.quanelia.base.annotation.AutoInject;
import cn.quanelia.base.annotation.Controller;
import cn.tt100.pedometer.R;

@Controller(idFormat = "spis_?", layoutId = R.layout.activity_save_personal_info_success)
public class SavePersonalInfoSuccessActivity extends BaseActivity {
    @AutoInject(clickSelector = "onClick")
    private ImageButton return_btn;
    @AutoInject(clickSelector = "onClick")
    private Button bottom_back_btn;

    @Override
    protected void initialize() {
    }

    @Override
    protected void addListener() {
    }

    /**
     * Bound to both buttons through clickSelector "onClick". Either branch calls finish, so the
     * screen before this one shows again.
     */
    private View.OnClickListener onClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v == return_btn) {
                finish();
            } else if (v == bottom_back_btn) {
                finish();
            }
        }
    };
}
