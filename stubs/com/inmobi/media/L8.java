// Stand-in for the InMobi SDK's obfuscated internal com.inmobi.media.L8: only the members that the code calls.
package com.inmobi.media;

public class L8 extends android.view.View {
    public L8(android.content.Context context) {
        super(context);
    }

    public static void a(Object p0) {
    }

    public static void b(Object p0) {
    }

    public static void a(L8 view, android.media.MediaPlayer player) {
    }

    public static boolean a(L8 view, android.media.MediaPlayer player, int what, int extra) {
        return true;
    }

    public static boolean b(L8 view, android.media.MediaPlayer player, int what, int extra) {
        return true;
    }

    public static void c(Object p0, Object p1, Object p2, Object p3) {
    }
}
