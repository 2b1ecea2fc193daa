/*
 * Collects services by class, by instance or through a ServiceProvider, then turns them into a
 * ServiceRegistry with build.
 */
package app.services;

import app.provider.ServiceProvider;

public interface ServiceRegistryBuilder {
  <T> ServiceRegistration register(Class<T> serviceClass);
  <T> ServiceRegistration register(T service);
  <T> ServiceRegistration register(ServiceProvider serviceProvider);
  ServiceRegistry build();
}
