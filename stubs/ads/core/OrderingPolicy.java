// Stand-in for the Chartboost SDK's internal type (decompiled here as ads.core.OrderingPolicy): only the members that the code calls.
package ads.core;

public class OrderingPolicy {
    public static final OrderingPolicy instance = new OrderingPolicy();
}
