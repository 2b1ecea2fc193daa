// Stand-in for the InMobi SDK's class com.inmobi.unifiedId.InMobiUnifiedIdInterface: only the members that the code calls.
package com.inmobi.unifiedId;

public class InMobiUnifiedIdInterface {
}
