// Stand-in for an ad SDK's window insets handler of its full-screen activity: only the members that the code calls.
package app.ads.dispatch;

public class InsetsHandler {
    public void refresh() {
    }
}
