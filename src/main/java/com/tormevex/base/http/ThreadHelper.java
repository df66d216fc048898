/*
 * Offers three ways to hand work to the TaskMgr executor: a BackThreadListener, a bare Runnable,
 * or a ThreadRunInterface whose postRun follows on a Handler.
 */
package com.tormevex.base.http;

import android.os.Handler;

import com.tormevex.base.TaskMgr;

/**
 * Runs work off the main thread.
 */
public class ThreadHelper {

    public interface BackThreadListener {
        void background();
    }

    /**
     * run() goes on a worker thread, then postRun() on the given Handler.
     */
    public abstract static class ThreadRunInterface {
        public abstract void run();

        public abstract void postRun();
    }

    public static void run(final BackThreadListener listener) {
        run(new Runnable() {
            @Override
            public void run() {
                listener.background();
            }
        });
    }

    /**
     * Every overload ends here, so all background work goes through the TaskMgr.
     */
    public static void run(Runnable runnable) {
        TaskMgr.getTaskMgr().executeTask(runnable);
    }

    public static void run(final ThreadRunInterface task, final Handler handler) {
        run(new Runnable() {
            @Override
            public void run() {
                task.run();
                // postRun is queued only after run returns normally; if run throws, postRun never
                // happens. With a Handler on the main looper, postRun may touch views.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        task.postRun();
                    }
                });
            }
        });
    }
}
