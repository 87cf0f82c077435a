/*
 * Shows the feedback web page. initialize loads a fixed page into the injected WebView and turns
 * on JavaScript. The back button, the only view wired to the onClick listener, closes the
 * activity.
 */
package cn.tt100.pedometer.ui;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;

import cn.quanelia.base.annotation.AutoInject;
import cn.quanelia.base.annotation.Controller;
import cn.tt100.pedometer.R;

@Controller(idFormat = "feedback_?", layoutId = R.layout.activity_feedback)
public class FeedBackActivity extends BaseActivity {

    @AutoInject(clickSelector = "onClick")
    ImageButton btn_return;
    @AutoInject
    WebView webView;

    View.OnClickListener onClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // clickSelector attaches this listener only to btn_return, so this is the one view it
            // handles.
            if (v == btn_return) {
                finish();
            }
        }
    };

    @Override
    protected void initialize() {
        webView.loadUrl("http://appweb.pedometer.example/fankui/index.html");
        webView.getSettings().setJavaScriptEnabled(true);
    }

    @Override
    protected void addListener() {
    }
}
