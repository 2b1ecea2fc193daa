// Stand-in for the AppLovin MAX SDK's class com.applovin.impl.y1_2: only the members that the code calls.
package com.applovin.impl;

public class y1_2 {
}
