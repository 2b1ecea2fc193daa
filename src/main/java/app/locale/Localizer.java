package app.locale;

import app.dispatch.TextFormat;
import app.game.AppHelper;

import java.util.Map;

/**
 * Text helpers: localized texts looked up by a key prefix and a key, keys and messages built by
 * concatenation, and a parameter check.
 */
public final class Localizer {
    private Localizer() {
    }

    /** The localized text of prefix + key, e.g. ("RULE.", "nineBall") reads "RULE.nineBall". */
    public static String translate(String prefix, String key) {
        return AppHelper.getText(prefix + key);
    }

    public static String localize(String prefix, String key) {
        return translate(prefix, key);
    }

    public static String getLocalized(String prefix, String key) {
        return translate(prefix, key);
    }

    public static String getPrefixedText(String prefix, String key) {
        return translate(prefix, key);
    }

    public static String join(String prefix, String key) {
        return translate(prefix, key);
    }

    public static String compose(String prefix, String key) {
        return translate(prefix, key);
    }

    public static String get(String key) {
        return AppHelper.getText(key);
    }

    /** Plain concatenation, for keys such as "avatar_frame@3" and for messages. */
    public static String concat(String text, Object value) {
        return text + value;
    }

    public static String format(Object text, Object value) {
        return String.valueOf(text) + value;
    }

    /** Fills a localized pattern's $name$ placeholders from the map. */
    public static String format(String pattern, Map params) {
        return TextFormat.format(pattern, params);
    }

    public static String formatMessage(String text, Object value) {
        return text + value;
    }

    public static String appendNumber(String text, long value) {
        return text + value;
    }

    public static String indexed(String prefix, int index) {
        return prefix + index;
    }

    public static String indexedKey(String prefix, int index) {
        return prefix + index;
    }

    /** Sum of a cue's four attributes. */
    public static int totalPower(int power, int aim, int spin, int time) {
        return power + aim + spin + time;
    }

    /** Throws NullPointerException naming the parameter when value is null. */
    public static void checkParameter(Object value, String name) {
        if (value == null) {
            throw new NullPointerException("Parameter specified as non-null is null: " + name);
        }
    }
}
