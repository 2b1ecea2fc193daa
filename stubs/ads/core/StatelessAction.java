// Stand-in for the Chartboost SDK's stateless template step (decompiled here as ads.core.StatelessAction): only the members that the code calls.
package ads.core;

public class StatelessAction implements Runnable {
    public static final StatelessAction refireAllProperties = new StatelessAction();

    @Override
    public void run() {
    }
}
