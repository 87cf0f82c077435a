/*
 * Pop-up screen shown when a task is done. onCreate sets the layout, then finds the views,
 * attaches listeners and loads the end page, in that order because each step uses what the one
 * before it set. The invite label is hidden, and cancel dismisses the notification through
 * MyNotification before closing.
 */
package cn.tt100.pedometer.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import cn.tt100.pedometer.R;
import cn.tt100.pedometer.notification.MyNotification;

/**
 * 任务完成弹出界面
 */
public class TaskAchieveActivity extends Activity implements View.OnClickListener {

    private TextView cancelTv;
    private TextView inviteTv;
    private WebView contentView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_achieve_webview);
        initView();
        initListener();
        initData();
    }

    private void initView() {
        // findViewById returns null for ids missing from activity_task_achieve_webview, and
        // initListener would then throw.
        cancelTv = (TextView) findViewById(R.id.task_achieve_cancel);
        inviteTv = (TextView) findViewById(R.id.task_achieve_invite_friends);
        contentView = (WebView) findViewById(R.id.task_achieve_WebView);
    }

    private void initListener() {
        cancelTv.setOnClickListener(this);
        inviteTv.setOnClickListener(this);
    }

    private void initData() {
        // The invite label keeps its listener but is hidden here, and onClick handles only the
        // cancel id.
        inviteTv.setVisibility(View.GONE);
        contentView.loadUrl("https://appweb.pedometer.example/end.html");
        contentView.getSettings().setJavaScriptEnabled(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.task_achieve_cancel:
                MyNotification notification = new MyNotification(getApplicationContext());
                // Clears the notification before finish, so it does not stay in the shade after
                // the pop-up closes.
                notification.dismissNotificationMessage();
                finish();
                break;
        }
    }
}
