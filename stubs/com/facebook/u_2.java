// Stand-in for the Facebook SDK's com.facebook.FacebookServiceException (obfuscated u_2): the request error it carries: only the members that the code calls.
package com.facebook;

public class u_2 extends n_2 {
    public final RequestError a;

    public u_2(RequestError a, String message) {
        super(message);
        this.a = a;
    }

    /** com.facebook.FacebookRequestError: error code text, type and code. */
    public static final class RequestError {
        public final String d;
        public final Object b;
        public final String type;

        public RequestError(String d, String type, Object b) {
            this.d = d;
            this.type = type;
            this.b = b;
        }

        public String a() {
            return type;
        }
    }
}
