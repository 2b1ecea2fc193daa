// Stand-in for the Chartboost SDK's shared lazy initializers (build nothing here) (decompiled here as ads.core.Initializers): only the members that the code calls.
package ads.core;

public class Initializers {
    public static final kotlin.jvm.functions.Function0<Object> settingsInitializer = new kotlin.jvm.functions.Function0<Object>() {
        @Override
        public Object invoke() {
            return null;
        }
    };
}
