// Stand-in for the Chartboost SDK's internal payload reader (decompiled here as ads.core.PayloadReader): only the members that the code calls.
package ads.core;

public class PayloadReader {
    public final Object store;

    public PayloadReader(Object store) {
        this.store = store;
    }
}
