// Stand-in for AndroidX Activity's obfuscated internal androidx.activity.i_2 (activity): holds a runnable waiting to run. Members the code calls only.
package androidx.activity;

public class i_2 {
    /** The pending runnable, or null. */
    public Runnable b;
}
