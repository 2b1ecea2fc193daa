/*
 * Builds one result Task fed by two input tasks. A single callback is attached as a continuation
 * to both inputs. It holds the completion source, an AtomicBoolean that starts false, and the
 * cancellation source whose token the completion source was built with. The caller gets back the
 * completion source's task, not either input.
 */
package app.firebase;

import app.replay.FriendsCallback;

import com.applovin.impl.N_2;
import com.google.android.gms.tasks.CancellationTokenSource;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class TaskRace {

    public static final N_2 directExecutor = new N_2(2);

    public static Task race(Task source1, Task source2) {
        CancellationTokenSource cancellationTokenSource = new CancellationTokenSource();
        TaskCompletionSource<Object> taskCompletionSource = new TaskCompletionSource<Object>(cancellationTokenSource.getToken());
        AtomicBoolean atomicBoolean = new AtomicBoolean(false);
        FriendsCallback callback = new FriendsCallback(taskCompletionSource, atomicBoolean, cancellationTokenSource, 8);
        // Both continuations share the same callback instance and the same directExecutor, so any
        // state the callback keeps is common to both inputs.
        source1.continueWithTask(directExecutor, callback);
        source2.continueWithTask(directExecutor, callback);
        return taskCompletionSource.getTask();
    }

}
