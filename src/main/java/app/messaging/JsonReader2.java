package app.messaging;

import java.util.Set;

/**
 * Hands out the components a component factory depends on.
 */
public interface JsonReader2 {
    Object get(Class type);

    Set getAll(Class type);
}
