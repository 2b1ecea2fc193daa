package app.resource;

/**
 * A cached resource: found under its key, and released when evicted.
 */
public interface Resource {
    Object getKey();

    void release();
}
