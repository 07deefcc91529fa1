/*
 * Keeps one started HandlerThread per name in a static map, guarded by the WorkerPool class lock
 * that both get and quit take. Runnables posted to a Worker run one after another on its thread.
 * After quit removes a worker, the next get with that name starts a fresh thread.
 */
package ads.appnext;

import android.os.Handler;
import android.os.HandlerThread;

import java.util.HashMap;
import java.util.Map;

/**
 * Named background threads. get returns the live worker of that name, starting one if none.
 */
public class WorkerPool {

    private static final Map<String, Worker> WORKERS = new HashMap<>();

    public static synchronized Worker get(String name) {
        Worker worker = WORKERS.get(name);
        if (worker == null) {
            worker = new Worker(name);
            WORKERS.put(name, worker);
        }
        return worker;
    }

    public static class Worker {
        private final String name;
        private final HandlerThread thread;
        private final Handler handler;

        Worker(String name) {
            this.name = name;
            thread = new HandlerThread(name);
            thread.start();
            // The Handler is bound to the new thread's looper, which exists once start has run, so
            // post always runs work on this worker's thread.
            handler = new Handler(thread.getLooper());
        }

        public void post(Runnable r) {
            handler.post(r);
        }

        public void quit() {
            thread.quitSafely();
            synchronized (WorkerPool.class) {
                // The entry is removed only if it still maps to this worker, so quitting a stale
                // worker cannot drop a newer one registered under the same name.
                if (WORKERS.get(name) == this) {
                    WORKERS.remove(name);
                }
            }
        }
    }
}
