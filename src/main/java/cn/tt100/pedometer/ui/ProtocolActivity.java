/*
 * Chooses a title and body text for one of two registration documents from the launch intent, once
 * injection is done. The screen sets up no listeners of its own.
 */
package cn.tt100.pedometer.ui;

import android.widget.TextView;

import cn.quanelia.base.annotation.AutoInject;
import cn.quanelia.base.annotation.Controller;
import cn.tt100.pedometer.R;
import cn.tt100.pedometer.ui.fragment.NavigateBar;

/**
 * Shows the service protocol (int extra "protocol" = 0) or the statement (1) of the registration.
 */
@Controller(idFormat = "protocol_?", layoutId = R.layout.activity_register_protocol)
public class ProtocolActivity extends BaseFragmentActivity {

	public static final String EXTRA_PROTOCOL = "protocol";
	public static final int TYPE_PROTOCOL = 0;
	public static final int TYPE_STATEMENT = 1;

	@AutoInject
	NavigateBar navBar;
	@AutoInject
	TextView contentTv;

	@Override
	protected void initialize() {
		// A missing extra falls back to the protocol. Any value other than 1, for example 5, also
		// shows the protocol.
		int type = getIntent().getIntExtra(EXTRA_PROTOCOL, TYPE_PROTOCOL);
		if (type == TYPE_STATEMENT) {
			navBar.setTitle(getString(R.string.register_statement_title));
			contentTv.setText(R.string.register_statement_content);
		} else {
			navBar.setTitle(getString(R.string.register_protocol_title));
			contentTv.setText(R.string.register_protocol_content);
		}
	}

	@Override
	protected void addListener() {
	}
}
