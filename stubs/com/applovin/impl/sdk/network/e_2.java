// Stand-in for the AppLovin MAX SDK's class com.applovin.impl.sdk.network.e_2: only the members that the code calls.
package com.applovin.impl.sdk.network;

public class e_2 {
}
