// Part of the stand-in for Google Play services' tasks library (play-services-tasks): the Task that
// TaskCompletionSource and Tasks hand out. Not public API.
package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Executor;

/**
 * Keeps one task's outcome under a lock and queues completion callbacks until the first of the
 * trySet calls wins, then runs each queued callback through its executor. When the task has
 * failed, getResult in this stub throws a plain RuntimeException wrapping the cause, unlike Play
 * services, which throws RuntimeExecutionException. Where no main looper can be had, MAIN_THREAD
 * runs listeners at once on the calling thread, whereas Play services always posts them to the
 * main thread.
 */
final class TaskImpl<TResult> extends Task<TResult> {
    /** Play services' default: post to the main looper (run at once where there is none). */
    static final Executor MAIN_THREAD = command -> {
        Looper main = null;
        try {
            main = Looper.getMainLooper();
        } catch (Throwable ignored) {
            // no Android runtime: fall through and run in place
        }
        if (main == null) {
            command.run();
        } else {
            new Handler(main).post(command);
        }
    };

    private final Object lock = new Object();
    private final List<Runnable> pending = new ArrayList<>();
    private boolean complete;
    private boolean canceled;
    private TResult result;
    private Exception exception;

    @Override
    public boolean isComplete() {
        synchronized (lock) {
            return complete;
        }
    }

    @Override
    public boolean isSuccessful() {
        synchronized (lock) {
            return complete && !canceled && exception == null;
        }
    }

    @Override
    public boolean isCanceled() {
        synchronized (lock) {
            return canceled;
        }
    }

    @Override
    public TResult getResult() {
        synchronized (lock) {
            if (!complete) {
                throw new IllegalStateException("Task is not yet complete");
            }
            if (canceled) {
                throw new CancellationException("Task is already canceled.");
            }
            if (exception != null) {
                throw new RuntimeException(exception);
            }
            return result;
        }
    }

    @Override
    public Exception getException() {
        synchronized (lock) {
            return exception;
        }
    }

    @Override
    public Task<TResult> addOnSuccessListener(OnSuccessListener<? super TResult> listener) {
        whenComplete(MAIN_THREAD, () -> {
            if (isSuccessful()) {
                listener.onSuccess(getResult());
            }
        });
        return this;
    }

    @Override
    public Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener) {
        whenComplete(MAIN_THREAD, () -> listener.onComplete(this));
        return this;
    }

    @Override
    public <R> Task<R> continueWithTask(Continuation<TResult, Task<R>> continuation) {
        return continueWithTask(MAIN_THREAD, continuation);
    }

    @Override
    public <R> Task<R> continueWithTask(Executor executor, Continuation<TResult, Task<R>> continuation) {
        TaskImpl<R> next = new TaskImpl<>();
        whenComplete(executor, () -> {
            Task<R> inner;
            try {
                inner = continuation.then(this);
            } catch (Exception e) {
                next.trySetException(e);
                return;
            }
            if (inner == null) {
                next.trySetException(new NullPointerException("Continuation returned null"));
            } else {
                next.follow(inner);
            }
        });
        return next;
    }

    @Override
    public <R> Task<R> onSuccessTask(SuccessContinuation<TResult, R> continuation) {
        TaskImpl<R> next = new TaskImpl<>();
        whenComplete(MAIN_THREAD, () -> {
            if (isCanceled()) {
                next.trySetCanceled();
                return;
            }
            Exception failure = getException();
            if (failure != null) {
                next.trySetException(failure);
                return;
            }
            Task<R> inner;
            try {
                inner = continuation.then(getResult());
            } catch (Exception e) {
                next.trySetException(e);
                return;
            }
            if (inner == null) {
                next.trySetException(new NullPointerException("Continuation returned null"));
            } else {
                next.follow(inner);
            }
        });
        return next;
    }

    /** Completes this task the way the other one completes. */
    private void follow(Task<TResult> other) {
        Runnable copy = () -> {
            if (other.isCanceled()) {
                trySetCanceled();
            } else if (other.getException() != null) {
                trySetException(other.getException());
            } else {
                trySetResult(other.getResult());
            }
        };
        if (other instanceof TaskImpl) {
            ((TaskImpl<TResult>) other).whenComplete(Runnable::run, copy);
        } else {
            other.addOnCompleteListener(done -> copy.run());
        }
    }

    private void whenComplete(Executor executor, Runnable action) {
        Runnable job = () -> executor.execute(action);
        synchronized (lock) {
            if (!complete) {
                pending.add(job);
                return;
            }
        }
        job.run();
    }

    boolean trySetResult(TResult value) {
        synchronized (lock) {
            if (complete) {
                return false;
            }
            complete = true;
            result = value;
        }
        flush();
        return true;
    }

    boolean trySetException(Exception e) {
        if (e == null) {
            throw new NullPointerException("Exception must not be null");
        }
        synchronized (lock) {
            if (complete) {
                return false;
            }
            complete = true;
            exception = e;
        }
        flush();
        return true;
    }

    boolean trySetCanceled() {
        synchronized (lock) {
            if (complete) {
                return false;
            }
            complete = true;
            canceled = true;
        }
        flush();
        return true;
    }

    private void flush() {
        List<Runnable> jobs;
        synchronized (lock) {
            jobs = new ArrayList<>(pending);
            pending.clear();
        }
        for (Runnable job : jobs) {
            job.run();
        }
    }
}
