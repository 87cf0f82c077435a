/*
 * Shows and edits the signed-in user's profile. initialize fills the form from values kept through
 * SharedPreferencesUtils, and the save button starts checkInputAvaid. That check can chain up to
 * three asynchronous steps, each started from the previous step's callback: an ID-card check
 * through UserDao when a card number is typed, an upload through ImageDao when PhotoPop holds a
 * new bitmap, and finally upLoadInfo, which sends the form to UserDao. headKey carries the picture
 * key, either the stored one or the one from the upload, into the request and into the saved copy.
 * After the request, setUserInfo writes the form back to the preferences and the activity finishes
 * with RESULT_OK.
 */
package cn.tt100.pedometer.ui;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.quanelia.base.annotation.AutoInject;
import cn.quanelia.base.annotation.Controller;
import cn.quanelia.base.util.rest.ZWResult;
import cn.tt100.pedometer.R;
import cn.tt100.pedometer.bo.dto.BaseResponse;
import cn.tt100.pedometer.bo.dto.UserInfo;
import cn.tt100.pedometer.bo.paras.ModifyUserInfo;
import cn.tt100.pedometer.bo.paras.VerifyIdentity;
import cn.tt100.pedometer.service.ImageDao;
import cn.tt100.pedometer.service.TaskHandler;
import cn.tt100.pedometer.service.UserDao;
import cn.tt100.pedometer.util.BitmapUtils;
import cn.tt100.pedometer.util.DCGeneralUtils;
import cn.tt100.pedometer.util.ImageLoaderUtils;
import cn.tt100.pedometer.util.SharedPreferencesUtils;
import cn.tt100.pedometer.util.StringUtil;
import cn.tt100.pedometer.widget.ActionSheet;
import cn.tt100.pedometer.widget.CircleImageView;
import cn.tt100.pedometer.widget.PhotoPop;
import cn.tt100.pedometer.widget.dialog.AlertDialog;

import com.alibaba.sdk.android.oss.callback.SaveCallback;
import com.alibaba.sdk.android.oss.model.OSSException;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

@Controller(idFormat="pi_?",layoutId=R.layout.activity_personal_info)
public class PersonalInfoActivity extends BaseActivity implements ActionSheet.MenuItemClickListener{
	
	/**
	 * clickSelector names the onClick listener field below, whose branches compare the clicked
	 * view against these injected views.
	 */
	@AutoInject(clickSelector="onClick")
	private ImageButton return_btn;
	@AutoInject(clickSelector="onClick")
	private Button info_save_btn;
	@AutoInject
	private EditText user_nickname_value_et,signature_value_et,age_et,mail_box_et,cardno_et;
	@AutoInject
	private TextView realname_et;
	@AutoInject
	private TextView sex_value_tv;
	@AutoInject(clickSelector="onClick")
	RelativeLayout sex_rl;
	@AutoInject(clickSelector="onClick")
	CircleImageView headImg;
	@AutoInject
	UserDao uDao;
	@AutoInject
	ImageDao iDao;
	@AutoInject
	View rootView;
	private PhotoPop pop;
	/**
	 * Key of the head picture sent with the profile. initialize starts it as the stored head
	 * image, and upLoadImage replaces it with the upload key. An empty value blocks saving with a
	 * toast.
	 */
	String headKey=null;
	private String userName;
	private String nickName;
	private String headImage;
	private String signature;
	private String realName;
	private String cardNo;
	private String sex;
	private String age;
	String oldRealName=null;
	/**
	 * This is sent as the gender code by upLoadInfo and stored by setUserInfo. initialize sets it
	 * from the stored gender, and onItemClick changes it, using 0, 1 or 2 in the order of the
	 * action sheet items.
	 */
	private int gender = 0;

	
	/**
	 * Dispatches on the identity of the clicked view. The sex row applies the ActionSheet style
	 * before building the sheet. The head picture builds a new PhotoPop on each tap, so a bitmap
	 * picked through an earlier PhotoPop is no longer reachable.
	 */
	private View.OnClickListener onClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v==return_btn) {
				finish();
			}else if (v==sex_rl) {
				setTheme(R.style.ActionSheetStyleIOS7);
				showActionSheet();	
			}else if (v==info_save_btn) {
				checkInputAvaid();//检测输入是否可用
				}else if (v==headImg) {
					pop = new PhotoPop(PersonalInfoActivity.this, headImg);
					pop.show(rootView);
				}
			}
	};
	
	@Override
	protected void initialize() {
		userName = SharedPreferencesUtils.newInstance(this).getUserName();
		headImage = SharedPreferencesUtils.newInstance(this).getHeadImg();
		this.headKey=headImage;
		// A missing or failing remote image falls back to the banner drawable, and loaded images
		// are cached on disk.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
												.cacheOnDisk(true)
												.showImageForEmptyUri(R.drawable.banner)
												.showImageOnFail(R.drawable.banner)
												.build();
		
		// With no stored key, the default icon is decoded at 75 by 75. Otherwise the key is
		// appended to a fixed base address.
		if(DCGeneralUtils.isNull(headImage)){
			Bitmap bitmap = BitmapUtils.loadResourceBitmap(this,R.drawable.icon_default_image, 75, 75);
			headImg.setImageBitmap(bitmap);
		}else{
			ImageLoaderUtils.displayImage("http://cdn.example/"+headImage,headImg, options);
		}
		nickName = SharedPreferencesUtils.newInstance(this).getNickName();
		if (nickName==null) {
			user_nickname_value_et.setText("");
		}else{
			user_nickname_value_et.setText(nickName);
		}
		signature = SharedPreferencesUtils.newInstance(this).getDescribe();
		if (signature==null) {
			signature_value_et.setText("");
		}else{
			signature_value_et.setText(signature);
		}
		
		realName = SharedPreferencesUtils.newInstance(this).getRealName();
		if (realName==null) {
			realname_et.setText("");
		}else{
			realname_et.setText(realName);
		}
		cardNo = SharedPreferencesUtils.newInstance(this).getCardNo();
		cardno_et.setText(cardNo);
		
		// Stored sex codes map as 0 male, 1 female and 2 undisclosed. A null or "0" leaves gender
		// at its initial 0, and any other value leaves both the label and gender as they were.
		sex =  SharedPreferencesUtils.newInstance(this).getSex();
		if (sex==null) {
			sex_value_tv.setText("男");
		}else if(sex.equals("0")){
			sex_value_tv.setText("男");
		}else if(sex.equals("1")){
			sex_value_tv.setText("女");
			gender = 1;
		}else if(sex.equals("2")){
			sex_value_tv.setText("保密");
			gender = 2;
		}
		
		age = SharedPreferencesUtils.newInstance(this).getAge();
		if(age==null){
			age_et.setText("");
		}else{
			age_et.setText(age);
		}
	}

	@Override
	protected void addListener() {
		
	}
	
	/**
	 * 检测是否输入了必填项
	 */
	public void checkInputAvaid(){
		String nickNameStr = user_nickname_value_et.getText().toString();
		String introduceStr = signature_value_et.getText().toString();
		age_et.getText().toString();
		realname_et.getText().toString();
		String cardno = cardno_et.getText().toString();
		// Checks run in order and stop at the first match: empty nickname, then empty signature. A
		// typed card number hands the rest to checkCardno, which repeats the picture and headKey
		// branches below from its callback. Age and real name are read but not checked. For
		// example, with nickname and signature filled, no card number and no new picture, an empty
		// headKey shows the upload prompt instead of saving.
		if (DCGeneralUtils.isNull(nickNameStr)) {
			showToast("用户昵称不能为空");
		}else if (DCGeneralUtils.isNull(introduceStr)) {
			showToast("自我介绍不能为空");
		}else if (!DCGeneralUtils.isNull(cardno)) {
			checkCardno(cardno);
		}else if(pop!=null&&pop.getBitmap()!=null){
			upLoadImage(pop.getBitmap());
		}else{
			if(StringUtil.isEmpty(headKey)){
				showToast("请上传您的头像");
			}else{			
			upLoadInfo();
			}
		}
	}

	/**
	 * Shows a modal progress dialog and uploads the bitmap. On success it stores the returned key
	 * in headKey before calling upLoadInfo, so the request carries the new picture. On failure it
	 * only closes the progress dialog and shows an alert, leaving headKey unchanged.
	 */
	void upLoadImage(Bitmap bitmap) {
		//加入到阿里云，返回唯一key
		View view=LayoutInflater.from(this).inflate(R.layout.pre_dialog, null);
		TextView dialogInfo=(TextView) view.findViewById(R.id.pd_info);
		final Dialog mPreDialog=new Dialog(this,R.style.dialog);
		dialogInfo.setText("正在上传头像,请稍等...");
		 mPreDialog.show();
		 mPreDialog.setContentView(view);
		iDao.uploadImg(bitmap, new SaveCallback() {
			
			@Override
			public void onSuccess(String key) {
				PersonalInfoActivity.this.headKey=key;
				if(mPreDialog!=null&&mPreDialog.isShowing()){
					mPreDialog.dismiss();
					mPreDialog.cancel();
				}
				upLoadInfo();
			}
			
			@Override
			public void onProgress(String key, int currentSize, int totalSize) {
				
			}
			
			@Override
			public void onFailure(String key, OSSException e) {
				if(mPreDialog!=null&&mPreDialog.isShowing()){
					mPreDialog.dismiss();
					mPreDialog.cancel();
				}
				setDialogView("头像上传", "头像上传失败！", false, null,null);
			}
		});
	}
	/**
	 * 验证身份证
	 * @param cardno
	 */
	private void checkCardno(String cardno) {
		// The continuation repeats the upload or headKey branch of checkInputAvaid, so when a card
		// number is given, saving can only proceed from this callback.
		uDao.verifyId(this, new VerifyIdentity(cardno), new TaskHandler<BaseResponse<Void>>("", true){
			@Override
			public void postResultDoing(ZWResult<BaseResponse<Void>> result) {
				super.postResultDoing(result);
				if(pop!=null&&pop.getBitmap()!=null){
					upLoadImage(pop.getBitmap());
				}else{
					if(StringUtil.isEmpty(headKey)){
						showToast("请上传您的头像");
					}else{			
					upLoadInfo();
					}

				}
			}
		});
		
	}

	 /**
	  * Reads the trimmed fields again at send time, so edits made while an upload or card check
	  * was running are included. gender is sent as its decimal string, and the username comes from
	  * the UserDao account.
	  */
	 protected void upLoadInfo() {
		 String nickName = user_nickname_value_et.getText().toString().trim();
		 String introduce = signature_value_et.getText().toString().trim();
		 String age = age_et.getText().toString().trim();
		 String realname = realname_et.getText().toString().trim();
		 String cardno = cardno_et.getText().toString().trim();
		 uDao.modifyUserInfo(this,new ModifyUserInfo(uDao.getAccount().getUsername(),nickName,introduce,headKey
				 					,""+gender,age,realname,cardno)
				 , new TaskHandler<BaseResponse<Void>>("个人信息修改中，请稍等...",false){
			 @Override
			 public void postResultDoing(ZWResult<BaseResponse<Void>> result) {
			 	super.postResultDoing(result);
			 	//更新shap个人信息
			 	setUserInfo();
			 	showToast("用户信息修改成功!");
			 	setResult(RESULT_OK);
			 	finish();
			 	}
			});
	}

	 //更新shap个人信息
	 private void setUserInfo() {
		 // Builds a UserInfo from the untrimmed form text, headKey, gender and the account id,
		 // then stores it through putAccountInfo. The real name comes from the realName field
		 // loaded in initialize, not from the text view.
		 UserInfo userInfo = new UserInfo();
		 userInfo.setHeadImg(this.headKey);
		 userInfo.setNickname(user_nickname_value_et.getText().toString());
		 userInfo.setDescribe(signature_value_et.getText().toString());
		 userInfo.setRealName(realName);
		 userInfo.setCardNo(cardno_et.getText().toString());
		 userInfo.setGender(gender);
		 String ageStr = age_et.getText().toString();
		 // Age is set only when the field is non-empty. "25" becomes 25, while text that is not a
		 // plain integer makes Integer.valueOf throw NumberFormatException.
		 if (!StringUtil.isEmpty(ageStr)) {
			 userInfo.setAge(Integer.valueOf(ageStr));
		 }
		 userInfo.setUserName(userName);
		 userInfo.setUserId(uDao.getAccount().getUserId());
		 SharedPreferencesUtils.newInstance(this).putAccountInfo(userInfo);
	}
	/**
	 * 切换头像回调
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only successful results reach PhotoPop, and only once it has been opened. A cancelled
		// pick leaves any earlier bitmap in place.
		if (resultCode==RESULT_OK&&pop!=null) {
			pop.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	@Override
	public void onItemClick(int itemPosition) {
		// Positions follow the order of addItems in showActionSheet, so position 1 shows female
		// and sets gender to 1. Any other position changes nothing.
		if(itemPosition==0){
			sex_value_tv.setText("男");
			gender = 0;
		}else if(itemPosition==1){
			sex_value_tv.setText("女");
			gender = 1;
		}else if(itemPosition==2){
			sex_value_tv.setText("保密");
			gender = 2;
		}
		
	}
	
	/**
	 * Registers this activity as the item listener, so selections arrive in onItemClick. Tapping
	 * outside the menu closes it.
	 */
	public void showActionSheet() {
		
		ActionSheet menuView = new ActionSheet(this);
		menuView.setCancelButtonTitle("取消");
		menuView.addItems("男", "女", "保密");
		menuView.setItemClickListener(this);
		menuView.setCancelableOnTouchMenuOutside(true);
		menuView.showMenu();
	}
	
	/**
	 * Passes empty captions for both buttons and hands both listeners on as given, possibly null.
	 * isCancel only controls setCancelable.
	 */
	void setDialogView(String title, String content,
			 boolean isCancel, View.OnClickListener mCancelListener,View.OnClickListener mPositiveListener) {
		AlertDialog mDialog = new AlertDialog(this).builder();
		mDialog.setTitle(title).setMsg(content)
		.setCancelable(isCancel).setNegativeButton("",mCancelListener)
		.setPositiveButton("", mPositiveListener);
		mDialog.show();
	}
	
}
