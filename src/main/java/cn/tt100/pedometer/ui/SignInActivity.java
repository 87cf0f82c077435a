/*
 * Entry screen for signing in. It registers QQ and WeChat SSO handlers with the social SDK. If
 * uDao reports a kept login, it starts the step service, opens MainActivity and closes itself.
 * Otherwise it offers register, account login, or third-party login. Third-party login runs OAuth
 * and then a profile fetch, and a successful fetch hands the openid, nickname and platform code to
 * ThirdPartRegisterAndLoginActivity. onActivityResult passes SSO results back to the same
 * controller.
 */
package cn.tt100.pedometer.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.quanelia.base.annotation.AutoInject;
import cn.quanelia.base.annotation.Controller;
import cn.tt100.pedometer.R;
import cn.tt100.pedometer.appliction.MyApplication;
import cn.tt100.pedometer.service.UserDao;
import cn.tt100.pedometer.ui.fragment.NavigateBar;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;

import java.util.Map;
import java.util.Set;

/**
 * 登陆页面
 */
@Controller(idFormat = "sia_?", layoutId = R.layout.activity_sign_in)
public class SignInActivity extends BaseFragmentActivity {
    @AutoInject
    NavigateBar navBar;
    @AutoInject(clickSelector = "onClick")
    Button registerBtn;
    @AutoInject(clickSelector = "onClick")
    TextView loginTv;
    @AutoInject
    MyApplication mApp;
    @AutoInject
    UserDao uDao;

    @AutoInject(clickSelector = "onClick")
    ImageView weiXinIv;
    @AutoInject(clickSelector = "onClick")
    ImageView qqIv;

    /**
     * Platform codes sent as the "type" extra: "1" for QQ and "2" for WeChat.
     */
    public static String QQLOG = "1";
    public static String WENXINLOG = "2";

    /**
     * Shared social controller used for both OAuth and the profile fetch. onActivityResult looks
     * up SSO handlers through its config.
     */
    final UMSocialService mController = UMServiceFactory
            .getUMSocialService("com.umeng.login");

    @Override
    protected void initialize() {
        navBar.setTitle(getResources().getString(R.string.login_sign_in));
        UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(this,
                "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        qqSsoHandler.addToSocialSDK();
        UMWXHandler wxHandler = new UMWXHandler(this, "YOUR_WECHAT_APP_ID",
                "YOUR_WECHAT_APP_SECRET");
        wxHandler.addToSocialSDK();

        mApp.addActivity(this);
        // A kept account (AppData restores it at start) goes straight to the main screen.
        if (uDao.isLogin()) {
            uDao.startStepService(0);
            startActivity(new Intent(SignInActivity.this, MainActivity.class));
            // finish removes the sign-in screen, so Back from MainActivity does not return to it.
            finish();
        }
    }

    @Override
    protected void addListener() {

    }

    View.OnClickListener onClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v == registerBtn) {
                Intent intent = new Intent(SignInActivity.this, RegisterActivity.class);
                startActivity(intent);
            } else if (v == loginTv) {
                Intent intent = new Intent(SignInActivity.this, LoginActivity.class);
                startActivity(intent);
            } else if (v == qqIv) {
                login(SHARE_MEDIA.QQ, QQLOG);
            } else if (v == weiXinIv) {
                login(SHARE_MEDIA.WEIXIN,WENXINLOG);
            }
        }
    };

    /**
     * The two steps are chained: doOauthVerify, then getPlatformInfo on success. onStart, onError
     * and onCancel do nothing, so a failed or cancelled authorisation leaves the screen unchanged.
     * stye is passed through unchanged as the "type" extra.
     */
    private void login(SHARE_MEDIA platform, final String stye) {
        mController.doOauthVerify(SignInActivity.this, platform,
                new SocializeListeners.UMAuthListener() {

                    @Override
                    public void onStart(SHARE_MEDIA platform) {
                    }

                    @Override
                    public void onError(SocializeException e, SHARE_MEDIA platform) {
                    }

                    @Override
                    public void onComplete(Bundle value, SHARE_MEDIA platform) {
                        mController.getPlatformInfo(SignInActivity.this, platform,
                                new SocializeListeners.UMDataListener() {
                                    private String openid;
                                    private String nickname;

                                    @Override
                                    public void onStart() {
                                        // Shown when the profile fetch starts, before any profile
                                        // data has arrived.
                                        Toast.makeText(SignInActivity.this, "登陆成功", Toast.LENGTH_SHORT)
                                                .show();
                                    }

                                    @Override
                                    public void onComplete(int status, Map<String, Object> info) {
                                        // Only status 200 with non-null info moves on. Any other
                                        // result leaves the user on this screen without a message.
                                        // openid and nickname are read from the returned profile.
                                        if (status == 200 && info != null) {
                                            StringBuilder sb = new StringBuilder();
                                            Set<String> keys = info.keySet();
                                            // Only the "openid" and "nickname" keys are kept;
                                            // every other key is skipped. If a key is absent, its
                                            // field stays null and the extra is sent as null.
                                            for (String key : keys) {
                                                sb.append(key + "=" + info.get(key).toString()
                                                        + "\r\n");
                                                if (key.equals("openid")) {
                                                    openid = info.get(key).toString();
                                                } else if (key.equals("nickname")) {
                                                    nickname = info.get(key).toString();
                                                }
                                            }

                                            Intent intent = new Intent(SignInActivity.this,
                                                    ThirdPartRegisterAndLoginActivity.class);
                                            // Extra keys read by the next screen: "opid",
                                            // "nickName" and "type".
                                            intent.putExtra("opid", openid);
                                            intent.putExtra("nickName", nickname);
                                            intent.putExtra("type", stye);
                                            startActivity(intent);
                                            finish();
                                        }
                                    }
                                });
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA platform) {
                    }
                });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results go to the SDK. The handler is found by requestCode, and a request
        // code with no registered handler is ignored.
        if (resultCode == RESULT_OK) {
            UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
            if (ssoHandler != null) {
                ssoHandler.authorizeCallBack(requestCode, resultCode, data);
            }
        }
    }
}
