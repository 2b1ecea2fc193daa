// Stand-in for the AppLovin MAX SDK's class com.applovin.impl.mediation.MaxAdapterParametersImpl: only the members that the code calls.
package com.applovin.impl.mediation;

public class MaxAdapterParametersImpl {
}
