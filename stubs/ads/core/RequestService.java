// Stand-in for the Chartboost SDK's network request service: type only (decompiled here as ads.core.RequestService): only the members that the code calls.
package ads.core;

public class RequestService {
}
