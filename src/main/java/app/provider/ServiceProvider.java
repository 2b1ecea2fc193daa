package app.provider;

/**
 * Makes a service from the registry it is registered in.
 */
public interface ServiceProvider {
    Object provide(Object services);
}
