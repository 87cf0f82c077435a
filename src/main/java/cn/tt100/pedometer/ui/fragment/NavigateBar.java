/*
 * A navigation bar fragment with a title and two stacks of buttons, one growing in from the left
 * edge and one in from the right. Each added button takes the next free id counting up from
 * LEFT_ID or RIGHT_ID. The first button is aligned to its parent's edge and each later one is
 * placed beside the id before it. The lookup, visibility and removal methods all find buttons by
 * this id arithmetic. init sets the bar to one tenth of the screen height. The placement rules
 * only take effect while rootView is a RelativeLayout.
 */
package cn.tt100.pedometer.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.quanelia.base.annotation.AutoInject;
import cn.quanelia.base.annotation.Controller;
import cn.tt100.pedometer.R;
import cn.tt100.pedometer.appliction.MyApplication;
import cn.tt100.pedometer.util.ScreenUtils;

@Controller(layoutId = R.layout.navigate,idFormat="navigate_?")
public class NavigateBar extends BaseFragment {
	/**
	 * The left ids start at 19 and the right ids at 153. The ±20 windows used for removal, -1 to
	 * 39 and 133 to 173, do not overlap.
	 */
	private static final int LEFT_ID=0x13;
	private static final int RIGHT_ID=0x99;
	
	@AutoInject
	public MyApplication mApp;
	
	@AutoInject
	public TextView titleView;
	
	@Override
	public void init(Bundle savedState) {
		// For example, a 1920-pixel-high screen gives a 192-pixel bar.
		RelativeLayout.LayoutParams vlp=new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, ScreenUtils.getScreenHeight(mApp.getApplicationContext())/10);
		rootView.setLayoutParams(vlp);
		
	}

	@Override
	public void onHide() {
		
	}

	@Override
	public void onShow(Object paras) {
		
	}

	@Override
	public int getLayoutLevel() {
		return 0;
	}

	public void setTitle(String title){
		titleView.setVisibility(View.VISIBLE);
		titleView.setText(title);
	}
	
	/**
	 * 设置标题背景图片
	 * 
	 * @param drawableId
	 */
	public void setTitleBg(int drawableId) {
		titleView.setText(null);
		// Clearing the text first leaves only the image in the title area.
		titleView.setBackgroundResource(drawableId);
	}
	
	public void setVisible(boolean isVisible){
		// GONE also frees the bar's space in the parent layout.
		rootView.setVisibility(isVisible?View.VISIBLE:View.GONE);
	}
	
	//////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * 添加导航控件
	 * @param btn 待添加的控件必须为View
	 */
	public void addLeftBtn(View btn,View.OnClickListener listener){
		RelativeLayout.LayoutParams rlp=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		rlp.addRule(RelativeLayout.CENTER_VERTICAL);
		
		int marginValue = getResources().getDimensionPixelSize(R.dimen.navigate_btn_margin);
		rlp.leftMargin=marginValue;//设置margin;
		
		//查找应该继放置的位置
		int findLastLeftId=LEFT_ID;
		
		btn.setOnClickListener(listener);
				
		// Walks the ids up from LEFT_ID until findViewById finds no view. With two left buttons at
		// 19 and 20, the new one gets id 21 and is placed RIGHT_OF 20.
		while(true){//查找第一个未被占用的ID
			View view=rootView.findViewById(findLastLeftId);
			if(view!=null){
				findLastLeftId++;
			}else{

				if(findLastLeftId==LEFT_ID){
					rlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
					btn.setId(findLastLeftId);
				}else{
					// Steps back to anchor to the previous button, then forward again to take the
					// free id.
					findLastLeftId--;
					rlp.addRule(RelativeLayout.RIGHT_OF,findLastLeftId);//添加对象在右侧，位置是findLastLeftId
					findLastLeftId++;
					btn.setId(findLastLeftId);
				}
				
				// If rootView is not a ViewGroup, the button gets an id and a listener but is
				// never attached, so the next call finds the same id free again.
				if(rootView instanceof ViewGroup) {
					((ViewGroup)rootView).addView(btn,rlp);
				}
				
				break;
			}
			
		}
	}
	
	@SuppressLint("NewApi")
	public void addLeftDefaultBtn(int drawId,View.OnClickListener listener){
		ImageButton btn=new ImageButton(getHostActivity());
		// Removing the background leaves only the drawable visible.
		btn.setBackground(null);
		
		btn.setImageResource(drawId);
		
		addLeftBtn(btn, listener);
	}
	
	public void removeAllLeftBtn(){
		if(rootView instanceof ViewGroup){
			ViewGroup vg=((ViewGroup)rootView);

			int childNum=vg.getChildCount();
			
			// Walks backwards so that removeViewAt does not shift the children still to be
			// visited.
			for(int i=childNum-1;i>=0;i--){
				View view=vg.getChildAt(i);
				int viewID=view.getId();
				// Removes every child whose id lies within 20 of LEFT_ID, that is from -1 to 39.
				if(Math.abs(viewID-LEFT_ID)<=20){
					vg.removeViewAt(i);
				}
			}
		}
	}
	
	//获取指定位置的View
	public View getLeftViewByPosition(int position){
		// Position 0 is the first left button added; returns null when there is no button at that
		// position.
		return rootView.findViewById(position+LEFT_ID);
	}
	
	//设置指定位置的View可见性
	@SuppressLint("NewApi")
	public void setLeftViewVisibility(int position,int visibility){
		// position must name an existing button, because view is used without a null check.
		View view=rootView.findViewById(position+LEFT_ID);
		view.setVisibility(visibility);

		// Only the next button is re-anchored. If this one is shown, the next sits RIGHT_OF it; if
		// hidden, the next goes to the parent's left edge at position 0, or else beside the button
		// before this one.
		View tempView=getLeftViewByPosition(position+1);
		if(tempView!=null){
			RelativeLayout.LayoutParams rlp=(RelativeLayout.LayoutParams) tempView.getLayoutParams();
			if(visibility==View.VISIBLE){
				rlp.addRule(RelativeLayout.RIGHT_OF,position+LEFT_ID);
				rlp.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
			}else{
				if(position==0){
					rlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				}else{
					rlp.addRule(RelativeLayout.RIGHT_OF,position+LEFT_ID-1);
				}
			}
		}

	}
	//////////////////////////////////////上面是对左侧部分功能实现，下面是右侧实现///////////////////////////////////////////
	/**
	 * 添加导航控件
	 * @param btn 待添加的控件必须为View
	 */
	public void addRightBtn(View btn,View.OnClickListener listener){
		RelativeLayout.LayoutParams rlp=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		rlp.addRule(RelativeLayout.CENTER_VERTICAL);
		
		int marginValue = getResources().getDimensionPixelSize(R.dimen.navigate_btn_margin);
		rlp.rightMargin=marginValue;//设置margin;
		
		//查找应该继放置的位置
		int findLastRightId=RIGHT_ID;
		
		btn.setOnClickListener(listener);
				
		// Mirrors addLeftBtn: ids count up from RIGHT_ID, the first is aligned to the parent's
		// right edge and each later one goes LEFT_OF the one before, so the stack grows leftward.
		while(true){//查找第一个未被占用的ID
			View view=rootView.findViewById(findLastRightId);
			if(view!=null){
				findLastRightId++;
			}else{

				if(findLastRightId==RIGHT_ID){
					rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					btn.setId(findLastRightId);
				}else{
					findLastRightId--;
					rlp.addRule(RelativeLayout.LEFT_OF,findLastRightId);//添加对象在左侧，位置是findLastRightId
					findLastRightId++;
					btn.setId(findLastRightId);
				}
				
				if(rootView instanceof ViewGroup) {
					((ViewGroup)rootView).addView(btn,rlp);
				}
				
				break;
			}
			
		}
	}
	
	@SuppressLint("NewApi")
	public void addRightDefaultBtn(int drawId,View.OnClickListener listener){
		ImageButton btn=new ImageButton(getHostActivity());
		btn.setBackground(null);
		
		btn.setImageResource(drawId);
		
		addRightBtn(btn, listener);
	}
	
	public void removeAllRightBtn(){
		if(rootView instanceof ViewGroup){
			ViewGroup vg=((ViewGroup)rootView);

			int childNum=vg.getChildCount();
			
			for(int i=childNum-1;i>=0;i--){
				View view=vg.getChildAt(i);
				int viewID=view.getId();
				// Removes every child whose id lies within 20 of RIGHT_ID, that is from 133 to
				// 173.
				if(Math.abs(viewID-RIGHT_ID)<=20){
					vg.removeViewAt(i);
				}
			}
		}
	}
	
	//获取指定位置的View
	public View getRightViewByPosition(int position){
		return rootView.findViewById(position+RIGHT_ID);
	}
	
	//设置指定位置的View可见性
	@SuppressLint("NewApi")
	public void setRightViewVisibility(int position,int visibility){
		// position must name an existing right button, since view is used without a null check.
		View view=rootView.findViewById(position+RIGHT_ID);
		view.setVisibility(visibility);

		// Same re-anchoring as the left side, mirrored with LEFT_OF and ALIGN_PARENT_RIGHT.
		View tempView=getRightViewByPosition(position+1);
		if(tempView!=null){
			RelativeLayout.LayoutParams rlp=(RelativeLayout.LayoutParams) tempView.getLayoutParams();
			if(visibility==View.VISIBLE){
				rlp.addRule(RelativeLayout.LEFT_OF,position+RIGHT_ID);
				rlp.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			}else{
				if(position==0){
					rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				}else{
					rlp.addRule(RelativeLayout.LEFT_OF,position+RIGHT_ID-1);
				}
			}
		}

	}
	
	public View.OnClickListener addRightSubmit(String text,View.OnClickListener mClick) {
		// Clearing first makes the text the only right button, so it takes id RIGHT_ID and sits
		// against the parent's right edge.
		removeAllRightBtn();
		final Activity act = getHostActivity();
		final TextView submitView = new TextView(act);
		submitView.setText(text);
		submitView.setGravity(Gravity.CENTER_VERTICAL);
		submitView.setTextColor(Color.WHITE);
		// The size is in sp; the padding on the next line is in raw pixels.
		submitView.setTextSize(14.0F);
		submitView.setPadding(10, 0, 20, 0);
		submitView.setMovementMethod(ScrollingMovementMethod.getInstance());
		
		addRightBtn(submitView, mClick);
		
		// Hands back the same listener it was given.
		return mClick;
	}


}
