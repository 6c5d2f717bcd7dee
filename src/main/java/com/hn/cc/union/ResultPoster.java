package com.hn.cc.union;

/**
 * Posted to the main thread by {@link RequestTask}: hands the result to the task's callback
 * when the callback was not already answered with the stored result.
 */
class ResultPoster implements Runnable {

    private final RequestTask task;
    private final Object result;

    ResultPoster(RequestTask task, Object result) {
        this.task = task;
        this.result = result;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void run() {
        // With deferCallback false or no callback, the result is dropped here.
        if (task.deferCallback && task.callback != null) {
            task.callback.onResult(result);
        }
    }
}
