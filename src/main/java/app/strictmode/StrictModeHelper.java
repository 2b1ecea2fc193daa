/*
 * Turns off StrictMode's unsafe intent launch check on the given VmPolicy builder and returns the
 * builder for chaining.
 */
package app.strictmode;

import android.os.StrictMode;

public abstract class StrictModeHelper {
  public static StrictMode.VmPolicy.Builder allowUnsafeIntentLaunch(
      StrictMode.VmPolicy.Builder builder) {
    return builder.permitUnsafeIntentLaunch();
  }
}
