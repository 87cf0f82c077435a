/*
 * Handles the lifecycle of an async request. Before the request runs, it shows a progress dialog
 * with the given content, unless background mode is set or the task is no longer valid; afterwards
 * it dismisses that dialog. A result whose body reports failure shows an error dialog with the
 * result code's description, unless its return code is among the codes a subclass exempts through
 * getNonInterceptCodes; every other result goes to postResultDoing. Errors are sorted by kind
 * (network unavailable, HTTP status, resource access, or other), and each kind shows its own
 * dialog. customPostError, postErrorDoing and postResultDoing are hooks for subclasses.
 */
package cn.tt100.pedometer.service;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.quanelia.base.exception.NetworkAvailableException;
import cn.quanelia.base.util.rest.DialogTaskHandler;
import cn.quanelia.base.util.rest.ZWResult;
import cn.tt100.pedometer.R;
import cn.tt100.pedometer.bo.dto.BaseResponse;
import cn.tt100.pedometer.bo.dto.ResultCode;
import cn.tt100.pedometer.widget.dialog.AlertDialog;

import org.springframework.http.HttpStatus;
import org.springframework.web.client.HttpStatusCodeException;
import org.springframework.web.client.ResourceAccessException;

public class TaskHandler<T extends BaseResponse<?>> extends
        DialogTaskHandler<T> {

    /**
     * When true, a network-unavailable error with an Activity context goes to postErrorDoing
     * instead of the default dialog.
     */
    boolean isCustomError = false;
    /**
     * When true, preDoing shows no progress dialog; it can also be changed later through
     * setBackgroundMode.
     */
    boolean isBackgroundMode = false;
    /**
     * Progress dialog created in preDoing; it is set back to null once afterTaskDoing dismisses
     * it.
     */
    private Dialog mPreDialog;

    public TaskHandler() {
        this("");
    }

    /**
     * Every constructor passes the same fixed title to the base class; here background mode
     * defaults to off.
     */
    public TaskHandler(String content) {
        super("请求数据", content);
        this.isBackgroundMode = false;
    }

    public TaskHandler(String content, boolean isBackgroundMode) {
        super("请求数据", content);
        this.isBackgroundMode = isBackgroundMode;
    }

    public TaskHandler(String content, boolean isBackgroundMode,
                       boolean isCustomError) {
        super("请求数据", content);
        this.isBackgroundMode = isBackgroundMode;
        this.isCustomError = isCustomError;
    }


    /**
     * Returns null once the task is no longer valid, so dialogs built from it get no context.
     */
    private Context getContext() {
        return getTask().judgeTaskValid() ? getTask().ctx.get() : null;
    }


    @Override
    public final void afterTaskDoing() {
        // Dismisses only while the task is valid and the dialog is showing; in any other case the
        // reference is kept.
        if (getTask().judgeTaskValid() && mPreDialog != null && mPreDialog.isShowing()) {
            mPreDialog.dismiss();
            mPreDialog.cancel();
            mPreDialog = null;
        }


    }


    private void showMyDialog(final Context ctx) {
        View view = LayoutInflater.from(ctx).inflate(R.layout.pre_dialog, null);
        TextView dialogInfo = (TextView) view.findViewById(R.id.pd_info);
        // Overwrites any earlier reference; the content view is set only after show() has been
        // called.
        mPreDialog = new Dialog(ctx, R.style.dialog);
        dialogInfo.setText(content);
        mPreDialog.show();
        mPreDialog.setContentView(view);

    }


    public void postResultDoing(ZWResult<T> t) {

    }

    public void postErrorDoing(ZWResult<T> t, Exception ex) {

    }

    /**
     * Subclasses return the codes whose failures should skip the built-in error dialog; the
     * default null means every failure is handled here.
     */
    public ResultCode[] getNonInterceptCodes() {
        return null;
    }

    @Override
    public final void postResult(ZWResult<T> t) {
        // Example: a subclass returns a code whose code equals the body's return code. isIntercept
        // becomes true, so the result reaches postResultDoing even though isSuccess is false.
        ResultCode[] codes = this.getNonInterceptCodes();
        boolean isIntercept = false;
        if (codes != null) {
            for (ResultCode code : codes) {
                if (code.code == t.bodyObj.getReturnCode()) {
                    isIntercept = true;
                    break;
                }
            }
        }

        // A failed body without an exempt code stops here, so postResultDoing only receives
        // successes or exempt codes.
        if (!isIntercept && !t.bodyObj.isSuccess()) {
            ResultCode code = t.bodyObj.getResult();
            AlertDialog mDialog = new AlertDialog(getContext()).builder();
            mDialog.setTitle("请求出错啦")
                    .setMsg(code.desciption)
                    .setCancelable(false)
                    .setNegativeButton("", null)
                    .setPositiveButton("", null);
            mDialog.show();

        } else {
            postResultDoing(t);
        }

    }

    @Override
    public void preDoing() {
        // With an invalid task or background mode on, no dialog is made, so afterTaskDoing later
        // finds mPreDialog null.
        if (!getTask().judgeTaskValid() || isBackgroundMode) {
            return;
        }

        Context mContext = getTask().ctx.get();
        showMyDialog(mContext);
    }

    public void setBackgroundMode(boolean isBackgroundMode) {
        this.isBackgroundMode = isBackgroundMode;
    }


    @Override
    public void postError(ZWResult<T> t, Exception ex) {

        // 网络出错
        if (ex instanceof NetworkAvailableException) {
            Context mContext = getContext();

            // Without an Activity context no dialog appears, but customPostError is still called
            // below with a null status.
            if (mContext != null && mContext instanceof Activity) {
                if (isCustomError) {
                    postErrorDoing(t, ex);
                } else {
                    showInfoDialog("出错啦", "请确认网络是否连接?");
                }

            }
            customPostError(t, ex, null);
            return;
        }

        if (ex instanceof HttpStatusCodeException) {
            HttpStatus httpStatus = ((HttpStatusCodeException) ex).getStatusCode();
            String customMessage = null;

            // A 503 status returns right after its dialog, before customPostError is consulted.
            if (httpStatus == HttpStatus.SERVICE_UNAVAILABLE) {
                customMessage = "无效的服务器地址!";
                showInfoDialog("请求出错啦", customMessage);
                return;
            }

            // A true return from the hook suppresses the generic dialogs that follow.
            if (customPostError(t, ex, httpStatus)) {
                return;
            }

            if (httpStatus == HttpStatus.UNAUTHORIZED) {

            }

        } else {
            // For errors that are not HTTP status errors, the hook's return value is ignored, so
            // one of the dialogs below still appears.
            customPostError(t, ex, null);
        }

        // An HTTP status error that the hook declined falls to the generic branch, since
        // HttpStatusCodeException is not a ResourceAccessException.
        if (ex instanceof ResourceAccessException) {
            showInfoDialog("无法连接服务器",
                    "\n访问服务器失败,请稍后再试！\n");
        } else {

            showInfoDialog("出错啦", "请求出错啦,请稍后再试!");
            ex.printStackTrace();
        }

    }

    private void showInfoDialog(String title, String message) {

        AlertDialog cDialog = new AlertDialog(getContext()).builder();
        // The dialog is shown first; its title, message, button and cancelable flag are set on the
        // visible dialog.
        cDialog.show();
        cDialog.setTitle(title);
        cDialog.setMsg(message);
        cDialog.setPositiveButton("", null);
        cDialog.setCancelable(false);
    }

    /**
     * 自定义请求出错
     */
    public boolean customPostError(ZWResult<T> t, Exception ex,
                                   HttpStatus httpStatus) {
        // The default declines every error. Returning true suppresses the generic dialogs for HTTP
        // status errors only.
        return false;
    }

}
