// Stand-in for the Chartboost SDK's internal app set identity holder (decompiled here as ads.core.AppSetState2): type only: only the members that the code calls.
package ads.core;

public class AppSetState2 {
}
