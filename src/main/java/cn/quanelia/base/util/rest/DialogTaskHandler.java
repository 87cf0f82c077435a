package cn.quanelia.base.util.rest;

import android.app.ProgressDialog;

/**
 * Handler that shows a progress dialog with title and content on its task's Context while the task
 * runs, and dismisses it when the task is done. Subclasses supply postResult and postError.
 */
public abstract class DialogTaskHandler<T> implements AsyncTaskHandler<T> {

	protected String title;

	protected String content;

	private ZWAsyncTask<?> task;

	private ProgressDialog dialog;

	public DialogTaskHandler(String title, String content) {
		this.title = title;
		this.content = content;
	}

	@Override
	public void preDoing() {
		if (task.judgeTaskValid()) {
			dialog = ProgressDialog.show(task.ctx.get(), title, content);
		}
	}

	@Override
	public void afterTaskDoing() {
		if (dialog != null) {
			if (task.judgeTaskValid() && dialog.isShowing()) {
				dialog.dismiss();
			}
			dialog = null;
		}
	}

	@Override
	public void setTask(ZWAsyncTask<?> task) {
		this.task = task;
	}

	@Override
	public ZWAsyncTask<?> getTask() {
		return task;
	}
}
