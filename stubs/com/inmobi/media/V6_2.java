// Stand-in for the InMobi SDK's obfuscated internal com.inmobi.media.V6_2: only the members that the code calls.
package com.inmobi.media;

public class V6_2 extends android.view.View {
    public V6_2(android.content.Context context) {
        super(context);
    }

    public static void a(Object p0, Object p1, Object p2, Object p3) {
    }
}
