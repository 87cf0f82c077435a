/*
 * Declares callbacks for an async task's stages (before work, after work, result, error), plus a
 * setter and getter linking the handler to its task.
 */
package cn.quanelia.base.util.rest;

public interface AsyncTaskHandler<T> {
	public void preDoing();

	public void afterTaskDoing();

	public void postResult(ZWResult<T> result);

	public void postError(ZWResult<T> result, Exception exception);

	public void setTask(ZWAsyncTask<?> task);

	public ZWAsyncTask<?> getTask();
}
