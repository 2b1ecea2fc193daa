// Stand-in for the AppLovin MAX SDK's class com.applovin.mediation.adapter.parameters.MaxAdapterSignalCollectionParameters: only the members that the code calls.
package com.applovin.mediation.adapter.parameters;

public class MaxAdapterSignalCollectionParameters {
}
