// Stand-in for the Chartboost SDK's CBError (load and show error kinds): only the members that the code calls.
package errors;

public enum AdError {
    INTERNET_UNAVAILABLE_AT_SHOW,
    NO_AD_FOUND,
    ASSET_MISSING
}
