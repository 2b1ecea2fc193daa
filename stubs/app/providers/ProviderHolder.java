// Stand-in for the holder of an AndroidX Credentials request in the credentials code (credentials), under the name the code gives it.
package app.providers;

public class ProviderHolder {
    private final Object request;

    public ProviderHolder(Object request) {
        this.request = request;
    }

    public Object request() {
        return request;
    }
}
