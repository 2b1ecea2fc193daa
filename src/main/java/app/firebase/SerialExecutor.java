/*
 * Runs work submitted through enqueue or enqueueTask in submission order. Each call chains a new
 * continuation onto the last returned Task, so a piece of work starts on the wrapped executor only
 * after the previous chained task completes. The lock guards reading and replacing tail. The
 * execute method skips the chain and hands the command straight to the executor.
 */
package app.firebase;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import app.scheduling.CallbackDispatcher;

import app.reports.ReportCallable;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public final class SerialExecutor implements Executor {

    public final Object lock = new Object();
    public final ExecutorService executor;
    /**
     * Starts as an already-completed task so the first enqueue has something to chain onto and
     * runs without waiting.
     */
    public Task tail = Tasks.forResult(null);

    public SerialExecutor(ExecutorService executorService) {
        this.executor = executorService;
    }

    @Override
    public void execute(Runnable command) {
        executor.execute(command);
    }

    public final Task enqueue(Runnable runnable) {
        synchronized (lock) {
            Task task = tail.continueWithTask(executor, new CallbackDispatcher(runnable, 6));
            tail = task;
            return task;
        }
    }

    public final Task enqueueTask(ReportCallable call) {
        synchronized (lock) {
            Task task = tail.continueWithTask(executor, new CallbackDispatcher(call, 5));
            tail = task;
            return task;
        }
    }
}
