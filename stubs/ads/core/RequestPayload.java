// Stand-in for the Chartboost SDK's request payload: type only (decompiled here as ads.core.RequestPayload): only the members that the code calls.
package ads.core;

public class RequestPayload {
}
