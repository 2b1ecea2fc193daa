// Stand-in for the InMobi SDK's obfuscated internal com.inmobi.media.I7_2: only the members that the code calls.
package com.inmobi.media;

public class I7_2 {
}
