// Stand-in for the InMobi SDK's obfuscated internal com.inmobi.media.h6_2: only the members that the code calls.
package com.inmobi.media;

public class h6_2 {
}
