// Stand-in for the Facebook SDK's com.facebook.FacebookSdk internals (obfuscated t_2): executor for background work: only the members that the code calls.
package com.facebook;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class t_2 {
    public static final t_2 a = new t_2();

    private t_2() {
    }

    public static Executor c() {
        return Executors.newSingleThreadExecutor();
    }
}
