/*
 * Builds the activity's layout in code: a full-screen RelativeLayout holding two full-size
 * WebViews, a main one and a loading one. Callers find them afterwards with findViewById and the
 * two ID constants, and they rely on the main view starting invisible.
 */
package com.belmelia.sdkdemo.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

/**
 * 加载此WebView容器页面需要的所有条件。
 */
public class WebViewAdapter {
    public static final int WEB_VIEW_MAIN = 1862336512;
    public static final int WEB_VIEW_LOAD = 1862336513;

    private Context context;

    public WebViewAdapter(){
        // Without a context, initWebView cannot create its views, so this constructor only logs a
        // warning.
        Log.e("WebViewAdapter","请不要用此构造方法！");
    }

    public WebViewAdapter(Context context){
        this.context = context;
    }

    @SuppressLint("NewApi")
    public RelativeLayout initWebView(){
        RelativeLayout rootlayout = new RelativeLayout(context);
        LayoutParams rl_Params = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        rootlayout.setLayoutParams(rl_Params);

        WebView webView = new WebView(context);
        LayoutParams web_Params = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        webView.setLayoutParams(web_Params);
        webView.setVisibility(View.INVISIBLE);
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        webView.setId(WEB_VIEW_MAIN);

        WebView webLoadView = new WebView(context);
        webLoadView.setLayoutParams(web_Params);
        webLoadView.setId(WEB_VIEW_LOAD);

        rootlayout.addView(webView, web_Params);
        // The loading view is added second, so it is drawn on top of the main view, which it fully
        // overlaps.
        rootlayout.addView(webLoadView, web_Params);
        return rootlayout;
    }
}
