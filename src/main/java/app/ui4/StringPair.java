package app.ui4;

public final class StringPair {
    public String first;
    public String second;
}
