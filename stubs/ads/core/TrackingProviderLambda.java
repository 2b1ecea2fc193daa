// Stand-in for the Chartboost SDK's internal provider lambda of the tracking module (builds nothing here) (decompiled here as ads.core.TrackingProviderLambda): only the members that the code calls.
package ads.core;

public class TrackingProviderLambda implements kotlin.jvm.functions.Function0<Object> {
    public final Object source;
    public final int kind;

    public TrackingProviderLambda(Object source, int kind) {
        this.source = source;
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        return null;
    }
}
