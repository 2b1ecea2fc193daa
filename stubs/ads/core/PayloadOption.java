// Stand-in for the Chartboost SDK's internal payload option (decompiled here as ads.core.PayloadOption): only the members that the code calls.
package ads.core;

public class PayloadOption {
    public final int kind;

    public PayloadOption(int kind) {
        this.kind = kind;
    }
}
