// Stand-in for the Chartboost SDK's internal payload builder (decompiled here as ads.core.PayloadBuilder): only the members that the code calls.
package ads.core;

public class PayloadBuilder {
    public PayloadOption option;

    public PayloadBuilder(Object recorder, Object reader, Object handler, Object secondReader, Object settings, Object state) {
    }
}
