// Stand-in for an obfuscated crash-reporting SDK internal (a keyed-values writer that the game's
// DispatchRunnable kind 25 flushes): only the members that DispatchRunnable reads.
package app.messaging;

import java.util.concurrent.atomic.AtomicMarkableReference;
import java.util.concurrent.atomic.AtomicReference;

public class MarkedMapWriter {
    public final AtomicReference pending = new AtomicReference();
    public final AtomicMarkableReference markedMap = new AtomicMarkableReference(null, false);
    public Object target;
    public boolean writeFlag;
}
