// Stand-in for the Facebook SDK's com.facebook.login.NativeAppLoginMethodHandler-like step (obfuscated b_2): never reaches Facebook: only the members that the code calls.
package com.facebook.login;

import android.os.Bundle;
import com.facebook.n_2;

public class b_2 {
    public void i(p_2 request, Bundle values) {
    }

    public void t(p_2 request, Bundle values, n_2 error) {
    }
}
