package app.services;

/**
 * One registration of a service builder.
 */
public interface ServiceRegistration {
}
