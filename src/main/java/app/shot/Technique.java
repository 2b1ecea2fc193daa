package app.shot;

import app.task.AbstractPoolMatch;

import java.util.HashMap;

/**
 * A shot technique, identified by its code.
 */
public interface Technique {
  /**
   * Shared registry keyed by getCode(); interface fields are implicitly static and final.
   */
  java.util.HashMap techniques = new HashMap();

  String getCode();
  boolean matches(final java.util.LinkedList contacts,
      final java.util.LinkedHashSet potBallIds,
      final AbstractPoolMatch table);
}
