/*
 * Wraps one object and an integer selector into a Runnable, so that many different actions can be
 * posted as the same type. When run, it casts the payload to the type its kind expects and calls
 * one fixed action on it. Every kind from 0 through 28 has its own case, and any other value
 * treats the payload as a DeferredTask. A payload whose type does not match its kind fails with a
 * ClassCastException at run time, not at construction.
 */
package app.game;

import android.webkit.WebView;

import com.ftl.game.android.AndroidLauncher;
import com.inmobi.media.C1_2;
import com.inmobi.media.E1;
import com.inmobi.media.I2_2;
import com.inmobi.media.P4_2;
import com.inmobi.media.Q3_2;
import com.inmobi.media.W1_2;
import com.inmobi.media.Z2_2;
import com.inmobi.media.a1_2;
import com.inmobi.media.a7_2;
import com.inmobi.media.aa;
import com.inmobi.media.cb;
import com.inmobi.media.dd;
import com.inmobi.media.m3_2;
import com.inmobi.media.n2_2;
import com.inmobi.media.r1_2;
import com.inmobi.media.v1_2;
import com.inmobi.media.w4;
import com.inmobi.media.xd;
import com.inmobi.media.yd;
import com.inmobi.unifiedId.InMobiUnifiedIdInterface;
import com.inmobi.unifiedId.InMobiUnifiedIdService;
import com.inmobi.unifiedId.InMobiUserDataModel;

import app.tasks.DeferredTask;
import app.dispatch.DisposableRegistry;
import app.messaging.MarkedMapWriter;
import app.metadata.KeyedValues;
import app.metadata.MapStore;
import app.persistence.StoreBinding;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.atomic.AtomicMarkableReference;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;

public final class DispatchRunnable implements Runnable {

    /**
     * Selects the case in run; it must agree with the runtime type of payload.
     */
    public final int kind;
    public final Object payload;

    /**
     * The arguments are in the order payload then kind, the reverse of the field order.
     */
    public DispatchRunnable(Object payload, int kind) {
        this.kind = kind;
        this.payload = payload;
    }

    // Runs the action selected by kind on the payload.
    @Override
    public void run() {
        switch (kind) {
        case 0:   ((DisposableRegistry) payload).dispose(); break;
        case 27:  InMobiUnifiedIdService.a((InMobiUserDataModel) payload); break;
        case 28:  InMobiUnifiedIdService.b((InMobiUnifiedIdInterface) payload); break;
        case 26:  ((AndroidLauncher) payload).loadBanner(); break;
        case 19:  n2_2.a((WebView) payload); break;
        case 13:  com.inmobi.media.c0_2.a((com.inmobi.media.c0_2) payload); break;
        case 2:   C1_2.a((C1_2) payload); break;
        case 21:  v1_2.a((v1_2) payload); break;
        case 22:  w4.a((w4) payload); break;
        case 18:  m3_2.b((android.net.Network) payload); break;
        case 3:   E1.a((E1) payload); break;
        case 15:  dd.a((dd) payload); break;
        case 5:   I2_2.a((ArrayList) payload); break;
        case 7:   W1_2.a((W1_2) payload); break;
        case 1: {
            // Runs each non-null entry in array order and skips nulls. If one entry throws, the
            // entries after it do not run.
            Runnable[] actions = (Runnable[]) payload;
            int length = actions.length;
            for (int i = 0; i < length; i++) {
                Runnable action = actions[i];
                if (action != null) {
                    action.run();
                }
            }
            break;
        }
        case 4: {
            com.inmobi.media.F_2.a((com.inmobi.media.I_2) payload);
            break;
        }
        case 6:  P4_2.a((Q3_2) payload); break;
        case 16: com.inmobi.media.e0_2.a((kotlin.jvm.functions.Function0) (com.inmobi.media.c_2) payload); break;
        case 17: com.inmobi.media.e0_2.b((com.inmobi.media.d_2) payload); break;
        case 11: aa.b((JSONObject) payload); break;
        case 25: {
            // The pending reference is cleared before the map is examined. Work posted from here
            // on can therefore tell that this run has already started.
            MarkedMapWriter managedYield = (MarkedMapWriter) payload;
            ((AtomicReference) managedYield.pending).set(null);
            Map result = null;
            // Holding the writer's monitor means the mark test and its reset happen together. For
            // example, two runs that overlap see a true mark only once, so only one snapshot is
            // taken per mark.
            synchronized (managedYield) {
                if (((AtomicMarkableReference) managedYield.markedMap).isMarked()) {
                    result = ((KeyedValues) ((AtomicMarkableReference) managedYield.markedMap).getReference()).asMap();
                    AtomicMarkableReference markable = (AtomicMarkableReference) managedYield.markedMap;
                    // Only the mark is reset to false; the same KeyedValues reference stays in
                    // place.
                    markable.set((KeyedValues) markable.getReference(), false);
                }
            }
            // The write happens after the monitor is released, and only when a snapshot was taken.
            // If the mark was false, nothing is written.
            if (result != null) {
                StoreBinding yield = (StoreBinding) managedYield.target;
                ((MapStore) yield.store).write((String) yield.key, result, managedYield.writeFlag);
            }
            break;
        }
        case 14: cb.a((cb) payload); break;
        case 10: a7_2.a((a7_2) payload); break;
        case 12: com.inmobi.media.b_2.b((com.inmobi.media.b_2) payload); break;
        case 9:  a1_2.a((a1_2) payload); break;
        case 24: com.inmobi.media.z0_2.a((com.inmobi.media.A0_2) payload); break;
        case 8:  Z2_2.a((Z2_2) payload); break;
        case 23: xd.a((yd) payload); break;
        case 20: r1_2.b((com.inmobi.media.k_2) payload); break;
        // Any kind outside 0 through 28 falls through to here, so such a payload must be a
        // DeferredTask.
        default: ((DeferredTask) payload).run(); break;
        }
    }

}
