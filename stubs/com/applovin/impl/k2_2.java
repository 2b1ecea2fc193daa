// Stand-in for the AppLovin SDK's obfuscated internal com.applovin.impl.k2_2: only its nested callback
// interface, which the code implements.
package com.applovin.impl;

public class k2_2 {
    /** Told the outcome of a request: a result or an error. */
    public interface a_2 {
        void a(d2_2 result, j2 error);
    }
}
