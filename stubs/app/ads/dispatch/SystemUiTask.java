// Stand-in for an ad SDK's system UI step runnable of its full-screen activity: only the members that the code calls.
package app.ads.dispatch;

public class SystemUiTask implements Runnable {
    public final int kind;

    public SystemUiTask(int kind) {
        this.kind = kind;
    }

    @Override
    public void run() {
    }
}
