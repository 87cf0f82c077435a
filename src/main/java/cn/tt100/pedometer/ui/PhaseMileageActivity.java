/*
 * Shows the staged-points page for the signed-in user. initialize appends the account's user name
 * as the phone query parameter, loads that page in the injected WebView and enables JavaScript.
 * The backs button finishes the activity.
 */
package cn.tt100.pedometer.ui;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;

import cn.quanelia.base.annotation.AutoInject;
import cn.quanelia.base.annotation.Controller;
import cn.tt100.pedometer.R;
import cn.tt100.pedometer.service.UserDao;

/**
 * 分期积分界面
 */
@Controller(idFormat = "ar_phase_mileage_?", layoutId = R.layout.activity_phase_mileage)
public class PhaseMileageActivity extends BaseActivity {

    @AutoInject
    WebView content;
    @AutoInject(clickSelector = "onClick")
    ImageButton backs;
    @AutoInject
    UserDao userDao;

    View.OnClickListener onClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v == backs) {
                finish();
            }
        }
    };

    @Override
    protected void initialize() {
        // getAccount() must return an account here, or a NullPointerException is thrown before any
        // page loads. The name is appended without URL encoding.
        String contentUrl = "http://appweb.pedometer.example/lcrank/index2.html?phone=" + userDao.getAccount().getUserName();
        content.loadUrl(contentUrl);
        content.getSettings().setJavaScriptEnabled(true);
    }

    @Override
    protected void addListener() {
    }
}
