package androidx.recyclerview.widget;

import java.util.HashMap;

/**
 * String and map building helpers that the shrinker pulled out of the game's code and parked in
 * this package, plus the Facebook login request code.
 */
public final class StringHelpers {
    private StringHelpers() {
    }

    /** The request code of a Facebook callback kind: kind 1 is the log-in, 0xface (64206) on. */
    public static int a(int kind) {
        return 0xface + kind - 1;
    }

    /** {@code prefix + line + middle + text}, as in "..., line 12: text". */
    public static String i(int line, String prefix, String middle, String text) {
        return prefix + line + middle + text;
    }

    /** A number behind its sign text, e.g. "+" and 5 give "+5". */
    public static String j(long amount, String sign) {
        return sign + amount;
    }

    /** A builder holding both strings. */
    public static StringBuilder m(String first, String second) {
        return new StringBuilder().append(first).append(second);
    }

    /** A builder holding the five strings in order. */
    public static StringBuilder n(String a, String b, String c, String d, String e) {
        return new StringBuilder().append(a).append(b).append(c).append(d).append(e);
    }

    /** A new map holding one entry. */
    public static HashMap o(String key, Object value) {
        HashMap map = new HashMap();
        map.put(key, value);
        return map;
    }
}
