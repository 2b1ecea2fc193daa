/*
 * Represents an advertising error as a numeric category, a numeric code and an optional exception,
 * and turns them into readable text. Both constructors pass the code to Localizer.checkParameter
 * and then store their arguments; the two-argument one leaves the cause null. toString picks a
 * prefix from the category and an error name from the code, so a code only has meaning within its
 * category. Codes start at 1 in each category, and a code outside a category's listed range makes
 * toString throw.
 */
package app.error;

import app.locale.Localizer;

public final class AdError2 {
    // 0 = cache, 1 = click, 2 = show, anything else = start
    public final int type;
    public final int code;
    /**
     * Optional underlying exception, printed at the end of toString; null when the two-argument
     * constructor built the error.
     */
    public final Exception cause;

    /**
     * Both switch branches do the same work, so type only changes how toString renders the error.
     */
    public AdError2(int code, int type) {
        this.type = type;
        switch (type) {
            case 2:
                Localizer.checkParameter(code, "code");
                this.code = code;
                this.cause = null;
                return;
            default:
                Localizer.checkParameter(code, "code");
                this.code = code;
                this.cause = null;
                return;
        }
    }

    @Override
    public final String toString() {
        // Each branch appends the prefix, the error name, " with exception " and the cause, and
        // StringBuilder.append prints a null cause as "null". For example, type 2 with code 3
        // renders the show prefix followed by "AD_ALREADY_VISIBLE with exception null".
        switch (this.type) {
            case 0: {
                StringBuilder builder = new StringBuilder("Chartboost CacheError: ");
                String name;
                switch (this.code) {
                    case 1:
                        name = "INTERNAL";
                        break;
                    case 2:
                        name = "INTERNET_UNAVAILABLE";
                        break;
                    case 3:
                        name = "NETWORK_FAILURE";
                        break;
                    case 4:
                        name = "NO_AD_FOUND";
                        break;
                    case 5:
                        name = "SESSION_NOT_STARTED";
                        break;
                    case 6:
                        name = "SERVER_ERROR";
                        break;
                    case 7:
                        name = "ASSET_DOWNLOAD_FAILURE";
                        break;
                    case 8:
                        name = "BANNER_DISABLED";
                        break;
                    case 9:
                        name = "BANNER_VIEW_IS_DETACHED";
                        break;
                    default:
                        // throw null raises a NullPointerException, so a cache code such as 0 or
                        // 10 fails here instead of producing text; the other three categories end
                        // the same way.
                        throw null;
                }
                return builder.append(name).append(" with exception ").append(this.cause).toString();
            }
            case 1: {
                StringBuilder builder = new StringBuilder("Chartboost ClickError: ");
                String name;
                switch (this.code) {
                    case 1:
                        name = "INTERNAL";
                        break;
                    case 2:
                        name = "URI_INVALID";
                        break;
                    case 3:
                        name = "URI_UNRECOGNIZED";
                        break;
                    default:
                        throw null;
                }
                return builder.append(name).append(" with exception ").append(this.cause).toString();
            }
            case 2: {
                StringBuilder builder = new StringBuilder("Chartboost ShowError: ");
                String name;
                switch (this.code) {
                    case 1:
                        name = "INTERNAL";
                        break;
                    case 2:
                        name = "SESSION_NOT_STARTED";
                        break;
                    case 3:
                        name = "AD_ALREADY_VISIBLE";
                        break;
                    case 4:
                        name = "INTERNET_UNAVAILABLE";
                        break;
                    case 5:
                        name = "PRESENTATION_FAILURE";
                        break;
                    case 6:
                        name = "NO_CACHED_AD";
                        break;
                    case 7:
                        name = "BANNER_DISABLED";
                        break;
                    case 8:
                        name = "BANNER_VIEW_IS_DETACHED";
                        break;
                    default:
                        throw null;
                }
                return builder.append(name).append(" with exception ").append(this.cause).toString();
            }
            // Every type other than 0, 1 and 2, negative values included, is rendered as a start
            // error.
            default: {
                StringBuilder builder = new StringBuilder("Chartboost StartError: ");
                String name;
                switch (this.code) {
                    case 1:
                        name = "INVALID_CREDENTIALS";
                        break;
                    case 2:
                        name = "NETWORK_FAILURE";
                        break;
                    case 3:
                        name = "SERVER_ERROR";
                        break;
                    case 4:
                        name = "INTERNAL";
                        break;
                    default:
                        throw null;
                }
                return builder.append(name).append(" with exception ").append(this.cause).toString();
            }
        }
    }

    /**
     * Stores the same way as the two-argument constructor but keeps the given exception, which may
     * be null.
     */
    public AdError2(int code, Exception cause, int type) {
        this.type = type;
        switch (type) {
            case 3:
                Localizer.checkParameter(code, "code");
                this.code = code;
                this.cause = cause;
                return;
            default:
                Localizer.checkParameter(code, "code");
                this.code = code;
                this.cause = cause;
                return;
        }
    }
}
