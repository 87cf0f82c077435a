/*
 * Sport detail screen. It injects a join button, an avatar, and text views for goal, rank, total
 * distance and record. initialize and the click listener are empty, so nothing is filled in and
 * tapping join has no effect.
 */
package cn.tt100.pedometer.ui;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.quanelia.base.annotation.AutoInject;
import cn.quanelia.base.annotation.Controller;
import cn.tt100.pedometer.R;
import cn.tt100.pedometer.widget.CircleImageView;

@Controller(idFormat = "asd_?", layoutId = R.layout.activity_sport_detail)
public class SportDetailActivity extends BaseFragmentActivity {
    @AutoInject(clickSelector = "onClick")
    Button join;
    @AutoInject
    CircleImageView headImage;
    @AutoInject
    TextView goalDistanceTv;
    @AutoInject
    TextView rank;
    @AutoInject
    TextView totalDistanceTv;
    @AutoInject
    TextView recordTv;

    @Override
    protected void initialize() {

    }

    View.OnClickListener onClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

        }
    };

    @Override
    protected void addListener() {

    }
}
