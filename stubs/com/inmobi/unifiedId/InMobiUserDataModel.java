// Stand-in for the InMobi SDK's class com.inmobi.unifiedId.InMobiUserDataModel: only the members that the code calls.
package com.inmobi.unifiedId;

public class InMobiUserDataModel {
}
