/*
 * Keeps one shared registry, built lazily, that finds startup component classes listed in an
 * application metadata bundle, creates each of them once and caches the results.
 * discoverComponents collects matching classes into pendingClasses and then calls
 * initializeComponent on each one. initializeComponent works depth-first: it creates a component's
 * dependencies before calling the component's own create method. One initializing set is shared
 * across that walk, and it is used to detect cycles. The instances map records which components
 * are already done.
 */
package app.startup;

import control.SdkNotInitializedException;

import android.content.Context;
import android.os.Bundle;
import android.os.Trace;

import androidx.datastore.preferences.protobuf.ApplaudAndTraceHelpers;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/** Registry holding instantiated {@link StartupComponent} graphs for startup bookkeeping. */
public final class ComponentRegistry {
  /**
   * Volatile, so the double-checked locking in getInstance never lets another thread see a
   * reference to a registry that is only partly built.
   */
  public static volatile ComponentRegistry instance;
  public static final Object lock = new Object();

  /**
   * Holds the application context rather than the caller's context, so the registry does not keep
   * a shorter-lived context alive.
   */
  public final Context appContext;
  /**
   * Classes found by discoverComponents. The set only grows, so a second discovery pass walks
   * every earlier class again, but the instances check skips the ones already created.
   */
  public final HashSet<Class<? extends StartupComponent>> pendingClasses;
  /**
   * Maps each component class to the object its create method returned. A key being present is
   * what marks that component as done.
   */
  public final HashMap<Class<? extends StartupComponent>, Object> instances;

  public ComponentRegistry(Context context) {
    this.appContext = context.getApplicationContext();
    this.pendingClasses = new HashSet<>();
    this.instances = new HashMap<>();
  }

  /**
   * Only the context passed on the very first call is used. Contexts passed on later calls are
   * ignored.
   */
  public static ComponentRegistry getInstance(Context context) {
    if (instance == null) {
      synchronized (lock) {
        if (instance == null) {
          instance = new ComponentRegistry(context);
        }
      }
    }
    return instance;
  }

  public final void discoverComponents(Bundle metaData) {
    // String resource holding the metadata value that marks startup components
    final String startupMeta = appContext.getString(2131755038);
    // A null bundle registers nothing. The marker string has already been read from resources by
    // this point.
    if (metaData == null) {
      return;
    }
    try {
      for (String key : metaData.keySet()) {
        // getString with a null default returns null for entries that are not strings, so those
        // keys never match the marker and are skipped.
        if (startupMeta.equals(metaData.getString(key, null))) {
          final Class<?> clazz = Class.forName(key);
          // Classes that load but do not implement StartupComponent are dropped without error. A
          // class that cannot be found is wrapped in SdkNotInitializedException.
          if (StartupComponent.class.isAssignableFrom(clazz)) {
            @SuppressWarnings("unchecked")
            var component = (Class<? extends StartupComponent>) clazz;
            pendingClasses.add(component);
          }
        }
      }
      // One set is used for the whole pass. Each component is removed from it once it has been
      // created successfully.
      final var initializing = new HashSet<Class<? extends StartupComponent>>();
      for (var component : pendingClasses) {
        initializeComponent(component, initializing);
      }
    } catch (ClassNotFoundException e) {
      throw new SdkNotInitializedException(e);
    }
  }

  public final void initializeComponent(Class<? extends StartupComponent> component, HashSet<Class<? extends StartupComponent>> initializing) {
    final boolean tracing = ApplaudAndTraceHelpers.q();
    try {
      if (tracing) {
        ApplaudAndTraceHelpers.d(component.getSimpleName());
      }
      // Example: A depends on B and B depends on A. A is added to the set, B is added, then B asks
      // for A, which is still in the set, so this throws. The enclosing frame's catch wraps the
      // error in SdkNotInitializedException.
      if (initializing.contains(component)) {
        throw new IllegalStateException(
          "Cannot initialize " + component.getName() + ". Cycle detected."
        );
      }
      if (!instances.containsKey(component)) {
        initializing.add(component);
        try {
          // Needs a no-argument constructor. Reflection failures, dependency failures and create
          // failures are all wrapped by the catch below.
          final StartupComponent instance = component.getDeclaredConstructor().newInstance();
          final List<?> dependencies = instance.dependencies();
          if (!dependencies.isEmpty()) {
            for (Object entry : dependencies) {
              @SuppressWarnings("unchecked")
              var dependency = (Class<? extends StartupComponent>) entry;
              // Dependencies that are already in the cache are skipped, so a component shared by
              // several others is created once.
              if (!instances.containsKey(dependency)) {
                initializeComponent(dependency, initializing);
              }
            }
          }
          // Runs only after every dependency has an entry in instances.
          final Object result = instance.create(appContext);
          initializing.remove(component);
          instances.put(component, result);
        } catch (Throwable e) {
          throw new SdkNotInitializedException(e);
        }
      } else {
        instances.get(component);
      }
    } finally {
      // Runs on every path: cache hit, success, or exception.
      Trace.endSection();
    }
  }
}
