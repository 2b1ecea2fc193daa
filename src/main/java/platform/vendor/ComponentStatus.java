package platform.vendor;

/**
 * Three states a component can be in: missing, outdated or OK.
 */
public enum ComponentStatus {
    MISSING,
    OUTDATED,
    OK
}
