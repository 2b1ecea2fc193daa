// Stand-in for the Chartboost SDK's internal token generator (decompiled here as ads.core.Menu2): type only: only the members that the code calls.
package ads.core;

public class Menu2 {
}
