/*
 * Wraps one submitted callback. On a pool thread it calls onRun and then onFinish, then returns a
 * permit so the dispatcher can hand out another task.
 */
package app.thread;

import app.ntp.time.LogUtil;

/**
 * @Description 执行实际任务类
 */
class TaskRunnable implements Runnable {

    final ThreadManager manager;
    final ThreadManager.IThreadCallBack callback;

    TaskRunnable(ThreadManager manager, ThreadManager.IThreadCallBack callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void run() {
        LogUtil.debug("ThreadManager runnable run()");
        if (this.callback != null) {
            this.callback.onRun();
            this.callback.onFinish();
        }
        // Released even when callback is null, which matches the acquire the handler made after
        // dispatching this task.
        this.manager.taskSemaphore.release();
    }
}
