// Stand-in for the Chartboost SDK's internal executor module (decompiled here as ads.core.ExecutorModule): only the members that the code calls.
package ads.core;

public class ExecutorModule {
    public kotlin.Lazy<Object> scheduledExecutor;
}
