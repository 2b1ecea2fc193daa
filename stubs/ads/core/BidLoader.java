// Stand-in for the Chartboost SDK's bid markup loader: only the members that the code calls. Loads nothing.
package ads.core;

public class BidLoader {
    public void load(String bid, String markup, boolean show, ChatSearchField callback) {
    }
}
