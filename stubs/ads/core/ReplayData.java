// Stand-in for the Chartboost SDK's internal type (decompiled here as ads.core.ReplayData): only the members that the code calls.
package ads.core;

public class ReplayData {
    public static final ReplayData instance = new ReplayData();
}
