package app.components;

import app.messaging.JsonReader2;

/**
 * Builds one component from the container of the components it depends on.
 */
public interface ValueHandler {
    Object create(JsonReader2 container);
}
