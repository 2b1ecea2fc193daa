// Stand-in for the Facebook SDK's static log-in result callback (obfuscated com.facebook.login.v_2): hands an
// activity result to the LoginManager, which has nothing to finish here.
package com.facebook.login;

import android.content.Intent;

import com.facebook.internal.CallbackManagerImpl;

public final class v_2 implements CallbackManagerImpl.Callback {
    public final LoginManager manager;

    public v_2(LoginManager manager) {
        this.manager = manager;
    }

    @Override
    public boolean a(int resultCode, Intent data) {
        return true;
    }
}
