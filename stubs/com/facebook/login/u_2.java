// Stand-in for the Facebook SDK's log-in result callback of one attempt (obfuscated com.facebook.login.u_2): the
// interactive log-in never completes here (FacebookActivity finishes as cancelled), so the result is only taken.
package com.facebook.login;

import android.content.Intent;

import com.facebook.internal.CallbackManagerImpl;

public final class u_2 implements CallbackManagerImpl.Callback {
    public final LoginManager manager;
    /** The game's holder of the attempt's callbacks. */
    public final Object holder;

    public u_2(LoginManager manager, Object holder) {
        this.manager = manager;
        this.holder = holder;
    }

    @Override
    public boolean a(int resultCode, Intent data) {
        return true;
    }
}
