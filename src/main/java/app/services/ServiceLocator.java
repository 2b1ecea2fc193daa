package app.services;

import java.lang.reflect.InvocationTargetException;
import java.util.List;

/**
 * Strategy for locating services.
 */
public interface ServiceLocator {
  <T> T getService(Class<T> serviceClass);
  <T> T getServiceOrNull(Class<T> serviceClass)
      throws IllegalAccessException, InstantiationException, InvocationTargetException;
  <T> List<T> getAllServices(Class<T> serviceClass)
      throws IllegalAccessException, InstantiationException, InvocationTargetException;
  <T> boolean hasService(Class<T> serviceClass);
}
