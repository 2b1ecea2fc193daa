package app.model;

import app.dispatch.JsonSerializable;

/** Base of the saved data records: each writes itself with toJson. */
public abstract class JsonModel implements JsonSerializable {

    /**
     * A one-line text value: the escapes \n, \t, \r and \\ become the characters they
     * stand for; any other backslash is kept as it is.
     */
    public static String parseValue(String text) {
        if (text == null || text.indexOf('\\') < 0) {
            return text;
        }
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '\\' && i + 1 < text.length()) {
                char next = text.charAt(i + 1);
                if (next == 'n' || next == 't' || next == 'r' || next == '\\') {
                    sb.append(next == 'n' ? '\n' : next == 't' ? '\t' : next == 'r' ? '\r' : '\\');
                    i++;
                    continue;
                }
            }
            sb.append(c);
        }
        return sb.toString();
    }
}
