// Stand-in for an AndroidX Credentials result callback (decompiled here as M.ResultCallback): type only: only the members that the code calls.
package M;

public interface ResultCallback {
}
