/*
 * Shows a pull-to-refresh list of banners loaded through UserDao and opens whatever a tapped
 * banner points to. init sets up the refresh and item-click listeners and then loads once by
 * calling requestBanner; each pull calls requestBanner again. The request handler either builds a
 * new IndexAdapter through loadRes or only stops the refresh spinner, and on an error it also
 * shows a dialog. Item clicks read their banner from mAdapter, so they rely on a non-empty load
 * having set it.
 */
package cn.tt100.pedometer.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.quanelia.base.annotation.AutoInject;
import cn.quanelia.base.annotation.Controller;
import cn.quanelia.base.util.rest.ZWResult;
import cn.tt100.pedometer.R;
import cn.tt100.pedometer.bo.dto.Banner;
import cn.tt100.pedometer.bo.dto.BaseResponse;
import cn.tt100.pedometer.service.TaskHandler;
import cn.tt100.pedometer.service.UserDao;
import cn.tt100.pedometer.ui.RunDefaultActivity;
import cn.tt100.pedometer.ui.adapter.IndexAdapter;
import cn.tt100.pedometer.util.CommonUtils;
import cn.tt100.pedometer.widget.dialog.AlertDialog;
import cn.tt100.pedometer.widget.pulltorefresh.ILoadingLayout;
import cn.tt100.pedometer.widget.pulltorefresh.PullToRefreshBase;
import cn.tt100.pedometer.widget.pulltorefresh.PullToRefreshListView;

import com.umeng.socialize.utils.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

@Controller(layoutId = R.layout.fragment_index, idFormat = "fi_?")
public class IndexFragment extends BaseFragment {
	//为了获取当前登陆的用户名ID
	@AutoInject
	UserDao uDao;

	@AutoInject
	PullToRefreshListView listView;
	/**
	 * Replaced on every non-empty load and stays null until the first one arrives.
	 */
	private IndexAdapter mAdapter;

	@Override
	public void init(Bundle savedState) {
		// Only a pull down from the top starts a refresh; there is no load-more at the end.
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
				ILoadingLayout label = listView
						.getLoadingLayoutProxy();
				// The label shows the time the refresh started, as hours, minutes and seconds.
				label.setLastUpdatedLabel("上次更新时间：" + sdf.format(new Date()));
				requestBanner();
			}
		});
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position - 1 offset assumes one header row ahead of the adapter's items, so
				// list position 1 is adapter item 0.
				int browsetype = mAdapter.getItem(position -1).getBrowsetype();
				final SimpleDateFormat oldSdf = new SimpleDateFormat("yyyyMMddHHmm");
				// Task id 2 opens the in-app run screen with the link plus the plain user id.
				// Every other task id is routed by browsetype.
				if(mAdapter.getItem(position -1).getTaskid() == 2){//启动跑步界面,传递参数
					String taskIdUrl = null;
					taskIdUrl = mAdapter.getItem(position - 1).getLinkurl() + "?uid=" + uDao.getAccount().getUserId();
					if (taskIdUrl != null) {
						Intent intent = new Intent(getHostActivity(), RunDefaultActivity.class);
						intent.putExtra("index", taskIdUrl);
						intent.putExtra("rundefault", 3);
						startActivity(intent);
					}
				}else{
					String url=null;
					// browsetype 1 opens the link with an encrypted user token and 2 opens the
					// download URL. Any other value leaves url null, so nothing opens.
					switch (browsetype) {
					case 1:
						try {
							// The plain text holds the user id, the current time to the minute as
							// yyyyMMddHHmm and a fixed key field, encrypted by CommonUtils with
							// 3DES in ECB mode, so the token changes once a minute.
							String des = CommonUtils.encryptThreeDESECB("userid="+uDao.getAccount().getUserId()+"&date="+oldSdf.format(new Date().getTime())+"&key=YOUR_KEY_HERE");
							// Links shorter than five characters are skipped and url stays null.
							if(mAdapter.getItem(position - 1).getLinkurl() != null && mAdapter.getItem(position - 1).getLinkurl().length() >= 5){
								url = mAdapter.getItem(position - 1).getLinkurl() + "?uid=" + des;
							}
							Log.e("IndexFragment", url);
						} catch (Exception e) {
							// A failure here is only printed; url stays null, so the tap does
							// nothing.
							e.printStackTrace();
						}
						break;
					case 2:
						if(mAdapter.getItem(position - 1).getDownurl() != null){
							url = mAdapter.getItem(position - 1).getDownurl();
						}
						break;
					}

					if (url != null) {
						Uri uri = Uri.parse(url);
						Intent intent = new Intent(Intent.ACTION_VIEW, uri);
						// ACTION_VIEW hands the URL to whatever app can show it, outside this
						// app's task.
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(intent);
					}
				}
				
			}
		});	
		// Loads the first time without waiting for a pull.
		requestBanner();
	}

	@Override
	public void onHide() {

	}

	@Override
	public void onShow(Object paras) {

	}
	private void requestBanner(){
		// Both callbacks end in onRefreshComplete, on every path, so the pull spinner never stays
		// stuck.
		uDao.getBanner(getHostActivity(),new TaskHandler<BaseResponse<List<Banner>>>("正在获取信息，请稍等...", false, true){

			@Override
			public void postErrorDoing(ZWResult<BaseResponse<List<Banner>>> result, Exception ex) {
				super.postErrorDoing(result, ex);
				// The dialog cannot be dismissed by back or an outside touch; its single positive
				// button has empty text and no listener.
				AlertDialog mDialog = new AlertDialog(getHostActivity()).builder();
				mDialog.setTitle("提示").setMsg("网络连接错误")
				.setCancelable(false)
				.setPositiveButton("", null);
				mDialog.show();

				listView.onRefreshComplete();
			}

			@Override
			public void postResultDoing(ZWResult<BaseResponse<List<Banner>>> result) {
				super.postResultDoing(result);

				// A null or empty list keeps the previous adapter and items on screen.
				if(result.bodyObj.getData()!=null&&result.bodyObj.getData().size()>0){
					loadRes(result.bodyObj.getData());
				}else{
					listView.onRefreshComplete();
				}
			}

		});
	}
	private void loadRes(List<Banner>  data){
		// The adapter is rebuilt from scratch on each load rather than updated.
		mAdapter = new IndexAdapter(getHostActivity(),data);
		listView.setAdapter(mAdapter);
		listView.onRefreshComplete();
	}

	@Override
	public int getLayoutLevel() {
		return 0;
	}

}
