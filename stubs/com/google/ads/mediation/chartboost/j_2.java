// Stand-in for the Chartboost mediation adapter's obfuscated com.google.ads.mediation.chartboost.j_2 (an ad
// request's settings). Only the type is used.
package com.google.ads.mediation.chartboost;

public class j_2 {
}
