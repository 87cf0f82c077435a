/*
 * Adds nothing; all of its behaviour comes from the inherited WXCallbackActivity.
 */
package cn.tt100.pedometer.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {

}
