// Stand-in for the InMobi SDK's obfuscated internal com.inmobi.media.w3 (a view whose pre-draw pass it watches): only the members that the code calls.
package com.inmobi.media;

public class w3_2 {
    public static boolean a(w3_2 view) {
        return true;
    }
}
