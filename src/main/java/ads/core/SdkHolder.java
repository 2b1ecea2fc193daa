package ads.core;

/**
 * The single SDK state: the partner rule and the countdown display made at start.
 */
public final class SdkHolder {
    private static final SdkHolder instance = new SdkHolder();
    public ConfirmRule confirmRule;
    public CountdownDisplay countdownDisplay;

    public static SdkHolder getInstance() {
        return instance;
    }
}
