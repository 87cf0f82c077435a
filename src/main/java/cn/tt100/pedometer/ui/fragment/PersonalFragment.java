/*
 * A personal statistics page: a header with avatar and nickname, plus three seven-day charts for
 * distance, steps and points, each with a total. init sets image options and pull-to-refresh, then
 * calls requestPersonData. The same call runs on every pull and after the profile editor (request
 * 35) returns RESULT_OK. The request handler either shows the chart sections or the no-data text,
 * based on the return code. On success it reverses the list and passes it to loadPersonalRes,
 * which fills the charts from oldest day to newest.
 */
package cn.tt100.pedometer.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.quanelia.base.annotation.AutoInject;
import cn.quanelia.base.annotation.Controller;
import cn.quanelia.base.util.rest.ZWResult;
import cn.tt100.pedometer.R;
import cn.tt100.pedometer.bo.LinePonit;
import cn.tt100.pedometer.bo.dto.BaseResponse;
import cn.tt100.pedometer.bo.dto.Ranking;
import cn.tt100.pedometer.bo.dto.ResultCode;
import cn.tt100.pedometer.service.ImageDao;
import cn.tt100.pedometer.service.TaskHandler;
import cn.tt100.pedometer.service.UserDao;
import cn.tt100.pedometer.ui.PersonalInfoActivity;
import cn.tt100.pedometer.ui.SettingActivity;
import cn.tt100.pedometer.util.BitmapUtils;
import cn.tt100.pedometer.util.DCGeneralUtils;
import cn.tt100.pedometer.util.ImageLoaderUtils;
import cn.tt100.pedometer.widget.CircleImageView;
import cn.tt100.pedometer.widget.ColumnChart;
import cn.tt100.pedometer.widget.LineChart;
import cn.tt100.pedometer.widget.pulltorefresh.ILoadingLayout;
import cn.tt100.pedometer.widget.pulltorefresh.PullToRefreshBase;
import cn.tt100.pedometer.widget.pulltorefresh.PullToRefreshScrollView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

@Controller(layoutId = R.layout.fragment_personal, idFormat = "fp_?")
public class PersonalFragment extends BaseFragment{
	
	/**
	 * Shown instead of the three chart sections whenever the return code is not SUCCESS.
	 */
	@AutoInject TextView noDataTv;
	@AutoInject PullToRefreshScrollView scrollView;
	@AutoInject(clickSelector = "onClick")ImageButton tabSetImageBtn;//设置
	@AutoInject(clickSelector = "onClick")ImageButton modifiedImageBtn;//个人中心按钮
	
	@AutoInject(clickSelector = "onClick")CircleImageView headImg;//头像
	@AutoInject TextView userNameTv;//用户名
	
	@AutoInject LineChart distanceChart;//距离图标
	@AutoInject LineChart integralChart;//积分图表
	@AutoInject ColumnChart stepChart;//步数图表
	@AutoInject TextView distanceTv;//距离TV
	@AutoInject TextView stepTv;//步数TV
	@AutoInject TextView integralTv;//积分TV
	
	@AutoInject LinearLayout distanceLl;
	@AutoInject LinearLayout stepLl;
	@AutoInject LinearLayout integralLl;
	
	@AutoInject
	UserDao uDao;
	@AutoInject
	ImageDao iDao;
	private DisplayImageOptions options;
	/**
	 * Bound to the buttons and avatar through clickSelector = "onClick". Settings opens plainly;
	 * the avatar and the edit button open the profile with request code 35, which onActivityResult
	 * checks.
	 */
	View.OnClickListener onClick = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if(v == tabSetImageBtn){
				Intent intent = new Intent(getActivity(), SettingActivity.class);
				startActivity(intent);
			}else if(v == headImg || v == modifiedImageBtn){
				Intent intent = new Intent(getActivity(), PersonalInfoActivity.class);
				startActivityForResult(intent, 35);
			}			
		}
	};

	@Override
	public void init(Bundle savedState) {
		Log.i("TAG", "PersonalFragment被调用了");
		
		// Images are cached on disk, and the banner drawable stands in for an empty URI or a
		// failed load.
		options = new DisplayImageOptions.Builder()
        .cacheOnDisk(true).showImageForEmptyUri(R.drawable.banner)
        .showImageOnFail(R.drawable.banner).build();
		
		scrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
				ILoadingLayout label = scrollView
						.getLoadingLayoutProxy();
				label.setLastUpdatedLabel("上次更新时间：" + sdf.format(new Date()));
				requestPersonData();
			}
		});
		requestPersonData();
	}

	@Override
	public void onHide() {

	}

	@Override
	public void onShow(Object paras) {

	}
	
	private void requestPersonData(){
		uDao.queryPersonalStatistics(getHostActivity(),new TaskHandler<BaseResponse<List<Ranking>>>("",true,true){
			
			@Override
			public void postErrorDoing(
					ZWResult<BaseResponse<List<Ranking>>> result,
					Exception ex) {
				super.postErrorDoing(result, ex);

				scrollView.onRefreshComplete();
			}
			
			@Override
			public ResultCode[] getNonInterceptCodes() {
				ResultCode[] codes = new ResultCode[1];
				codes[0]=ResultCode.DATA_NULL;
				return codes;
			}
			
			@Override
			public void postResultDoing(
					ZWResult<BaseResponse<List<Ranking>>> result) {
				super.postResultDoing(result);
				int code= result.bodyObj.getReturnCode();
					if(code == ResultCode.SUCCESS.code){
						distanceLl.setVisibility(View.VISIBLE);
						stepLl.setVisibility(View.VISIBLE);
						integralLl.setVisibility(View.VISIBLE);
						noDataTv.setVisibility(View.GONE);
						// Reverses the list in place, so that element k is read as the record for
						// k days before today.
						Collections.reverse(result.bodyObj.getData());
						loadPersonalRes(result.bodyObj.getData());
					}else{
						distanceLl.setVisibility(View.GONE);
						stepLl.setVisibility(View.GONE);
						integralLl.setVisibility(View.GONE);
						noDataTv.setVisibility(View.VISIBLE);
					}
					
					// Runs on both branches, so the spinner always stops after a result.
					scrollView.onRefreshComplete();
					
				}
		});
	}
	protected void loadPersonalRes(List<Ranking> data) {
		// data must be non-empty; the header is taken from element 0, which is today's record
		// after the reversal.
		Ranking mData = data.get(0);
		
		// With no head image, a default bitmap is decoded at 65 by 65.
		if(DCGeneralUtils.isNull(mData.getHeadImg())){
			Bitmap bitmap = BitmapUtils.loadResourceBitmap(getActivity(),
					R.drawable.icon_default_image, 65, 65);
			headImg.setImageBitmap(bitmap);
		}else{
			// Otherwise the stored path is appended to a fixed image host and loaded with options.
			ImageLoaderUtils.displayImage("http://image-host.example/"+mData.getHeadImg(), headImg, options);
		}
		userNameTv.setText(mData.getNickname());
		float totalDistance=0;// 记录7日总路程
		int totalStep=0;// 记录7日总步数
		float totalIntegral=0;// 积分
		LinePonit[] mileageData=new LinePonit[7];// 里程数据
		LinePonit[] stepsData=new LinePonit[7];// 步数数据
		LinePonit[] integralData=new LinePonit[7];//积分数据
		
		Calendar calendar=Calendar.getInstance();
		int y=calendar.get(Calendar.YEAR);
		int m=calendar.get(Calendar.MONTH);
		int d=calendar.get(Calendar.DAY_OF_MONTH);
		
		// getActualMaximum(DAY_OF_WEEK) is 7, so i runs from 6 down to 0 and slot i is day
		// d-(6-i). Calendar is lenient, so a day of zero or less rolls back. For example, on the
		// 2nd with i=3 the day is -1, which is the 29th of a previous month of 30 days.
		for (int i = calendar.getActualMaximum(Calendar.DAY_OF_WEEK) - 1; i >= 0; i--) {
			calendar.set(y, m, d - (6 - i));
			String date=calendar.get(Calendar.DATE) + "日";
			// -1 marks a day with no record, when the list has fewer than seven items. That day
			// still gets a chart point but adds nothing to the totals.
			float mileage = -1f;
			float steps = -1f;
			float integral=-1f;
			if(6-i<data.size()){
				Ranking rank = data.get(6-i);
				
				mileage = rank.getMileage();
				steps = rank.getStepnumber();
				integral=rank.getIntegral();
				
				// Only the total is divided by 1000 (2500 adds 2.5); the chart keeps the raw
				// value. The total is shown with two decimals.
				totalDistance=totalDistance+(mileage / 1000);
				// Each day's float steps are added and then truncated back to int.
				totalStep=(int)(totalStep+steps);
				totalIntegral=totalIntegral+integral;
			}
			mileageData[i]=new LinePonit(date, mileage);
			stepsData[i]=new LinePonit(date, steps);
			integralData[i]=new LinePonit(date, integral);
		}
		distanceChart.addPoint(mileageData);// 添加距离
		stepChart.addPoint(stepsData);// 添加步数		
		integralChart.addPoint(integralData);//添加积分
		distanceTv.setText(String.format("%.2f", totalDistance));
		stepTv.setText(totalStep+"");
		// Printed as a float, so a total of 120 shows as "120.0".
		integralTv.setText(totalIntegral+"");
	}
	

	@Override
	public int getLayoutLevel() {
		return 4;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request 35 is handled; a result other than RESULT_OK leaves the data as it was.
		switch (requestCode) {
		case 35:
			if(resultCode == Activity.RESULT_OK){
				requestPersonData();
			}
			break;
		}
	}
}
