// Stand-in for the InMobi SDK's obfuscated internal com.inmobi.media.q8_2: only the members that the code calls.
package com.inmobi.media;

public class q8_2 {
}
