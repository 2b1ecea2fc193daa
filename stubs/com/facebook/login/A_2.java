// Stand-in for the Facebook SDK's com.facebook.login.WebLoginMethodHandler-like step (obfuscated A_2): never reaches Facebook: only the members that the code calls.
package com.facebook.login;

import android.os.Bundle;

public class A_2 {
    public void i(p_2 request, Bundle values) {
    }

    public void p(p_2 request, Bundle values) {
    }

    public void o(p_2 request, String error, String errorMessage, String errorCode) {
    }
}
