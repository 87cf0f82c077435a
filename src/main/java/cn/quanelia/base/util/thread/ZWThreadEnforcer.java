package cn.quanelia.base.util.thread;

import cn.quanelia.base.event.ThreadMode;

/**
 * Moves work between threads: to the main thread, to one shared background pool, or to a target
 * picked by ThreadMode, each optionally delayed. The remove methods take back pending work for a
 * given Runnable.
 */
public interface ZWThreadEnforcer {

    /**
     * 把操作放到指定线程去。<br/>
     * 
     * @param type
     * @param runnable
     */
    void enforce(ThreadMode type, Runnable runnable);

    /**
     * 把后台的操作放到统一的线程池去去。<br/>
     * 
     * @param runnable
     */
    void enforceBackgroud(Runnable runnable);

    /**
     * 让任务延后执行。<br/>
     * 
     * @param type
     * @param runnable
     * @param delayTime
     */
    void enforceDelay(ThreadMode type, Runnable runnable, long delayTime);

    /**
     * 主线程执行。<br/>
     * 
     * @param runnable
     */
    void enforceMainThread(Runnable runnable);

    /**
     * 主线程延后执行。
     * 
     * @param runnable
     * @param delayTime
     */
    void enforceMainThreadDelay(Runnable runnable, long delayTime);

    /**
     * 后台执行。
     * 
     * @param runnable
     * @param delayTime
     */
    void enforceBackgroudDelay(Runnable runnable, long delayTime);

    /**
     * 移除主线程要执行的操作。
     * 
     * @param runnable
     */
    void removeMainThread(Runnable runnable);

    /**
     * 移除后台要执行的操作。
     * 
     * @param runnable
     */
    public void removeBackgroud(Runnable runnable);
}
