/*
 * Holds a web message that is either a string (type 0) or a byte array (type 1), together with its
 * message ports. getString returns the string for type 0 and throws IllegalStateException for any
 * other type. The byte constructor rejects a null array but does not store it, leaving stringData
 * null.
 */
package web.messaging;

import app.work.AdSessionConfig;

import java.util.Objects;

public final class WebMessageData {
    public final AdSessionConfig[] messagePorts;
    public final int dataType;
    public final String stringData;

    public final String getString() {
        int type = dataType;
        // For type 1 the message reads "Wrong data accessor type detected. ArrayBuffer expected,
        // but got String"; any other non-zero type says Unknown.
        if (type != 0) {
            String typeName;
            switch (type) {
                case 0:
                    typeName = "String";
                    break;
                case 1:
                    typeName = "ArrayBuffer";
                    break;
                default:
                    typeName = "Unknown";
                    break;
            }
            throw new IllegalStateException("Wrong data accessor type detected. ".concat(typeName.concat(" expected, but got ").concat("String")));
        }
        return stringData;
    }

    public WebMessageData(String str, AdSessionConfig[] messagePorts) {
        stringData = str;
        dataType = 0;
        this.messagePorts = messagePorts;
    }

    public WebMessageData(byte[] bytes, AdSessionConfig[] messagePorts) {
        // A null array throws NullPointerException here, before any field is set.
        Objects.requireNonNull(bytes);
        stringData = null;
        dataType = 1;
        this.messagePorts = messagePorts;
    }
}
