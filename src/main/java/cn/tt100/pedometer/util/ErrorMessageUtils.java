package cn.tt100.pedometer.util;

import android.content.Context;
import android.view.View;

import cn.tt100.pedometer.bo.dto.ResultCode;
import cn.tt100.pedometer.widget.dialog.AlertDialog;

public class ErrorMessageUtils {

	/**
	 * Shows the message of a server return code in a dialog. The listener (may be null) runs when
	 * the dialog is confirmed.
	 */
	public static void errorMessage(Context ctx, int returnCode, View.OnClickListener listener) {
		ResultCode code = ResultCode.getResultByCode(returnCode);
		String msg = code != null ? code.desciption : "请求出错啦(" + returnCode + ")";
		AlertDialog mDialog = new AlertDialog(ctx).builder();
		mDialog.setTitle("提示").setMsg(msg).setCancelable(false)
				.setPositiveButton("", listener);
		mDialog.show();
	}
}
