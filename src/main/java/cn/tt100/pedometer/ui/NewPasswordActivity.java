/*
 * Final step of password recovery: the phone and code come from intent extras, two password
 * entries are checked, and a salted hash is sent through uDao.recoveredPassword. On a SUCCESS
 * return code it opens LoginActivity and finishes. As the user types, the TextWatcher callbacks
 * toggle two icons as feedback.
 */
package cn.tt100.pedometer.ui;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.quanelia.base.annotation.AutoInject;
import cn.quanelia.base.annotation.Controller;
import cn.quanelia.base.util.rest.ZWResult;
import cn.tt100.pedometer.R;
import cn.tt100.pedometer.bo.dto.BaseResponse;
import cn.tt100.pedometer.bo.dto.ResultCode;
import cn.tt100.pedometer.bo.paras.RecoveredPasswordRequest;
import cn.tt100.pedometer.service.TaskHandler;
import cn.tt100.pedometer.service.UserDao;
import cn.tt100.pedometer.service.impl.AppData;
import cn.tt100.pedometer.ui.fragment.NavigateBar;
import cn.tt100.pedometer.util.CommonUtils;
import cn.tt100.pedometer.util.StringUtil;
import cn.tt100.pedometer.widget.dialog.AlertDialog;

/**
 * 忘记密码新密码界面
 */
@Controller(idFormat = "anp_?", layoutId = R.layout.activity_new_password)
public class NewPasswordActivity extends BaseFragmentActivity implements TextWatcher {
    @AutoInject
    UserDao uDao;

    @AutoInject
    NavigateBar navBar;

    @AutoInject
    TextView userNameTv;

    @AutoInject
    EditText firstPasswordEt;

    @AutoInject
    EditText secondPasswordEt;

    /**
     * 确认
     */
    @AutoInject(clickSelector = "onClick")
    Button confirmBtn;

    /**
     * 密码是否符合规范
     */
    @AutoInject
    ImageButton firstIcon, secondIcon;

    /**
     * From the "code" extra; stays null if the intent has no extras.
     */
    private String code;
    private String phone;

    @Override
    protected void initialize() {
        navBar.setTitle("新密码");

        if (getIntent() != null && getIntent().getExtras() != null) {
            code = getIntent().getStringExtra("code");
            phone = getIntent().getStringExtra("phone");
        }
        if (uDao.getAccount() != null && uDao.getAccount().getNickname() != null) {
            userNameTv.setText(uDao.getAccount().getNickname());
        }
        firstIcon.setVisibility(View.GONE);
        secondIcon.setVisibility(View.GONE);
        // The activity watches both fields, so a change in either one re-evaluates both icons.
        firstPasswordEt.addTextChangedListener(this);
        secondPasswordEt.addTextChangedListener(this);

    }


    @Override
    protected void addListener() {
    }

    View.OnClickListener onClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == confirmBtn) {
                changePassword();
            }
        }
    };

    protected void changePassword() {
        // Only ASCII spaces are removed, anywhere in the text. For example, "abc 123" becomes
        // "abc123", which is 6 characters and passes the length check.
        String mFirstedtxt = firstPasswordEt.getText().toString().replaceAll(" ", "");//第一次输入去除空格
        // Checks run in order: first empty, second empty, mismatch, then length between 6 and 15
        // inclusive. The first check that fails shows its dialog.
        if (StringUtil.isEmpty(mFirstedtxt)) {
            setDialogView("密码填写有误", getResources().getString(R.string.new_password_input_first), false, null, null);
        } else {
            String mSecondedtxt = secondPasswordEt.getText().toString().replaceAll(" ", "");//第二次输入去除空格
            if (StringUtil.isEmpty(mSecondedtxt)) {//第二次输入是否为空
                setDialogView("密码填写有误", getResources().getString(R.string.new_password_input_second), false, null, null);
            } else if (!(mFirstedtxt.equals(mSecondedtxt))) {//两次密码的输入是否一致
                setDialogView("密码填写有误", getResources().getString(R.string.new_password_passworderror), false, null, null);
                // Only the second field is cleared after a mismatch; the first keeps its text.
                secondPasswordEt.setText(null);
            } else if (mSecondedtxt.length() >= 6 && mSecondedtxt.length() <= 15) {
                // Both fields match at this point, so the second one is used. AppData.MD5_SALT is
                // appended before CommonUtils.encryption.
                String secondpwd = CommonUtils.encryption(secondPasswordEt.getText().toString().replace(" ", "") + AppData.MD5_SALT);
                uDao.recoveredPassword(this, new RecoveredPasswordRequest(phone, secondpwd, code),
                        new TaskHandler<BaseResponse<Void>>("正在找回密码，请稍等...", false) {

                            @Override
                            public void postResultDoing(ZWResult<BaseResponse<Void>> result) {
                                super.postResultDoing(result);
                                // Any other return code leaves the user on this screen.
                                if (result.bodyObj.getReturnCode() == ResultCode.SUCCESS.code) {
                                    startActivity(new Intent(NewPasswordActivity.this, LoginActivity.class));
                                    finish();
                                }
                            }
                        });
            } else {
                // The only dialog here that can be cancelled; its positive button clears the first
                // field.
                setDialogView("密码填写有误", "密码必须以字母开头密码长度需大于等于6位小于15位", true, null, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        firstPasswordEt.setText("");
                    }
                });
            }
        }
    }


    void setDialogView(String title, String content, boolean isCancel, View.OnClickListener mCancelListener, View.OnClickListener mPositiveListener) {
        AlertDialog mDialog = new AlertDialog(this).builder();
        // Both button labels are empty strings, and either listener may be null.
        mDialog.setTitle(title).setMsg(content).setCancelable(isCancel).setNegativeButton("", mCancelListener).setPositiveButton("", mPositiveListener);
        mDialog.show();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Shown for raw lengths 6 to 14, with spaces counted.
        if (firstPasswordEt.length() >= 6 && firstPasswordEt.length() < 15) {
            firstIcon.setVisibility(View.VISIBLE);
        } else {
            firstIcon.setVisibility(View.GONE);
        }
        // Compares raw texts, so the icon also shows when both fields are empty.
        if (firstPasswordEt.getText().toString().equals(secondPasswordEt.getText().toString())) {
            secondIcon.setVisibility(View.VISIBLE);
        } else {
            secondIcon.setVisibility(View.GONE);
        }
    }
}
