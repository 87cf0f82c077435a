/*
 * Hosts the recommend-a-friend web page. initialize reads the user ID and name from
 * SharedPreferencesUtils, puts them in the query string, and loads the page with JavaScript on. A
 * custom WebViewClient watches navigation: any link containing share.html opens ShareUtil's
 * recommend sharing instead of loading, and the back button closes the screen.
 */
package cn.tt100.pedometer.ui;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;

import cn.quanelia.base.annotation.AutoInject;
import cn.quanelia.base.annotation.Controller;
import cn.tt100.pedometer.R;
import cn.tt100.pedometer.util.ShareUtil;
import cn.tt100.pedometer.util.SharedPreferencesUtils;

@Controller(idFormat = "recommend_friend_?", layoutId = R.layout.activity_recommend_friend)
public class RecommendFriendActivity extends BaseActivity {

    @AutoInject
    WebView content;
    @AutoInject(clickSelector = "onClick")
    ImageButton btn_return;

    View.OnClickListener onClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v == btn_return) {
                finish();
            } else if (v == content) {
            }
        }
    };

    /**
     * Tells lint to treat this method's API use as level 12; it adds no runtime version check.
     */
    @TargetApi(12)
    @Override
    protected void initialize() {
        String accountID = SharedPreferencesUtils.newInstance(getApplicationContext()).getUserID();
        String userName = SharedPreferencesUtils.newInstance(getApplicationContext()).getUserName();
        // Both values go in without URL encoding, so an & or a space in a name changes how the
        // query string splits.
        String contentUrl = "http://appweb.pedometer.example/mingdan/index1.html?ui=" + accountID + "&un=" + userName;
        content.loadUrl(contentUrl);
        content.getSettings().setJavaScriptEnabled(true);
        // A plain WebChromeClient lets the page show browser UI such as JavaScript dialogs, which
        // a WebView without one does not display.
        content.setWebChromeClient(new WebChromeClient());
        content.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The base return value is ignored; the result comes only from the return below.
                super.shouldOverrideUrlLoading(view, url);
                if (url.contains("share.html")) {
                    ShareUtil shareUtils = new ShareUtil(RecommendFriendActivity.this);
                    // Shares with the TYPE_RECOMMEND kind and no extra payload.
                    shareUtils.sharePrivilege(ShareUtil.TYPE_RECOMMEND, null);
                }
                // Only the share link is the app's; other links load in the page.
                return url.contains("share.html");
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        });
    }

    @Override
    protected void addListener() {
    }
}
