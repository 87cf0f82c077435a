/*
 * Shows a square popup centred on the screen and dims the host window while it is open. The window
 * is reset to full opacity on every dismissal. Its side is half of mApp.screenWidth, so mApp must
 * be injected before it is sized.
 */
package cn.tt100.pedometer.widget;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.PopupWindow;

import cn.quanelia.base.annotation.AutoInject;
import cn.quanelia.base.ui.ZWCustomView;
import cn.quanelia.base.ui.inject.Injector;
import cn.tt100.pedometer.R;
import cn.tt100.pedometer.appliction.MyApplication;

public class WeixinPop extends PopupWindow implements ZWCustomView{

	@AutoInject
	MyApplication mApp;
	
	Activity hostAct;
	View rootView;
	
	public WeixinPop(Activity hostAct) {
		super(hostAct);
		this.hostAct=hostAct;
		rootView=LayoutInflater.from(hostAct).inflate(R.layout.weixin_pop, null);
		Injector.instance().injectValue(hostAct, this);
		setContentView(rootView);

		// Both sides use the width, making a square: a 1080-pixel-wide screen gives 540 by 540.
		setWidth(mApp.screenWidth / 2);
		setHeight(mApp.screenWidth / 2);
		setFocusable(true);// true 按back键消失
		setOutsideTouchable(true);
		setBackgroundDrawable(new BitmapDrawable());
		setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		setSoftInputMode(LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				backgroundAlpha(1f);
			}
		});
	}

	/**
	 * 显示popupWindow
	 * @param parentView
	 */
	public void show(View parentView) {
		showAtLocation(parentView, Gravity.CENTER, 0, 0);
		backgroundAlpha(0.5f);
	}

	/**
	 * 设置宿主窗口的透明度
	 * @param bgAlpha
	 */
	public void backgroundAlpha(float bgAlpha) {
		LayoutParams lp = hostAct.getWindow().getAttributes();
		lp.alpha = bgAlpha;
		hostAct.getWindow().setAttributes(lp);
	}
	
	@Override
	public View getRootView() {
		return rootView;
	}

}
