/*
 * Shows a web page in a WebView, with the title, share option and address chosen by the int extra
 * "rundefault". Startup reads the extras, starts an asynchronous query for thaw counts and builds
 * the first address from the current mData. When the query succeeds, it stores the first result
 * and, for type 0, reloads the page with the server's count. The back button reports RESULT_OK to
 * the caller only for type 0. The share button passes the current account to ShareUtil.
 */
package cn.tt100.pedometer.ui;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.quanelia.base.annotation.AutoInject;
import cn.quanelia.base.annotation.Controller;
import cn.quanelia.base.util.rest.ZWResult;
import cn.tt100.pedometer.R;
import cn.tt100.pedometer.bo.dto.BaseResponse;
import cn.tt100.pedometer.bo.dto.ResultCode;
import cn.tt100.pedometer.bo.dto.ThawingTimes;
import cn.tt100.pedometer.service.TaskHandler;
import cn.tt100.pedometer.service.UserDao;
import cn.tt100.pedometer.util.ShareUtil;

import com.umeng.socialize.utils.Log;

import java.text.SimpleDateFormat;
import java.util.List;

@Controller(idFormat = "arg_?", layoutId = R.layout.activity_running_guide)
public class RunDefaultActivity extends BaseFragmentActivity {

	@AutoInject(clickSelector = "onClick")
	ImageButton backImageBtn;
	@AutoInject(clickSelector = "onClick")
	TextView tabTitleTv;
	@AutoInject
	WebView webview;
	@AutoInject
	UserDao uDao;
	@AutoInject(clickSelector = "onClick")
	TextView shareTv;
	/**
	 * Starts as a fresh object, so reads made before the query returns see its default count.
	 */
	ThawingTimes mData = new ThawingTimes();
	private int type;
	private String url, htmlBody;
	private SimpleDateFormat timeformat;

	@Override
	protected void initialize() {

		timeformat = new SimpleDateFormat("yyyyMMddHHmm");

		// With no extras, type stays 0 and url stays null.
		if (getIntent() != null && getIntent().getExtras() != null) {
			type = getIntent().getIntExtra("rundefault", 0);
			url = getIntent().getStringExtra("index");
		}
		// The request completes later, so the log line and num below still read the default mData;
		// the callback reloads the page for type 0.
		requestThawingTimes();
		Log.e("解冻次数", mData.getNums() + "");

		int num = 3;
		if (mData != null) {
			num = mData.getNums();
		}

		WebSettings webSettings = webview.getSettings();

		webSettings.setJavaScriptEnabled(true);

		webSettings.setPluginState(WebSettings.PluginState.ON);

		// Returning true after view.loadUrl keeps every followed link inside this WebView instead
		// of handing it to another app.
		webview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}

		});

		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

		webSettings.setLoadWithOverviewMode(true);

		try {
			// Type 0 builds the thaw page address with num appended (num 3 gives "?num=3"). Type 1
			// appends the account's user id to the help page. Type 3 loads the url extra as given.
			// Other values leave htmlBody as it was.
			switch (type) {
			case 0:
				tabTitleTv.setText("解冻");
				shareTv.setVisibility(View.GONE);
				htmlBody = "http://appweb.pedometer.example/thaw.html?num=" + num;
				break;
			case 1:
				tabTitleTv.setText("冻结");
				shareTv.setVisibility(View.VISIBLE);
				htmlBody = "http://appweb.pedometer.example/help.html?uid="
						+ String.valueOf(uDao.getAccount().getUserId());
				break;
			case 3:
				tabTitleTv.setText("完成提醒");
				shareTv.setVisibility(View.VISIBLE);
				htmlBody = url;
				break;
			}

			webview.loadUrl(htmlBody);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	View.OnClickListener onClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v == backImageBtn) {
				// Only type 0 sets RESULT_OK, so the calling screen can tell when the thaw page
				// was closed.
				if (type == 0) {
					RunDefaultActivity.this.setResult(RESULT_OK);
					RunDefaultActivity.this.finish();
				} else {
					RunDefaultActivity.this.finish();
				}
			} else if (v == shareTv) {
				ShareUtil shareUtil = new ShareUtil(RunDefaultActivity.this);
				shareUtil.sharePrivilege(ShareUtil.TYPE_ACCOUNT, uDao.getAccount());
			}
		}
	};

	@Override
	protected void addListener() {
	}

	private void requestThawingTimes() {
		uDao.queryThawingTimes(this,
				new TaskHandler<BaseResponse<List<ThawingTimes>>>() {

					@Override
					public void postResultDoing(
							ZWResult<BaseResponse<List<ThawingTimes>>> result) {
						super.postResultDoing(result);
						int code = result.bodyObj.getReturnCode();
						if (code == ResultCode.SUCCESS.code) {
							// Only the first list element is used. For type 0 the page is loaded
							// again so it shows the server's count instead of the default.
							mData = result.bodyObj.getData().get(0);
							if (type == 0) {
								webview.loadUrl("http://appweb.pedometer.example/thaw.html?num=" + mData.getNums());
							}
						}
					}
				});
	}
}
