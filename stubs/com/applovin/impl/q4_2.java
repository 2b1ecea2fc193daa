// Stand-in for the AppLovin MAX SDK's class com.applovin.impl.q4_2: only the members that the code calls.
package com.applovin.impl;

public class q4_2 {
    public static class a_2 {
    }
}
