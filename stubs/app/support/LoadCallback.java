// Stand-in for the AppLovin MAX SDK's ad load listener: only the members that the code calls.
package app.support;

public interface LoadCallback {
}
