// Stand-in for the Chartboost SDK's internal type (decompiled here as ads.core.GameClient): only the members that the code calls.
package ads.core;

public class GameClient {
}
