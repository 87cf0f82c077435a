/*
 * Placeholder fragment that inflates the running layout and reports layout level 2; its init,
 * onHide and onShow do nothing.
 */
package cn.tt100.pedometer.ui.fragment;

import android.os.Bundle;

import cn.quanelia.base.annotation.Controller;
import cn.tt100.pedometer.R;

/**
 * 运动
 */
@Controller(layoutId = R.layout.fragment_running)
public class RunningFragment extends BaseFragment {



    @Override
    public void init(Bundle savedInstanceState) {

    }

    @Override
    public void onHide() {

    }

    @Override
    public void onShow(Object paras) {

    }

    @Override
    public int getLayoutLevel() {
        return 2;
    }
}
