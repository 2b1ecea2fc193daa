package androidx.datastore.preferences.protobuf;

import android.os.Trace;

import app.dispatch.DisposableRegistry;
import ui.applaud.ApplaudManager;
import ui.applaud.BasicApplaudManager;
import ui.applaud.MinimalApplaudManager;
import ui.applaud.ReportingApplaudManager;
import ui.applaud.StandardApplaudManager;

/**
 * Helpers that the shrinker parked in this package: the applause manager of a match rule, and the
 * start-up tracing switches.
 */
public final class ApplaudAndTraceHelpers {
    private ApplaudAndTraceHelpers() {
    }

    /** Whether system tracing is on. */
    public static boolean q() {
        return Trace.isEnabled();
    }

    /** Opens a trace section; the caller closes it with Trace.endSection(). */
    public static void d(String sectionName) {
        Trace.beginSection(sectionName);
    }

    /**
     * The applause manager for a rule: 8-ball announces breaks, ball in hand, wrong pockets,
     * cushion fouls, fouls and the chosen group; 9-ball reports fouls by ball; practice stages only
     * announce the end; every other rule gets plain toasts.
     */
    public static ApplaudManager g(String ruleName, DisposableRegistry host) {
        switch (ruleName) {
            case "eightBall":
                return new StandardApplaudManager(host);
            case "nineBall":
                return new ReportingApplaudManager(host);
            case "practice":
                return new MinimalApplaudManager(host);
            default:
                return new BasicApplaudManager(host);
        }
    }
}
