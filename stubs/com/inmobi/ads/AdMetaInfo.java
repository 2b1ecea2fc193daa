// Stand-in for the InMobi SDK's class com.inmobi.ads.AdMetaInfo: only the members that the code calls.
package com.inmobi.ads;

public class AdMetaInfo {
}
