package ads.core;

/**
 * Custom reference data handed to an HTML session context.
 */
public final class CustomReferenceData {
}
