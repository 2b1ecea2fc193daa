// Stand-in for the Facebook SDK's com.facebook.FacebookException (obfuscated n_2): only the members that the code calls.
package com.facebook;

public class n_2 extends RuntimeException {
    public n_2(String message) {
        super(message);
    }
}
