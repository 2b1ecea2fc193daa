// Stand-in for the Chartboost SDK's lazy initializer of a dependency holder (decompiled here as initializers.HolderInitializer; builds nothing here): only the members that the code calls.
package initializers;

public class HolderInitializer implements kotlin.jvm.functions.Function0<Object> {
    public final Object holder;
    public final int kind;

    public HolderInitializer(Object holder, int kind) {
        this.holder = holder;
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        return null;
    }
}
