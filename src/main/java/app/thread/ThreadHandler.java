/*
 * Handles every message on the looper thread. It takes one queued task, passes it to the fixed
 * pool, then takes a permit, so the looper thread blocks while as many tasks as pool threads are
 * running.
 */
package app.thread;

import android.os.Handler;
import android.os.Message;

import app.ntp.time.LogUtil;

/**
 * @Description 线程管理器
 */
class ThreadHandler extends Handler {
    final LooperRunnable looper;

    ThreadHandler(LooperRunnable looperRunnable) {
        this.looper = looperRunnable;
    }

    @Override
    public void handleMessage(Message msg) {
        // submit sends one message per queued task, so each message dispatches at most one task;
        // null means the queue is already empty.
        Runnable task = looper.manager.nextTask();
        if (task == null) {
            LogUtil.debug("ThreadManager run returned by task is null");
            return;
        }
        if (looper.manager.threadPool.isShutdown()) {
            LogUtil.debug("ThreadManager run returned by mThreadPool.isShutdown()");
            return;
        }
        looper.manager.threadPool.execute(task);
        LogUtil.debug("ThreadManager run execute(task)");
        // Permits start at the pool size. With poolSize 1, the second message hands its task to
        // the pool and then waits here until the first TaskRunnable releases.
        try {
            // 判断线程池中线程是否都在运行，如果都在运行则block
            looper.manager.taskSemaphore.acquire();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
