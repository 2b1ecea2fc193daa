// Stand-in for the AppLovin MAX SDK's class com.applovin.impl.g4_2: only the members that the code calls.
package com.applovin.impl;

public class g4_2 {
}
