// Stand-in for the Chartboost SDK's network request base (sends nothing here) (decompiled here as ads.core.BaseBidRequest): only the members that the code calls.
package ads.core;

import java.security.NoSuchAlgorithmException;
import app.work.RigidBody;

public class BaseBidRequest implements Runnable {
    public final String context;
    public final String state;
    public final RequestService service;
    public final int deviceContext;
    public final RequestState state2;
    public RequestPayload payload;
    public final int format;

    public BaseBidRequest(String context, String state, RequestService service, int deviceContext, RequestState state2, RequestPayload payload) {
        this(context, state, service, deviceContext, state2, payload, 0);
    }

    public BaseBidRequest(String context, String state, RequestService service, int deviceContext, RequestState state2, RequestPayload payload, int format) {
        this.context = context;
        this.state = state;
        this.service = service;
        this.deviceContext = deviceContext;
        this.state2 = state2;
        this.payload = payload;
        this.format = format;
    }

    /** The parsed response; here there is never one. */
    public RigidBody parseResponse(PlayerBinder result) {
        return new RigidBody(21, null, null);
    }

    /** The request to send; here nothing is sent. */
    public Object buildRequest() throws NoSuchAlgorithmException {
        return null;
    }

    @Override
    public void run() {
    }
}
