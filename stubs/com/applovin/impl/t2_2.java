// Stand-in for the AppLovin SDK's obfuscated internal com.applovin.impl.t2_2 (a mediated ad): only the type is used.
package com.applovin.impl;

public class t2_2 {
}
