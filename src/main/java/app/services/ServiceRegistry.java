package app.services;

/**
 * The services a registry builder produced.
 */
public interface ServiceRegistry {
}
