// Stand-in for an obfuscated Play services sign-in internal (R8-renamed): the main-thread runnable
// that the sign-in loader (app.signin.GoogleSignInLoader, itself never built by the game) posts
// its result with. The sign-in stand-in delivers nothing through it.
package app.cue;

public class CueType implements Runnable {
    public final int kind;
    public final Object loader;
    public final Object result;

    public CueType(int kind, Object loader, Object result) {
        this.kind = kind;
        this.loader = loader;
        this.result = result;
    }

    @Override
    public void run() {
    }
}
