// Stand-in for InMobi SDK's com.inmobi.sdk.SdkInitializationListener (told when the SDK is ready; a null error means success).
package com.inmobi.sdk;

public interface SdkInitializationListener {
    void onInitializationComplete(Error error);
}
