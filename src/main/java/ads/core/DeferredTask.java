/*
 * Runnable whose constructor picks one of two jobs: destroying a WebView, or appending a
 * HostQueuedTask to a TaskQueueOwner's queue.
 */
package ads.core;

import android.webkit.WebView;

import app.support.MultiHolder;
import app.work.TaskHost;

import java.util.ArrayDeque;

public final class DeferredTask implements Runnable {

    // 0: destroy the WebView; otherwise enqueue a task on the owner's queue
    public final int kind;
    public final Object target;

    public DeferredTask(WebViewHolder source) {
        kind = 0;
        // The WebView is captured at construction, so a later change to source.webView does not
        // change which view is destroyed.
        target = source.webView;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                ((WebView) target).destroy();
                return;
            default:
                TaskHost host = ((TaskQueueOwner) target).queue;
                QueuedTask task = new HostQueuedTask(host);
                MultiHolder holder = (MultiHolder) host.holder;
                task.holder = holder;
                ((ArrayDeque) holder.source).add(task);
                // Execution starts only when holder.extra holds no current task; otherwise the new
                // task waits in the deque.
                if ((QueuedTask) holder.extra == null) {
                    holder.executeNextTask();
                }
                return;
        }
    }


    public DeferredTask(TaskQueueOwner target) {
        kind = 1;
        this.target = target;
    }
}
