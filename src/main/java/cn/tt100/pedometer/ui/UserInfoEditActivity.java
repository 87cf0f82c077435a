/*
 * Lets the signed-in user edit and save their profile. On start, if logged in, it fetches the
 * current profile and fills the form. Submitting runs a chain: checkInputAvaid validates the
 * fields, checkCardno optionally verifies the card number, upLoadImage uploads a newly picked head
 * image, and upLoadInfo sends everything and opens the main screen. The fields gender, headKey,
 * oldRealName and pop carry state between the fetch, the pickers and the asynchronous callbacks of
 * that chain.
 */
package cn.tt100.pedometer.ui;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.quanelia.base.annotation.AutoInject;
import cn.quanelia.base.annotation.Controller;
import cn.quanelia.base.util.rest.ZWResult;
import cn.tt100.pedometer.R;
import cn.tt100.pedometer.bo.dto.BaseResponse;
import cn.tt100.pedometer.bo.dto.UserInfo;
import cn.tt100.pedometer.bo.paras.ModifyUserInfo;
import cn.tt100.pedometer.bo.paras.UserInfoRequest;
import cn.tt100.pedometer.bo.paras.VerifyIdentity;
import cn.tt100.pedometer.service.ImageDao;
import cn.tt100.pedometer.service.TaskHandler;
import cn.tt100.pedometer.service.UserDao;
import cn.tt100.pedometer.ui.fragment.NavigateBar;
import cn.tt100.pedometer.util.StringUtil;
import cn.tt100.pedometer.widget.ActionSheet;
import cn.tt100.pedometer.widget.CircleImageView;
import cn.tt100.pedometer.widget.PhotoPop;
import cn.tt100.pedometer.widget.dialog.AlertDialog;

import com.alibaba.sdk.android.oss.callback.SaveCallback;
import com.alibaba.sdk.android.oss.model.OSSException;

import java.util.List;

@Controller(idFormat = "userinfoedit_?", layoutId = R.layout.activity_user_info)
public class UserInfoEditActivity extends BaseFragmentActivity implements
		ActionSheet.MenuItemClickListener {

	@AutoInject
	UserDao uDao;

	@AutoInject
	ImageDao iDao;

	@AutoInject
	EditText userNameTv;
	@AutoInject
	EditText introduceEt;
	@AutoInject
	EditText ageEt;
	@AutoInject(clickSelector = "onClick")
	TextView genderTv;

	@AutoInject
	EditText realnameEt;
	
	@AutoInject
	EditText cardnoEt;

	@AutoInject(clickSelector = "onClick")
	CircleImageView headImg;

	/**
	 * Gender code sent on submit, using 0, 1 and 2 for the three labels; it stays 0 if the profile
	 * fetch never sets it.
	 */
	int gender = 0;
	/**
	 * Storage key of the head image, taken from the fetched profile or from a successful upload;
	 * with no new bitmap, an empty value stops submission.
	 */
	String headKey = null;
	/**
	 * Real name as fetched from the server; once it is non-empty, submitting a different real name
	 * is refused.
	 */
	String oldRealName = null;

	@AutoInject(clickSelector = "onClick")
	Button sureBtn;

	@AutoInject
	View rootView;

	@AutoInject
	NavigateBar navBar;

	/**
	 * Created on the first tap of the head image and holds the chosen bitmap; it stays null until
	 * then, so every use checks for null.
	 */
	PhotoPop pop;

	@Override
	protected void initialize() {
		navBar.setTitle(getResources().getString(R.string.register_userinfo));
		// The skip action opens the main screen and closes this one without saving anything.
		navBar.addRightSubmit("跳过", new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(UserInfoEditActivity.this,
						MainActivity.class));
				UserInfoEditActivity.this.finish();
			}
		});

		// The fetch needs the account's username, so it runs only for a logged-in user.
		if (uDao.isLogin()) {
			RequestInfo();
		}
	}

	@Override
	protected void addListener() {

	}

	// 获取个人信息
	private void RequestInfo() {
		uDao.getUserInfo(this, new UserInfoRequest(uDao.getAccount()
				.getUsername()),
				new TaskHandler<BaseResponse<List<UserInfo>>>("正在获取个人信息，请稍等...",
						false) {
					@Override
					public void postResultDoing(
							ZWResult<BaseResponse<List<UserInfo>>> result) {
						super.postResultDoing(result);

						// Only the first entry of the returned list is used to fill the form.
						UserInfo mData = result.bodyObj.getData().get(0);
						userNameTv.setText(mData.getNickname());

						// headKey is assigned even when the server value is null, so a profile
						// without an image leaves submission asking for an upload.
						headKey = mData.getHeadImg();
						if (mData.getHeadImg() != null) {
							iDao.loadImg(headImg, mData.getHeadImg());
						}
						if (mData.getDescribe() != null) {
							introduceEt.setText(mData.getDescribe());
						}
						if (mData.getRealName() != null) {
							realnameEt.setText(mData.getRealName());
							oldRealName = mData.getRealName();
						}
						if (mData.getCardNo() != null) {
							cardnoEt.setText(mData.getCardNo());
						}
						
						// Codes 0–2 set the label and the gender sent on submit. Other codes leave
						// both unchanged.
						switch (mData.getGender()) {
						case 0:
							genderTv.setText("男");
							gender = 0;
							break;
						case 1:
							genderTv.setText("女");
							gender = 1;
							break;
						case 2:
							genderTv.setText("保密");
							gender = 2;
							break;
						}
						ageEt.setText(String.valueOf(mData.getAge()));

					}
				});
	}

	View.OnClickListener onClick = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// All three clickable views share this listener, so the tapped view is told apart by
			// reference comparison.
			if (v == headImg) {
				pop = new PhotoPop(UserInfoEditActivity.this, headImg);
				pop.show(rootView);
			} else if (v == sureBtn) {

				checkInputAvaid();

			} else if (v == genderTv) {
				// The activity theme is switched to the action sheet style before the sheet is
				// built.
				setTheme(R.style.ActionSheetStyleIOS7);
				showActionSheet();
			}
		}
	};
	

	public void showActionSheet() {
		ActionSheet menuView = new ActionSheet(this);
		menuView.setCancelButtonTitle("取消");
		// Item order gives positions 0, 1 and 2, which onItemClick maps to the same gender codes
		// as the fetched profile.
		menuView.addItems("男", "女", "保密");
		menuView.setItemClickListener(this);
		menuView.setCancelableOnTouchMenuOutside(true);
		menuView.showMenu();
	}

	/**
	 * Checks run in order and the first failing one shows a toast and stops. A non-empty card
	 * number hands the rest of the flow to checkCardno. Age is read but never validated.
	 */
	public void checkInputAvaid() {

		String nickName = userNameTv.getText().toString().trim();
		String introduce = introduceEt.getText().toString().trim();
		String age = ageEt.getText().toString().trim();
		String realname = realnameEt.getText().toString().trim();
		String cardno = cardnoEt.getText().toString().trim();

		if (StringUtil.isEmpty(nickName)) {
			showToast("用户昵称不能为空");
		} else if (!StringUtil.isEmpty(oldRealName) && !realname.equals(oldRealName)){
			showToast("真实姓名不能重复修改");
		} else if (StringUtil.isEmpty(introduce)) {
			showToast("自我介绍不能为空");
		} else if (!StringUtil.isEmpty(cardno)) {
			checkCardno(cardno);
		}else if (pop != null && pop.getBitmap() != null) {
			upLoadImage(pop.getBitmap());
		} else if (StringUtil.isEmpty(headKey)) {
			showToast("请上传您的头像");
		} else {
			upLoadInfo();
		}
	}

	/**
	 * Shows a progress dialog inflated from a layout, then uploads the bitmap through iDao.
	 * Success stores the returned key and continues to upLoadInfo; failure closes the dialog and
	 * shows an alert.
	 */
	void upLoadImage(Bitmap bitmap) {
		final View view = LayoutInflater.from(this).inflate(
				R.layout.pre_dialog, null);
		TextView dialogInfo = (TextView) view.findViewById(R.id.pd_info);
		final Dialog mPreDialog = new Dialog(this, R.style.dialog);
		dialogInfo.setText("正在上传头像,请稍等...");

		mPreDialog.show();
		mPreDialog.setContentView(view);
		iDao.uploadImg(bitmap, new SaveCallback() {

			@Override
			public void onProgress(String key, int currentSize, int totalSize) {
			}

			@Override
			public void onFailure(String key, OSSException e) {
				if (mPreDialog != null && mPreDialog.isShowing()) {
					mPreDialog.dismiss();
					mPreDialog.cancel();
				}
				setDialogView("头像上传", "头像上传失败！", false, null, null);
			}

			@Override
			public void onSuccess(String key) {
				// The new key replaces headKey so that upLoadInfo sends the uploaded image rather
				// than the old one.
				headKey = key;
				if (mPreDialog != null && mPreDialog.isShowing()) {
					mPreDialog.dismiss();
					mPreDialog.cancel();
				}
				upLoadInfo(); // 上传个人信息
			}
		});
	}
	
	/**
	 * After verification, repeats the last three branches of checkInputAvaid: upload a picked
	 * image, refuse a missing head key, or send the profile.
	 */
	private void checkCardno(String cardno)
	{
		uDao.verifyId(this, new VerifyIdentity(cardno), new TaskHandler<BaseResponse<Void>>("",true) {
			@Override
			public void postResultDoing(ZWResult<BaseResponse<Void>> result) {
				super.postResultDoing(result);
				
				
				if (pop != null && pop.getBitmap() != null) {
					upLoadImage(pop.getBitmap());
				} else if (StringUtil.isEmpty(headKey)) {
					showToast("请上传您的头像");
				} else {
					upLoadInfo();
				}
			}
		});
	}

	/**
	 * Re-reads every field at send time because it runs at the end of asynchronous callbacks.
	 * Gender goes out as a decimal string, for example 2 becomes "2".
	 */
	protected void upLoadInfo() {

		String nickName = userNameTv.getText().toString().trim();
		String introduce = introduceEt.getText().toString().trim();
		String age = ageEt.getText().toString().trim();
		String realname = realnameEt.getText().toString().trim();
		String cardno = cardnoEt.getText().toString().trim();
		uDao.modifyUserInfo(this, new ModifyUserInfo(uDao.getAccount()
				.getUsername(), nickName, introduce, headKey, gender + "", age,realname,cardno),
				new TaskHandler<BaseResponse<Void>>("修改个人信息中，请稍等...", false) {
					@Override
					public void postResultDoing(ZWResult<BaseResponse<Void>> result) {
						super.postResultDoing(result);
						showToast("用户信息修改成功!");
						startActivity(new Intent(UserInfoEditActivity.this,
								MainActivity.class));
						UserInfoEditActivity.this.finish();
					}
				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Activity results are passed on to pop only once it exists.
		if (pop != null) {
			pop.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onItemClick(int itemPosition) {
		// Positions other than 0 to 2 leave the label and gender unchanged.
		if(itemPosition==0){
			genderTv.setText("男");
			gender = 0;
		}else if(itemPosition==1){
			genderTv.setText("女");
			gender = 1;
		}else if(itemPosition==2){
			genderTv.setText("保密");
			gender = 2;
		}
	}
	
	/**
	 * Builds an AlertDialog with the given title, message and cancelable flag, attaches both
	 * listeners with empty button text, and shows it.
	 */
	void setDialogView(String title,String content,boolean isCancel,OnClickListener mCancelListener,OnClickListener mPositiveListener){
		
		AlertDialog mDialog = new AlertDialog(this).builder();
		mDialog.setTitle(title)
		.setMsg(content)
		.setCancelable(isCancel)
		.setNegativeButton("", mCancelListener)
		.setPositiveButton("", mPositiveListener);
		
		mDialog.show();
	}
}
