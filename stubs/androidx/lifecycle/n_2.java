// Stand-in for AndroidX Lifecycle's obfuscated internal androidx.lifecycle.n_2 (a lifecycle owner handed to the ad views): only the members that the code calls.
package androidx.lifecycle;

public class n_2 {
}
