// Stand-in for the ironSource LevelPlay SDK's class com.ironsource.mediationsdk.logger.IronSourceError: only the members that the code calls.
package com.ironsource.mediationsdk.logger;

public class IronSourceError {
}
