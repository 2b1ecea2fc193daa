// Stand-in for the Facebook SDK's token state helper (obfuscated c2.b_2): only the member that the code calls.
package c2;

public final class b_2 {
    private b_2() {
    }

    /** Whether a current, unexpired access token exists: never here. */
    public static boolean o() {
        return false;
    }
}
