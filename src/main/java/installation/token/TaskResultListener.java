/*
 * Completes a task with the response's fid when the response status is 3, 4 or 5, and then returns
 * true. Any other status returns false without touching the task.
 */
package installation.token;

import com.google.android.gms.tasks.TaskCompletionSource;

import installation.response.TokenResponse;

public final class TaskResultListener implements TokenListener {
    public final TaskCompletionSource taskSource;

    public TaskResultListener(TaskCompletionSource taskSource) {
        this.taskSource = taskSource;
    }

    @Override // installation.token.TokenListener
    public final boolean accept(TokenResponse response) {
        int status = response.status;
        if (status != 3 && status != 4 && status != 5) {
            return false;
        }
        // trySetResult leaves the task unchanged if it has already completed, so repeated
        // responses do not throw.
        this.taskSource.trySetResult(response.fid);
        return true;
    }

    @Override // installation.token.TokenListener
    public final boolean fail(Exception exception) {
        // Failures return false and are not passed to the task.
        return false;
    }
}
