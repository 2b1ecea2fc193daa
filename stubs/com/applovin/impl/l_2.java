// Stand-in for the AppLovin MAX SDK's class com.applovin.impl.l_2: only the members that the code calls.
package com.applovin.impl;

public class l_2 {
}
