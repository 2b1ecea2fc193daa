// Stand-in for the Chartboost SDK's lazy-value factory (T0.LazyFactory): a Kotlin synchronized lazy: only the members that the code calls.
package T0;

public class LazyFactory {
    public static <T> kotlin.Lazy<T> create(kotlin.jvm.functions.Function0<? extends T> initializer) {
        return kotlin.LazyKt.lazy(initializer);
    }
}
