// Stand-in for Firebase's component factory of a given value (com.google.firebase.components.Component.of's
// factory): it hands out the value it was made with.
package components;

import app.components.ValueHandler;
import app.messaging.JsonReader2;

public final class InstanceFactory implements ValueHandler {
    public final Object instance;

    public InstanceFactory(Object instance) {
        this.instance = instance;
    }

    @Override
    public Object create(JsonReader2 container) {
        return instance;
    }
}
