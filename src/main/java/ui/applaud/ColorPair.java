package ui.applaud;

/**
 * Two colours (hex "#RRGGBBAA") that an applause banner's text uses together.
 */
public final class ColorPair {
    public final String first;
    public final String second;

    public ColorPair(String first, String second) {
        this.first = first;
        this.second = second;
    }
}
