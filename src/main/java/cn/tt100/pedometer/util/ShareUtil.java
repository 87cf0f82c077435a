package cn.tt100.pedometer.util;

import android.app.Activity;
import android.content.Intent;

import cn.tt100.pedometer.R;
import cn.tt100.pedometer.bo.dto.Ranking;
import cn.tt100.pedometer.bo.dto.UserInfo;

/**
 * Shares a text through the system share chooser (ACTION_SEND with EXTRA_TEXT).
 */
public class ShareUtil {

	/** 分享个人排名，内容为 Ranking */
	public static final int TYPE_RANK = 1;
	/** 分享账户（冻结/完成提醒页面），内容为 UserInfo */
	public static final int TYPE_ACCOUNT = 2;
	/** 推荐好友，无内容 */
	public static final int TYPE_RECOMMEND = 3;

	private Activity act;

	public ShareUtil(Activity act) {
		this.act = act;
	}

	/**
	 * Builds the text of the given type from its payload and opens the share chooser. An unknown
	 * type shares nothing.
	 */
	public void sharePrivilege(int type, Object data) {
		String text;
		switch (type) {
		case TYPE_RANK:
			Ranking rank = (Ranking) data;
			text = act.getString(R.string.share_rank_text, rank.getRank(),
					CommonUtils.getDistanceSwitch(rank.getMileage()), rank.getIntegral());
			break;
		case TYPE_ACCOUNT:
			UserInfo user = (UserInfo) data;
			String name = DCGeneralUtils.isNull(user.getNickname()) ? user.getUsername() : user.getNickname();
			text = act.getString(R.string.share_account_text, name);
			break;
		case TYPE_RECOMMEND:
			text = act.getString(R.string.share_recommend_text);
			break;
		default:
			return;
		}
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, act.getString(R.string.app_name));
		intent.putExtra(Intent.EXTRA_TEXT, text);
		act.startActivity(Intent.createChooser(intent, act.getString(R.string.share_chooser_title)));
	}
}
