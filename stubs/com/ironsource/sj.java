// Stand-in for the ironSource (LevelPlay) SDK's class com.ironsource.sj: only the members that the code calls.
package com.ironsource;

public class sj {
}
