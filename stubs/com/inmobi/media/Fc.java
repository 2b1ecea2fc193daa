// Stand-in for the InMobi SDK's obfuscated internal com.inmobi.media.Fc: only the members that the code calls.
package com.inmobi.media;

public class Fc {
    public static void b() {
    }
}
