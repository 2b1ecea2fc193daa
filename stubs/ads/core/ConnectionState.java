// Stand-in for the Chartboost SDK's connection state (decompiled here as ads.core.ConnectionState): only the members that the code calls.
package ads.core;

public class ConnectionState {
    /** The ad stand-in never reaches the network. */
    public boolean isConnected;
}
