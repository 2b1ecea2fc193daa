// Stand-in for the Facebook SDK's obfuscated internal com.facebook.internal.u_2 (FeatureManager's feature
// callback, facebook-core): told whether a feature is on.
package com.facebook.internal;

public interface u_2 {
    /** Called with whether the feature is enabled. */
    void g(boolean enabled);
}
