// Stand-in for the Chartboost SDK's internal provider lambda over a lazy value (builds nothing here) (decompiled here as ads.core.LazyProviderLambda): only the members that the code calls.
package ads.core;

public class LazyProviderLambda implements kotlin.jvm.functions.Function0<Object> {
    public final Object source;
    public final int kind;

    public LazyProviderLambda(Object source, int kind) {
        this.source = source;
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        return null;
    }
}
