// Stand-in for the InMobi SDK's class com.inmobi.unifiedId.InMobiUnifiedIdService: only the members that the code calls.
package com.inmobi.unifiedId;

public class InMobiUnifiedIdService {
    public static void a() {
    }

    public static void a(Object p0) {
    }

    public static void b(Object p0) {
    }
}
