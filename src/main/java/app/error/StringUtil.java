package app.error;

import app.text.StringFormat;

/** String-building helpers: concatenations of the parts' String.valueOf, as StringBuilder does. */
public final class StringUtil {
    private StringUtil() {
    }

    public static String concat(Object... parts) {
        StringBuilder sb = new StringBuilder();
        for (Object part : parts)
            sb.append(part);
        return sb.toString();
    }

    public static String join(Object... parts) {
        return concat(parts);
    }

    public static String joinAll(Object... parts) {
        return concat(parts);
    }

    /** The host URL followed by the path. */
    public static String joinUrl(String host, String path) {
        return host + path;
    }

    public static String normalizeName(String name, String suffix) {
        return name + suffix;
    }

    public static String leftPad(String padding, String text) {
        return padding + text;
    }

    /** Appends value and suffix and returns the whole text. */
    public static String finish(StringBuilder sb, Object value, String suffix) {
        return sb.append(value).append(suffix).toString();
    }

    public static String finishField(StringBuilder sb, Object value, String suffix) {
        return finish(sb, value, suffix);
    }

    public static String appendToString(StringBuilder sb, Object value, String suffix) {
        return finish(sb, value, suffix);
    }

    public static String appendAndBuild(StringBuilder sb, Object value, String suffix) {
        return finish(sb, value, suffix);
    }

    /** Appends the four parts to sb. */
    public static void appendAll(StringBuilder sb, Object a, Object b, Object c, Object d) {
        sb.append(a).append(b).append(c).append(d);
    }

    /** Appends the four parts to sb and returns the whole text. */
    public static String appendToString(StringBuilder sb, Object a, Object b, Object c, Object d) {
        appendAll(sb, a, b, c, d);
        return sb.toString();
    }

    public static String concat3(Object a, Object b, Object c) {
        return concat(a, b, c);
    }

    public static String concat4(Object a, Object b, Object c, Object d) {
        return concat(a, b, c, d);
    }

    /** (hash + the text's hash code, 0 for null) * multiplier. */
    public static int combineHash(int hash, int multiplier, String text) {
        return (hash + (text == null ? 0 : text.hashCode())) * multiplier;
    }

    public static int parseMode(String value) {
        return StringFormat.parseMode(value);
    }
}
