/*
 * Shows a web page named by the "url" intent extra in a WebView built in code, with a second
 * WebView showing a local loading page until the first page finishes. A WebViewHelper controls the
 * main view: it enables JavaScript and exposes AppInterface to pages as "ZT". Every load goes
 * through loadPage, which shows a local fallback page when the URL is missing or there is no
 * network. Page scripts call tryagain, which posts a message to WebViewHandler to trigger the
 * retry.
 */
package com.belmelia.sdkdemo;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.belmelia.sdkdemo.adapter.WVH_CACHEMODE;
import com.belmelia.sdkdemo.adapter.WebViewAdapter;
import com.belmelia.sdkdemo.adapter.WebViewHelper;
import com.belmelia.sdkdemo.handler.WebViewHandler;
import com.belmelia.sdkdemo.net.Request;

//加载控件ID参数需相对应
public class WebViewActivity extends Activity {

    private String goUrl;               //将要加载进来的页面地址

    private WebView mainWebView = null;
    private WebView loadingView;
    private WebViewHelper jst = null;
    private WebViewHandler handler = new WebViewHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //用代码调整布局
        setContentView(new WebViewAdapter(this).initWebView());

        mainWebView = (WebView) findViewById(WebViewAdapter.WEB_VIEW_MAIN);
        loadingView = (WebView) findViewById(WebViewAdapter.WEB_VIEW_LOAD);
        // The main view starts invisible, so this loading page is what the user sees until
        // onPageFinished swaps the two views.
        loadingView.loadUrl("file:///android_asset/zt_loading.html");

        //允许页面中使用缩放，默认不允许
        mainWebView.getSettings().setSupportZoom(true);
        mainWebView.getSettings().setBuiltInZoomControls(true);

        //为WebView设置实例化逻辑层WebViewHelper，方便后期的一些使用和处理。
        jst = new WebViewHelper(mainWebView, this,new AppInterface(
                this.getParent()), "ZT",new WebViewClient(){
            public void onReceivedError (WebView view,int errorCode,
                                         String description,String failingUrl){
                super.onReceivedError(view, errorCode, description, failingUrl);
                // A failed load is replaced with the local sorry page, and that page's own finish
                // still fires onPageFinished, so the views are swapped in either case.
                view.loadUrl("file:///android_asset/zt_sorry.html");
            }

            public void onPageFinished (WebView view, String url){
                super.onPageFinished(view, url);
                loadingView.setVisibility(View.GONE);
                mainWebView.setVisibility(View.VISIBLE);
            }
        },new WebChromeClient());
        // A switch rejects duplicate case labels, so this constant is neither 0 nor 6, the two
        // network-dependent modes. The cache mode therefore stays fixed, and LoadURL never
        // rechecks the network.
        jst.setCacheMode(WVH_CACHEMODE.LOAD_CACHE_ELSE_NETWORK,this);

        //这里可以从上一个activity获取url参数
        goUrl = getIntent().getStringExtra("url");
        loadPage();
    }

    /**
     * 加载页面（包含断网处理逻辑）
     */
    public void loadPage(){
        // A URL shorter than six characters, such as "abc", counts as absent and shows the sorry
        // page. A usable URL shows the error page instead when there is no network.
        if (goUrl==null || goUrl.length()<6){
            jst.LoadURL("file:///android_asset/zt_sorry.html");
            //If there is nothing need to load, go to another acivity or load another page.
        }else if(!Request.isNetworkConnected(this)){
            jst.LoadURL("file:///android_asset/zt_errorpage.html");
        }else{
            jst.LoadURL(goUrl);
        }
    }


    /**
     * WebView与JavaScript交互的回调方法，包含重试方法
     * 这个方法一旦被实例化，则WebView会占用她。
     */
    class AppInterface{
        Context mContext;
        AppInterface(Context c) {
            mContext = c;
        }
        @JavascriptInterface
        public void tryagain(){
            //通知handler重试
            handler.sendEmptyMessage(WebViewHandler.TRY_AGAIN);
        }
    }
}
