// Stand-in for the AppLovin MAX SDK's class com.applovin.impl.r4_2: only the members that the code calls.
package com.applovin.impl;

public class r4_2 {
}
