// Stand-in for the AppLovin MAX SDK's class com.applovin.impl.sdk.j_2: only the members that the code calls.
package com.applovin.impl.sdk;

public class j_2 {
}
