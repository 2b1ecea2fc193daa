package app.game;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * Despite its name, it accepts a host name only when the captured default verifier does.
 */
public final class AcceptAllHostnames implements HostnameVerifier {

    // Host names are checked by the verifier that was the default when this one was made.
    private final HostnameVerifier defaultVerifier = HttpsURLConnection.getDefaultHostnameVerifier();

    @Override
    public final boolean verify(String hostname, SSLSession session) {
        return defaultVerifier.verify(hostname, session);
    }

}
