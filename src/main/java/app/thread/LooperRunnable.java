/*
 * Runs as the manager's looper thread. It prepares a Looper, creates the ThreadHandler bound to
 * it, signals that the handler is ready, then loops and dispatches messages.
 */
package app.thread;

import android.os.Looper;

/**
 * @Description 线程管理器
 */
class LooperRunnable implements Runnable {

    final ThreadManager manager;

    LooperRunnable(ThreadManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        Looper.prepare();
        this.manager.handler = new ThreadHandler(this);
        this.manager.handlerReady.release();
        Looper.loop();
    }
}
