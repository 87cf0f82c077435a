package cn.quanelia.base.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import cn.quanelia.base.annotation.Controller;
import cn.quanelia.base.util.net.ZWNetWorkUtil;

/**
 * FragmentActivity with one-call fragment transactions and, for {@code @Controller(isMonitorNetwork
 * = true)}, connectivity callbacks from the end of creation until destruction.
 */
public class ZWFragmentActivity extends FragmentActivity {

	public interface FragmentOperator {
		void operator(FragmentTransaction trans);
	}

	private BroadcastReceiver netReceiver;

	/** Registered after onCreate, so the subclass's views are injected before the first callback. */
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		Controller controller = getClass().getAnnotation(Controller.class);
		if (controller != null && controller.isMonitorNetwork()) {
			netReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					ZWNetWorkUtil.NetType type = ZWNetWorkUtil.getNetType(context);
					if (type == ZWNetWorkUtil.NetType.NONE) {
						onDisConnect();
					} else {
						onConnect(type);
					}
				}
			};
			registerReceiver(netReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
		}
	}

	@Override
	protected void onDestroy() {
		if (netReceiver != null) {
			unregisterReceiver(netReceiver);
			netReceiver = null;
		}
		super.onDestroy();
	}

	/** Begins a transaction, lets op fill it, then commits it. */
	public void fragmentOpt(FragmentOperator op) {
		FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
		op.operator(trans);
		trans.commitAllowingStateLoss();
	}

	/** A network of the given type is connected. */
	public void onConnect(ZWNetWorkUtil.NetType type) {
	}

	/** No network is connected. */
	public void onDisConnect() {
	}
}
