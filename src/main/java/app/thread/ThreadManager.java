/*
 * Process-wide singleton that runs callbacks off the caller's thread. submit wraps a callback in a
 * TaskRunnable, queues it and posts a message. The looper thread's ThreadHandler takes one task
 * per message and hands it to a fixed thread pool. taskSemaphore, sized to the pool, stalls that
 * looper thread while every pool thread is busy. handlerReady makes submit wait until the looper
 * thread has created the handler.
 */
package app.thread;

import android.os.Handler;

import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Semaphore;

public class ThreadManager {
    // handler消息
    private static final int MSG_EXECUTE = 100;

    /**
     * Starts with zero permits; LooperRunnable releases one right after assigning handler.
     */
    volatile Semaphore handlerReady = new Semaphore(0);
    volatile Semaphore taskSemaphore;
    ExecutorService threadPool;
    Handler handler;
    private static ThreadManager instance;
    /**
     * Used as the pool and permit count when getInstance first builds the instance.
     */
    private static int poolSize = 1; // 默认线程池大小为1
    private LinkedList<Runnable> taskQueue;
    private Thread looperThread;

    private ThreadManager(int threadPoolSize) {
        this.initPool(threadPoolSize);

    }

    /**
     * 获取新的task
     */
    final synchronized Runnable nextTask() {
        // Synchronized like submit, so the looper thread and submitters never touch taskQueue at
        // the same time.
        if(taskQueue == null || taskQueue.size() <=0 ) {
            return null;
        }
        return taskQueue.removeFirst();
    }

    /**
     * 获取单例
     */
    public static ThreadManager getInstance() {
        // 保证只有一个实例多次复用
        if (instance == null) {
            // The second null check inside the lock keeps two racing first callers from each
            // building a pool and a looper thread.
            synchronized (ThreadManager.class) {
                if (instance == null) {
                    instance = new ThreadManager(poolSize);
                }
            }
        }
        return instance;
    }

    /**
     * 初始化线程池大小
     */
    private void initPool(int threadPoolSize) {
        this.threadPool = Executors.newFixedThreadPool(threadPoolSize);
        this.taskSemaphore = new Semaphore(threadPoolSize);
        this.taskQueue = new LinkedList<Runnable>();
        looperThread = new Thread(new LooperRunnable(this));
        looperThread.start();
    }

    /**
     * 供外部调用，执行runnable
     */
    public synchronized void submit(IThreadCallBack callback) {
        if (handler == null) {
            try {
                // Consumes the one permit released after the handler is created; later calls see
                // handler set and skip this wait.
                this.handlerReady.acquire();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        TaskRunnable task = new TaskRunnable(this, callback);
        taskQueue.add(task);
        // The message only signals work; the task itself travels through taskQueue.
        handler.sendEmptyMessage(MSG_EXECUTE);
    }

    /**
     * Task执行回调接口
     */
    public interface IThreadCallBack {
        /**
         * 子线程运行，耗时操作
         */
        void onRun();

        /**
         * 任务完成后回调
         */
        void onFinish();
    }
}
