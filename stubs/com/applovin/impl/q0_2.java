// Stand-in for the AppLovin MAX SDK's class com.applovin.impl.q0_2: only the members that the code calls.
package com.applovin.impl;

public class q0_2 {
}
