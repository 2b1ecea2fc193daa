// Stand-in for the AppLovin SDK's com.applovin.sdk.AppLovinAd: only the type is used.
package com.applovin.sdk;

public interface AppLovinAd {
}
