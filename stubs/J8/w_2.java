// Stand-in for a Kotlin Function9 (an obfuscated kotlin function interface of the Chartboost SDK code, J8.w_2): only the members that the code calls.
package J8;

import java.util.concurrent.atomic.AtomicReference;

public interface w_2 {
    Object d(Object adTypeInfo, Object view, Object uiPoster, AtomicReference<?> reference, Object executor, Object requester, Object tracker, Object monitor, ads.core.EventTracker eventTracker);
}
