// Stand-in for the InMobi SDK's obfuscated internal com.inmobi.media.o2_2: only the type is used.
package com.inmobi.media;

public class o2_2 {
}
