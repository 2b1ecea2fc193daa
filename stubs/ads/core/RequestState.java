// Stand-in for the Chartboost SDK's request priority/state: type only (decompiled here as ads.core.RequestState): only the members that the code calls.
package ads.core;

public class RequestState {
}
