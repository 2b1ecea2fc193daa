// Stand-in for the ironSource LevelPlay SDK's class com.ironsource.b8_2: only the members that the code calls.
package com.ironsource;

public class b8_2 {
}
