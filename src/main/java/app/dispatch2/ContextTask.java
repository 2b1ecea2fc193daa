/*
 * Runnable that runs one of five context-based start-up actions, chosen by kind. Kinds 0 to 2 pass
 * the context to static methods of Tc or aa. Kind 3 schedules kind 4 on a fresh executor, so the
 * install step in kind 4 runs off the calling thread.
 */
package app.dispatch2;

import android.content.Context;

import app.startup.InstallHelper;

import com.inmobi.media.Tc;
import com.inmobi.media.aa;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class ContextTask implements Runnable {
    // Selects the action to perform.
    public final int kind;
    public final Context context;

    public ContextTask(Context context, int kind) {
        this.kind = kind;
        this.context = context;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                Tc.d(this.context);
                return;
            case 1:
                Tc.b(this.context);
                return;
            case 2:
                aa.a(this.context);
                return;
            case 3:
                // With no core threads and a zero keep-alive, the single worker thread ends as
                // soon as the queued kind 4 task is done.
                new ThreadPoolExecutor(0, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue())
                        .execute(new ContextTask(this.context, 4));
                return;
            default:
                // The install call gets this context, a new N_2 built with 2, InstallHelper's
                // default executor and false.
                com.applovin.impl.N_2 task = new com.applovin.impl.N_2(2);
                com.facebook.internal.p_2 executor = InstallHelper.defaultExecutor;
                InstallHelper.install(this.context, task, executor, false);
                return;
        }
    }
}
