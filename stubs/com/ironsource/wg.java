// Stand-in for the ironSource (LevelPlay) SDK's class com.ironsource.wg: only the members that the code calls.
package com.ironsource;

public class wg {
}
