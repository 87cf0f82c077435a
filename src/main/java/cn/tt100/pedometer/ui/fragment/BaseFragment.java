package cn.tt100.pedometer.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.quanelia.base.annotation.Controller;
import cn.quanelia.base.ui.inject.Injector;

/**
 * Base of the app fragments. The view is built in onCreate, so that a fragment added during the
 * host's injection is ready before the host's initialize(): {@code @Controller(layoutId)} is
 * inflated into rootView (with the container's layout params), the fields are injected, then
 * init(savedInstanceState) runs. onCreateView hands out rootView.
 */
public abstract class BaseFragment extends Fragment {

	protected View rootView;

	private Activity hostActivity;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		hostActivity = activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Controller controller = getClass().getAnnotation(Controller.class);
		View container = getActivity().findViewById(getId());
		LayoutInflater inflater = getActivity().getLayoutInflater();
		rootView = inflater.inflate(controller.layoutId(),
				container instanceof ViewGroup ? (ViewGroup) container : null, false);
		Injector.instance().inject(getActivity(), this, rootView);
		init(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return rootView;
	}

	/** The activity this fragment was attached to; kept after detaching, for late callbacks. */
	public Activity getHostActivity() {
		return hostActivity;
	}

	/** Runs once rootView is inflated and the fields are injected. */
	public abstract void init(Bundle savedState);

	/** The host hid this fragment. */
	public abstract void onHide();

	/** The host showed this fragment; paras is what the host passes along. */
	public abstract void onShow(Object paras);

	/** Depth of the fragment among its siblings; the host picks slide directions by it. */
	public abstract int getLayoutLevel();
}
