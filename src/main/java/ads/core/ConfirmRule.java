package ads.core;

/**
 * The SDK partner that a session context names.
 */
public final class ConfirmRule {
}
