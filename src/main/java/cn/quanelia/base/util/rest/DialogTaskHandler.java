package cn.quanelia.base.util.rest;

import android.app.ProgressDialog;

/**
 * Handler that shows a progress dialog with title and content on its task's Context while the task
 * runs, and dismisses it when the task is done. Subclasses handle postResult and postError.
 */
public abstract class DialogTaskHandler<T> extends DoNothingHandler<T> {

	protected String title;

	protected String content;

	private ProgressDialog dialog;

	public DialogTaskHandler(String title, String content) {
		this.title = title;
		this.content = content;
	}

	@Override
	public void preDoing() {
		if (getTask().judgeTaskValid()) {
			dialog = ProgressDialog.show(getTask().ctx.get(), title, content);
		}
	}

	@Override
	public void afterTaskDoing() {
		if (dialog != null) {
			if (getTask().judgeTaskValid() && dialog.isShowing()) {
				dialog.dismiss();
			}
			dialog = null;
		}
	}
}
