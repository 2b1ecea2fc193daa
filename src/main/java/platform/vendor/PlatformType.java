package platform.vendor;

/**
 * Platform kinds, each with a fixed integer code; the declaration order does not follow the code
 * values.
 */
public enum PlatformType {
    Fire(2),
    Android(1),
    Huawei(13);

    private final int value;

    PlatformType(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }
}
