/*
 * Implements every task callback as a no-op, so it can be passed wherever a handler is required.
 * The only state is the task reference, which is stored and returned unchanged.
 */
package cn.quanelia.base.util.rest;

public class DoNothingHandler<T> implements AsyncTaskHandler<T> {

    private ZWAsyncTask<?> task;

    @Override
    public void preDoing() {

    }

    @Override
    public void afterTaskDoing() {

    }

    @Override
    public void postResult(ZWResult<T> result) {

    }

    @Override
    public void postError(ZWResult<T> result, Exception exception) {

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
