/*
 * Reacts to TRY_AGAIN messages by showing a short "connecting" toast and asking the activity to
 * reload its page.
 */
package com.belmelia.sdkdemo.handler;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.belmelia.sdkdemo.WebViewActivity;

import java.lang.ref.WeakReference;

/**
 * 
 * 持有WebViewActivity的弱引用，避免Handler导致Activity无法回收
 * 
 */
public class WebViewHandler extends Handler {

    public static final int TRY_AGAIN = 0x2222;

    /**
     * Stays null when the no-argument constructor is used, so every message is then ignored.
     */
    private WeakReference<WebViewActivity> mActivity;

    public WebViewHandler() {
    }
    
    public WebViewHandler(WebViewActivity activity) {
        mActivity = new WeakReference<WebViewActivity>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        // A null result means the activity was collected while messages were still queued, and the
        // message is dropped.
        WebViewActivity act = mActivity != null ? mActivity.get() : null;
        if (act != null) {
            switch (msg.what) {
                case TRY_AGAIN:
                    Toast.makeText(act, "努力连接中...", Toast.LENGTH_SHORT).show();
                    act.loadPage();
                    break;
            }
            // Reached only while the activity is still alive.
            super.handleMessage(msg);
        }
    }

}
