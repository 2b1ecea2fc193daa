// Stand-in for the Chartboost SDK's connectivity checker (decompiled here as ads.core.ConnectivityChecker): only the members that the code calls.
package ads.core;

public class ConnectivityChecker {
    public ConnectionState state = new ConnectionState();
}
