/*
 * Static helpers used all over the game, in three groups, each built on a core method. replace
 * backs every token helper and the template format. format(double, String) backs every number
 * helper. formatHms, through unit, builds the unit-based durations from the four locale formats.
 * The many one-line aliases only forward to these, so a change to a core method changes all of
 * them. The hex table built at class load serves decode.
 */
package app.dispatch;

import app.game.AppHelper;

import com.badlogic.gdx.utils.JsonValue;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Text helpers shared by the whole game: token replacement in localized templates ("$key$"),
 * number, date and duration formatting, list splitting and hex conversion. The four time unit
 * formats come from the loaded locale (TIME_FORMAT.*); the hook fields are installed by BaseApp.
 */
public abstract class TextFormat {

    public static Object primaryCallback;
    public static Object secondaryCallback;
    public static Object eventLogger;

    public static String dayFormat;
    public static String hourFormat;
    public static String minuteFormat;
    public static String secondFormat;

    /**
     * Value of each hex digit by character code, -1 for a character that is no hex digit.
     */
    public static final int[] table;
    /**
     * codes and groupSizes are the same array as table, so a write through one is seen through all
     * three.
     */
    public static final int[] codes;
    public static final int[] groupSizes;

    static {
        // Built once: 128 slots cover ASCII, and each of 0-9, a-f and A-F gets its digit value.
        int[] digits = new int[128];
        Arrays.fill(digits, -1);
        for (int i = 0; i < 10; i++) {
            digits['0' + i] = i;
        }
        for (int i = 0; i < 6; i++) {
            digits['a' + i] = 10 + i;
            digits['A' + i] = 10 + i;
        }
        table = digits;
        codes = digits;
        groupSizes = digits;
    }

    /**
     * Null text or a null token gives the text back. An empty token is refused because
     * String.replace would put the value between every character. A null value deletes each token.
     */
    public static String replace(String text, String token, String value) {
        if (text == null || token == null || token.isEmpty()) {
            return text;
        }
        return text.replace(token, value == null ? "" : value);
    }

    public static String replaceToken(String text, String token, String value) {
        return replace(text, token, value);
    }

    public static String replacePlaceholder(String text, String token, String value) {
        return replace(text, token, value);
    }

    public static String format(String text, String token, String value) {
        return replace(text, token, value);
    }

    /**
     * Replaces every "$key$" of the template by the value of that key. Keys may be given bare
     * ("goal") or already wrapped ("$goal$").
     */
    public static String format(String template, Map params) {
        if (template == null || params == null) {
            return template;
        }
        // Each entry replaces in the result of the entries before it, in the map's order, so a
        // value holding another entry's token can itself be replaced later. Example: {goal=5} on
        // "Reach $goal$" gives "Reach 5".
        String result = template;
        for (Iterator it = params.entrySet().iterator(); it.hasNext();) {
            Map.Entry entry = (Map.Entry) it.next();
            String key = String.valueOf(entry.getKey());
            // A key that already starts with "$" is used as it stands, so it must carry its
            // closing "$" itself.
            String token = key.startsWith("$") ? key : "$" + key + "$";
            Object value = entry.getValue();
            result = replace(result, token, value == null ? "" : String.valueOf(value));
        }
        return result;
    }

    public static String formatMap(String template, Map params) {
        return format(template, params);
    }

    /**
     * A text that names a localized entry gives that entry; any other text is kept.
     */
    public static String format(String text) {
        return translate(text);
    }

    public static String translate(String message) {
        if (message == null) {
            return "";
        }
        // A null or empty text from AppHelper.getText means there is no entry, and the message
        // itself is shown.
        String text = AppHelper.getText(message);
        return text == null || text.isEmpty() ? message : text;
    }

    public static String format(double value, String pattern) {
        // English symbols make the output use "," for grouping and "." for decimals under every
        // device locale; DecimalFormat rounds half-even by default.
        DecimalFormat format = new DecimalFormat(pattern, DecimalFormatSymbols.getInstance(Locale.ENGLISH));
        return format.format(value);
    }

    /**
     * Short form for large amounts: 9,999 stays whole, 12,345 gives "12.3K", 2,500,000 "2.5M".
     */
    public static String format(long value) {
        // The unit is chosen on the magnitude and the sign is kept: -12,345 gives "-12.3K".
        // Math.abs(Long.MIN_VALUE) stays negative, so that one value takes the first branch.
        long abs = Math.abs(value);
        if (abs < 10000L) {
            return format((double) value, "#,###");
        }
        if (abs < 1000000L) {
            // '#' drops a zero fraction: 10,000 gives "10K", and 12,345 gives "12.3K".
            return format(value / 1000.0, "#,###.#") + "K";
        }
        if (abs < 1000000000L) {
            return format(value / 1000000.0, "#,###.#") + "M";
        }
        return format(value / 1000000000.0, "#,###.#") + "B";
    }

    public static String formatNumber(double value, String pattern) {
        return format(value, pattern);
    }

    public static String formatNumber(Number value, String pattern) {
        // A null number formats as 0.
        return format(value == null ? 0.0 : value.doubleValue(), pattern);
    }

    public static String formatNumber(long value) {
        return format((double) value, "#,###");
    }

    public static String formatPattern(double value, String pattern) {
        return format(value, pattern);
    }

    public static String formatAmount(double value, String pattern) {
        return format(value, pattern);
    }

    public static String formatAmount(long value) {
        return formatNumber(value);
    }

    public static String formatCount(double value, String pattern) {
        return format(value, pattern);
    }

    public static String formatWithPattern(double value, String pattern) {
        return format(value, pattern);
    }

    public static String pad(double value, String pattern) {
        return format(value, pattern);
    }

    public static String formatPlain(long value) {
        return formatNumber(value);
    }

    public static String toText(long value) {
        return formatNumber(value);
    }

    public static String iconKey(Object value) {
        if (value instanceof Number) {
            // Numbers get grouping, so 12345 becomes "12,345"; anything else, null included, goes
            // through String.valueOf.
            return formatNumber((Number) value, "#,###");
        }
        return String.valueOf(value);
    }

    public static String formatRank(int rank) {
        // 1234 gives "#1,234".
        return "#" + formatNumber(rank);
    }

    public static String concat(String text, int value) {
        return text + value;
    }

    public static String formatDate(Date date, String pattern) {
        // A new SimpleDateFormat is made on each call, so no instance is shared between threads;
        // English keeps month and day names fixed.
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(date);
    }

    /**
     * Clock form: "MM:SS" under an hour, else "H:MM:SS"; negative values count as 0.
     */
    public static String formatDuration(long seconds) {
        if (seconds < 0L) {
            seconds = 0L;
        }
        // Hours are not wrapped into days: 3725 gives "1:02:05", 90000 gives "25:00:00" and 125
        // gives "02:05".
        long hours = seconds / 3600L;
        long minutes = seconds % 3600L / 60L;
        long secs = seconds % 60L;
        if (hours > 0L) {
            return String.format(Locale.ENGLISH, "%d:%02d:%02d", hours, minutes, secs);
        }
        return String.format(Locale.ENGLISH, "%02d:%02d", minutes, secs);
    }

    /**
     * Hours, minutes and seconds with the locale's unit formats, e.g. "1h 5m 3s". Zero units are
     * left out (compact keeps only the two largest units); 0 seconds gives "0s".
     */
    public static String formatHms(long seconds, boolean compact) {
        if (seconds < 0L) {
            seconds = 0L;
        }
        // Example: 90061 is 1 day, 1 hour, 1 minute and 1 second, which gives "1d 1h 1m 1s" with
        // the fallback letters.
        long days = seconds / 86400L;
        long hours = seconds % 86400L / 3600L;
        long minutes = seconds % 3600L / 60L;
        long secs = seconds % 60L;
        StringBuilder sb = new StringBuilder();
        int parts = 0;
        long[] values = {days, hours, minutes, secs};
        String[] formats = {dayFormat, hourFormat, minuteFormat, secondFormat};
        String[] defaults = {"d", "h", "m", "s"};
        for (int i = 0; i < values.length; i++) {
            // Zero units are skipped before compact counts, so compact keeps the two largest
            // non-zero units: 86405 gives "1d 5s".
            if (values[i] == 0L || compact && parts >= 2) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(unit(values[i], formats[i], defaults[i]));
            parts++;
        }
        // Only 0 seconds leaves the builder empty, since any positive value has a non-zero unit.
        if (sb.length() == 0) {
            sb.append(unit(0L, secondFormat, "s"));
        }
        return sb.toString();
    }

    public static String formatTime(long seconds, boolean compact) {
        return formatHms(seconds, compact);
    }

    public static String formatSeconds(long seconds) {
        return formatHms(seconds, false);
    }

    // A unit format holding "$value$" gets the number there; any other text is a suffix.
    private static String unit(long value, String format, String fallback) {
        // With no locale format, the number takes the one-letter fallback, e.g. "5m". With a
        // format such as "$value$ min", 5 gives "5 min"; with "h", it gives "5h".
        if (format == null || format.isEmpty()) {
            return value + fallback;
        }
        if (format.contains("$value$")) {
            return replace(format, "$value$", String.valueOf(value));
        }
        return value + format;
    }

    public static String join(String separator, Iterable items) {
        StringBuilder sb = new StringBuilder();
        if (items == null) {
            return "";
        }
        for (Iterator it = items.iterator(); it.hasNext();) {
            // The separator is added only once the text is non-empty, so leading items that print
            // empty add none: "" and "a" joined by "," give "a".
            if (sb.length() > 0) {
                sb.append(separator);
            }
            sb.append(it.next());
        }
        return sb.toString();
    }

    public static String join(String separator, Object[] items) {
        return items == null ? "" : join(separator, Arrays.asList(items));
    }

    public static boolean isNumeric(String text) {
        if (text == null || text.isEmpty()) {
            return false;
        }
        // One leading minus is allowed, but not on its own. Character.isDigit also accepts
        // non-ASCII digits, and the length is not limited, so a true result does not mean the text
        // fits a long.
        int start = text.charAt(0) == '-' ? 1 : 0;
        if (start == text.length()) {
            return false;
        }
        for (int i = start; i < text.length(); i++) {
            if (!Character.isDigit(text.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Splits at each occurrence of the separator; empty parts are kept.
     */
    public static ArrayList split(String text, String separator) {
        ArrayList parts = new ArrayList();
        if (text == null) {
            return parts;
        }
        int start = 0;
        int index;
        // The separator must not be empty: indexOf would return start itself, and start would
        // never advance. "a,,b" gives [a, , b], and "a," gives [a, ].
        while ((index = text.indexOf(separator, start)) >= 0) {
            parts.add(text.substring(start, index));
            start = index + separator.length();
        }
        parts.add(text.substring(start));
        return parts;
    }

    /**
     * A comma separated list with each item trimmed; empty items and a null text give nothing.
     */
    public static ArrayList splitList(String text) {
        ArrayList items = new ArrayList();
        if (text == null) {
            return items;
        }
        // " a, ,b " gives [a, b].
        for (Object part : split(text, ",")) {
            String item = ((String) part).trim();
            if (!item.isEmpty()) {
                items.add(item);
            }
        }
        return items;
    }

    public static ArrayList parseList(String text) {
        return splitList(text);
    }

    /**
     * Copies the map with every value turned into text, keeping the key order.
     */
    public static LinkedHashMap toArgs(Map data) {
        LinkedHashMap args = new LinkedHashMap();
        if (data == null) {
            return args;
        }
        for (Iterator it = data.entrySet().iterator(); it.hasNext();) {
            Map.Entry entry = (Map.Entry) it.next();
            Object value = entry.getValue();
            // Keys pass through String.valueOf, so keys that print the same (1 and "1") share one
            // entry and the later value wins; null values become empty text.
            args.put(String.valueOf(entry.getKey()), value == null ? "" : String.valueOf(value));
        }
        return args;
    }

    public static LinkedHashMap normalize(Map data) {
        return toArgs(data);
    }

    public static String normalize(String text) {
        return text == null ? "" : text.trim();
    }

    public static JsonValue toJson(Map data) {
        // An object whose children are all strings, in the map's key order.
        JsonValue json = new JsonValue(JsonValue.ValueType.object);
        LinkedHashMap args = toArgs(data);
        for (Iterator it = args.entrySet().iterator(); it.hasNext();) {
            Map.Entry entry = (Map.Entry) it.next();
            json.addChild((String) entry.getKey(), new JsonValue((String) entry.getValue()));
        }
        return json;
    }

    /**
     * Chat text for a markup label: "[" starts a color tag there, so it is doubled.
     */
    public static String formatMessage(String text) {
        return text == null ? "" : text.replace("[", "[[");
    }

    public static String formatText(String text) {
        return formatMessage(text);
    }

    public static String toHex(byte[] bytes) {
        char[] hex = "0123456789abcdef".toCharArray();
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // The & 15 after the shift strips the sign bits of negative bytes, so -1 gives "ff".
            sb.append(hex[(b >> 4) & 15]).append(hex[b & 15]);
        }
        return sb.toString();
    }

    /**
     * Hex text to bytes, two digits a byte; a character that is no hex digit counts as 0.
     */
    public static byte[] decode(String hex) {
        // Length is halved rounding down, so an odd final character is ignored: "abc" gives one
        // byte, from "ab".
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) (digit(hex.charAt(2 * i)) << 4 | digit(hex.charAt(2 * i + 1)));
        }
        return bytes;
    }

    private static int digit(char c) {
        // Characters at 128 or above fall outside the table and count as 0, like any character
        // that is not a hex digit.
        int value = c < 128 ? table[c] : -1;
        return value < 0 ? 0 : value;
    }
}
