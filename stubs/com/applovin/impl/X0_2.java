// Stand-in for the AppLovin SDK's obfuscated internal com.applovin.impl.X0_2 (a layout listener helper): only the type is used.
package com.applovin.impl;

public class X0_2 {
}
