// Stand-in for the AppLovin MAX SDK's class com.applovin.impl.d2_2: only the members that the code calls.
package com.applovin.impl;

public class d2_2 {
}
