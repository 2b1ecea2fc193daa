// Stand-in for the Chartboost SDK's lazy component initializer (builds nothing here) (decompiled here as ads.core.ComponentInitializer): only the members that the code calls.
package ads.core;

public class ComponentInitializer implements kotlin.jvm.functions.Function0<Object> {
    public final Object first;
    public final Object second;
    public final int kind;

    public ComponentInitializer(Object first, Object second, int kind) {
        this.first = first;
        this.second = second;
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        return null;
    }
}
