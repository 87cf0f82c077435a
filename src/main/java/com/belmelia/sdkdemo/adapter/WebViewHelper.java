/*
 * Wraps one WebView. Every constructor enables JavaScript and registers a Java object under a name
 * that pages can use; the overloads differ only in which WebViewClient and WebChromeClient they
 * install. LoadURL is the entry point for loads: it records lastURL and, when setCacheMode last
 * chose a network-dependent mode, recomputes the cache mode before each load using the Activity
 * saved by that call. runJsFunction calls page functions by loading a javascript: URL, and
 * setLoadBar with DefaultWccForLoadBar ties a ProgressBar to page progress.
 */
package com.belmelia.sdkdemo.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

/**
 * WevView的全封装控制器。<p>
 * <br>构造函数里不需要选择缓存模式，void setCacheMode(final int modeid,Activity act)。
 *
 */
@SuppressLint("SetJavaScriptEnabled")
public class WebViewHelper {

    WebView wv=null;
    Context context;
    Activity parent_act=null;
    ProgressBar pb=null;
    /**
     * dynamic_cachemode, cache_mode and parent_act are written together by setCacheMode and read
     * by LoadURL, which uses them to repeat the network check.
     */
    boolean dynamic_cachemode=false;
    int cache_mode=0;
    public String lastURL="";
    /**
     * 封装JS交互和JS控制WebView使用的简化版本。
     * @param ctrl_wv 控制的目标WebView
     * @param ob 一个实例化的Object
     * @param jsname 在页面内这个Object实例化的名字
     */
    public WebViewHelper(WebView ctrl_wv,Context context, Object ob, String jsname){
        wv=ctrl_wv;
        this.context=context;
        wv.getSettings().setJavaScriptEnabled(true);
        wv.addJavascriptInterface(ob, jsname);
    }


    /**
     * 封装JS交互和JS控制WebView使用的简化版本 + 设置优先级相对较低的WebChromeClient。
     * @param ctrl_wv 控制的目标WebView
     * @param ob 一个实例化的Object
     * @param jsname 在页面内这个Object实例化的名字
     * @param wcc 实例化的WebChromeClient
     */
    public WebViewHelper(WebView ctrl_wv,Context context, Object ob, String jsname, WebChromeClient wcc){
        wv=ctrl_wv;
        this.context=context;
        wv.getSettings().setJavaScriptEnabled(true);
        wv.addJavascriptInterface(ob, jsname);
        wv.setWebChromeClient(wcc);
    }

    /**
     * 封装JS交互和JS控制WebView使用的简化版本 + 简单设置WebViewClient。
     * <br>此WebViewClient会在实例化时接管WebView，优先级相对较低。
     * @param ctrl_wv 控制的目标WebView
     * @param ob 一个实例化的Object
     * @param jsname 在页面内这个Object实例化的名字
     * @param wvc 实例化的WebViewClient
     */
    public WebViewHelper(WebView ctrl_wv, Context context,Object ob, String jsname, WebViewClient wvc){
        wv=ctrl_wv;
        this.context=context;
        wv.getSettings().setJavaScriptEnabled(true);
        wv.addJavascriptInterface(ob, jsname);
        wv.setWebViewClient(wvc);
    }
    /**
     * 封装JS交互和JS控制WebView使用的一般版本。
     * @param ctrl_wv 控制的目标WebView
     * @param ob 一个实例化的Object
     * @param jsname 在页面内这个Object实例化的名字
     * @param wvc 实例化的WebViewClient
     * @param wcc 实例化的WebChromeClient
     */
    public WebViewHelper(WebView ctrl_wv,Context context, Object ob, String jsname, WebViewClient wvc, WebChromeClient wcc){
        wv=ctrl_wv;
        this.context=context;
        wv.getSettings().setJavaScriptEnabled(true);
        wv.addJavascriptInterface(ob, jsname);
        wv.setWebViewClient(wvc);
        wv.setWebChromeClient(wcc);
    }
    /**
     * 获取WebView对象。<br>
     * @return WebView对象实例
     */
    public WebView getWebView(){
        return wv;
    }
    /**
     * 从网页内执行一个JS函数。<br>
     * 参数可多可少，共string格式。
     * @param fname 要执行的JS方法名
     * @param values 方法的参数
     */
    public void runJsFunction(String fname,String ... values){
        String command="javascript:";
        command+=fname+"(";
        for(int i=0;i<values.length;i++){
            if(i!=0)command+=",'";
            else command+="'";
            //转义参数，避免破坏JS字符串
            String value=values[i]==null?null:values[i].replace("\\","\\\\").replace("'","\\'");
            command+=value+"'";
        }
        command+=")";
        Log.d("JSTALKER_RUN_JSFUNCTION",command);
        wv.loadUrl(command);
    }
    /**
     * 由此方法加载Url开始刷新。<br>
     * 若有设置动态的缓存模式，会在此方法内呼叫setCacheMode(int modeid,Activity act)方法。<br>
     * <b>当网络环境改变时，建议使用此方法进行重新加载地址，而不是Webview.loadUrl(String url)方法。</b><br>
     * @param url 要加载的地址
     */
    public void LoadURL(String url){
        if(dynamic_cachemode){
            // The network is checked again on every load, so a connection gained or lost between
            // loads changes which cache mode the next load uses.
            setCacheMode(cache_mode, parent_act);
        }
        wv.loadUrl(url);
        // lastURL is set after the load is requested and holds whatever was passed in, including
        // local fallback pages.
        lastURL=url;
    }

    /**
     * 设置绑定一个进度条。<br>
     * 需要提前设置WebView为VISIBLE！<br>
     * @param pb 要绑定的进度条，需注意它的设置!
     * @param wcc 要传入的自定义Chrome客户端
     */
    public void setLoadBar(ProgressBar pb,WebChromeClient wcc){
        this.pb= pb;
        if(wcc==null){
            // Either branch replaces whatever WebChromeClient a constructor installed. With null,
            // the built-in client shows and hides pb according to load progress.
            wv.setWebChromeClient(new DefaultWccForLoadBar());
        }else{
            wv.setWebChromeClient(wcc);
        }
    }


    /**
     * 设置缓存模式。<br>
     * 只在需要动态缓存模式时使用第二个参数，否则传null即可。
     * @param modeid 模式ID
     * @param act 需要的上下文
     * @see WVH_CACHEMODE
     */
    public void setCacheMode(final int modeid,Activity act){
        // The flag is cleared first, so switching from a dynamic mode to a fixed one stops LoadURL
        // from re-checking. A mode ID that matches no case leaves the WebView's cache setting
        // unchanged but still clears the flag.
        dynamic_cachemode=false;
        parent_act=act;
        switch(modeid){
            //当指定为强制读取缓存数据时
            case 1:
                wv.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ONLY);
                break;
            //当指定为动态模式时
            case 0:
                // In mode 0, a connected device bypasses the cache entirely, while an offline one
                // falls back to cached pages.
                if(NetInfoAsker.detect(act)){
                    wv.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
                }else{
                    wv.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
                }
                dynamic_cachemode=true;
                break;
            //当要把缓存数据和网络数据一起加载时
            case 2:
                wv.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
                break;
            //当指定为强制读取网络数据模式时
            case 4:
                wv.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
                break;
            //当指定为优先使用网络数据模式时
            case 3:
                wv.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
                break;
            //当指定为优先使用缓存数据模式时
            case WVH_CACHEMODE.LOAD_CACHE_ELSE_NETWORK:
                wv.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
                break;
            case 6:
                // In mode 6, a connected device uses the normal cache rules, while an offline one
                // prefers cached pages.
                if(NetInfoAsker.detect(act)){
                    wv.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
                }else{
                    wv.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
                }
                dynamic_cachemode=true;
                break;
        }
        // Only the dynamic modes store their ID. After a fixed mode, cache_mode keeps its old
        // value, but LoadURL ignores it because the flag is false.
        if(dynamic_cachemode){
            cache_mode=modeid;
        }
    }



    /**
     * 默认的进度条控制器。
     *
     */
    class DefaultWccForLoadBar extends WebChromeClient{
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if(pb!=null){
                // At 90 percent or more, the bar fades out over 100 ms and is set to GONE; a later
                // update below 90, such as 45 when the next page starts, makes it visible again.
                if(newProgress>=90){
                    AnimationSet animationSet = new AnimationSet(true);
                    AlphaAnimation alphaAnimation = new AlphaAnimation(1,0);
                    animationSet.addAnimation(alphaAnimation);
                    alphaAnimation.setDuration(100);
                    alphaAnimation.setStartOffset(0);
                    alphaAnimation.setFillAfter(true);
                    animationSet.setFillAfter(true);
                    pb.startAnimation(animationSet);
                    pb.setVisibility(View.GONE);
                }else{
                    if(pb.getVisibility()==View.GONE){
                        pb.setVisibility(View.VISIBLE);
                    }
                }
            }
            // The superclass method is called on every update, whether or not a bar is bound.
            super.onProgressChanged(view, newProgress);
        }
    }
}
