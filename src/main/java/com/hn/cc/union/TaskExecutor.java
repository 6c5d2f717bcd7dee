package com.hn.cc.union;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the requests and reports off the main thread, one after another.
 */
public class TaskExecutor {

    /**
     * Made on first use by getInstance; the synchronized getter keeps it to one instance.
     */
    private static TaskExecutor instance;

    /**
     * One worker thread, so tasks run in the order given and never overlap.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    private TaskExecutor() {
    }

    public static synchronized TaskExecutor getInstance() {
        if (instance == null) {
            instance = new TaskExecutor();
        }
        return instance;
    }

    public void execute(Runnable task) {
        executor.execute(task);
    }
}
