/*
 * Forwards each lifecycle call of an async task to a wrapped handler, and adds a postResultDoing
 * hook that runs only for successful bodies, before the wrapped handler sees the result.
 */
package cn.tt100.pedometer.service;

import cn.quanelia.base.util.rest.AsyncTaskHandler;
import cn.quanelia.base.util.rest.DoNothingHandler;
import cn.quanelia.base.util.rest.ZWAsyncTask;
import cn.quanelia.base.util.rest.ZWResult;
import cn.tt100.pedometer.bo.dto.BaseResponse;

public class WrapperTaskHandler<T extends BaseResponse<?>> extends
        DoNothingHandler<T> {

    AsyncTaskHandler<T> wrapperHandler;

    public WrapperTaskHandler(AsyncTaskHandler<T> t) {

        // Rejects null at construction, so every later forwarding call can use the wrapped handler
        // without a check.
        if (t == null) {
            throw new NullPointerException(
                    "WrapperTaskHandler must not null!");
        }
        this.wrapperHandler = t;
    }

    @Override
    public void preDoing() {
        this.wrapperHandler.preDoing();
    }

    @Override
    public void afterTaskDoing() {
        this.wrapperHandler.afterTaskDoing();
    }

    public void postResultDoing(ZWResult<T> t) {

    }

    @Override
    public final void postResult(ZWResult<T> t) {
        // The hook runs first and only on success; the wrapped handler still receives every
        // result, failures included.
        if (t.bodyObj.isSuccess()) {
            postResultDoing(t);
        }
        this.wrapperHandler.postResult(t);
    }

    @Override
    public void postError(ZWResult<T> t, Exception ex) {
        this.wrapperHandler.postError(t, ex);
    }

    @Override
    public void setTask(ZWAsyncTask<?> task) {
        // Binds the task to this handler and to the wrapped one, so the wrapped handler's own
        // task-based logic sees the same task.
        super.setTask(task);
        this.wrapperHandler.setTask(task);
    }
}
