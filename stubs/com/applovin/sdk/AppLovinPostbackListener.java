// Stand-in for the AppLovin SDK's interface com.applovin.sdk.AppLovinPostbackListener: only the members that the code calls.
package com.applovin.sdk;

public interface AppLovinPostbackListener {
}
