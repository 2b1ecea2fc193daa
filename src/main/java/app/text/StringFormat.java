package app.text;

/**
 * Small string helpers: joining parts into messages and asset keys, centring offsets for layout,
 * unit directions of the spin wheel, and the names of the rule enums as the match JSON writes
 * them (call and cushion requirements, turn actions).
 */
public final class StringFormat {

    private static final String[] REQUIREMENTS = {null, "none", "anyBall", "finalBall"};
    private static final String[] TURN_ACTIONS = {null, "shot", "audit", "decide"};

    private StringFormat() {}

    // ---- joining ----

    public static String concat(Object... parts) {
        StringBuilder builder = new StringBuilder();
        for (Object part : parts) {
            builder.append(part);
        }
        return builder.toString();
    }

    public static String join(Object... parts) {
        return concat(parts);
    }

    public static String format(Object... parts) {
        return concat(parts);
    }

    /** prefix + value + suffix. */
    public static String format(int value, String prefix, String suffix) {
        return prefix + value + suffix;
    }

    public static String format(long value, String prefix, String suffix) {
        return prefix + value + suffix;
    }

    public static String surround(Object... parts) {
        return concat(parts);
    }

    /** prefix + value + suffix. */
    public static String surround(int value, String prefix, String suffix) {
        return prefix + value + suffix;
    }

    public static String prefixed(String prefix, Object value) {
        return prefix + value;
    }

    public static String prefixWith(String prefix, Object value) {
        return prefix + value;
    }

    /** prefix + index + suffix, e.g. a placeholder token such as "<%p0>". */
    public static String wrapIndex(int index, String prefix, String suffix) {
        return prefix + index + suffix;
    }

    // ---- layout ----

    /** The position that centres size within total, counted from start. */
    public static float offsetToCenter(float total, float size, float divisor, float start) {
        return start + (total - size) / divisor;
    }

    public static float offsetMid(float total, float size, float divisor, float start) {
        return offsetToCenter(total, size, divisor, start);
    }

    public static float centerAlign(float total, float size, float divisor, float start) {
        return offsetToCenter(total, size, divisor, start);
    }

    /** Direction 0 up, 1 right, 2 down, 3 left, as a unit vector. */
    public static float angleX(int direction) {
        return (float) Math.round(Math.cos(Math.PI / 2 - direction * Math.PI / 2));
    }

    public static float angleY(int direction) {
        return (float) Math.round(Math.sin(Math.PI / 2 - direction * Math.PI / 2));
    }

    public static float toX(int direction) {
        return angleX(direction);
    }

    public static float toY(int direction) {
        return angleY(direction);
    }

    // ---- rule enums ----

    private static int parseName(String[] names, String name, String type) {
        if (name == null) {
            throw new NullPointerException("Name is null");
        }
        for (int index = 1; index < names.length; index++) {
            if (names[index].equals(name)) {
                return index;
            }
        }
        throw new IllegalArgumentException("No enum constant " + type + "." + name);
    }

    /** 1 none, 2 anyBall, 3 finalBall. */
    public static int parseCallRequirement(String name) {
        return parseName(REQUIREMENTS, name, "CallReq");
    }

    public static int parseCushionRequirement(String name) {
        return parseName(REQUIREMENTS, name, "CushionReq");
    }

    public static int callShot(String name) {
        return parseCallRequirement(name);
    }

    public static int cushionRule(String name) {
        return parseCushionRequirement(name);
    }

    /** The name of a requirement code; 0 gives null. */
    public static String formatCallRequirement(int code) {
        return REQUIREMENTS[code];
    }

    public static String formatCushionRequirement(int code) {
        return REQUIREMENTS[code];
    }

    public static String formatCallReq(int code) {
        return formatCallRequirement(code);
    }

    public static String formatCushionReq(int code) {
        return formatCushionRequirement(code);
    }

    /** 1 shot, 2 audit, 3 decide. */
    public static int parseTurnAction(String name) {
        return parseName(TURN_ACTIONS, name, "TurnAction");
    }

    public static String formatTurnAction(int code) {
        return TURN_ACTIONS[code];
    }

    /** A shot mode: PLACE 1, AIM 2, NONE 3, or the number itself. */
    public static int parseMode(String value) {
        switch (value) {
            case "PLACE": return 1;
            case "AIM": return 2;
            case "NONE": return 3;
            default: return Integer.parseInt(value);
        }
    }

    public static int parseLimit(String value) {
        return Integer.parseInt(value);
    }
}
