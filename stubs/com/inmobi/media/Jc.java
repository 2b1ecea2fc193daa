// Stand-in for the InMobi SDK's obfuscated internal com.inmobi.media.Jc: only the members that the code calls.
package com.inmobi.media;

public class Jc {
    public static void f() {
    }
}
