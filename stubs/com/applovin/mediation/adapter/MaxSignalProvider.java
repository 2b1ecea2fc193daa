// Stand-in for the AppLovin MAX SDK's class com.applovin.mediation.adapter.MaxSignalProvider: only the members that the code calls.
package com.applovin.mediation.adapter;

public class MaxSignalProvider {
}
