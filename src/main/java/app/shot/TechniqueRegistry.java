/*
 * Looks up shot techniques by code in the shared map on Technique and fills it with five
 * BuiltinTechnique instances on first use.
 */
package app.shot;

import app.text.StringFormat;

import java.util.HashMap;

public abstract class TechniqueRegistry {
  static {
    // Touching the table initializes the Technique interface.
    final HashMap techniques = Technique.techniques;
  }

  public static Technique getTechnique(final String code) {
    final HashMap techniques = Technique.techniques;
    // The built-ins are added only while the map is empty, so a technique registered earlier
    // through registerTechnique stops them from being added.
    if (techniques.isEmpty()) {
      synchronized (Technique.class) {
        registerTechnique(new BuiltinTechnique(1));
        registerTechnique(new BuiltinTechnique(4));
        registerTechnique(new BuiltinTechnique(3));
        registerTechnique(new BuiltinTechnique(2));
        registerTechnique(new BuiltinTechnique(0));
      }
    }
    final Technique res = (Technique) techniques.get(code);
    // An unknown code raises IllegalArgumentException instead of returning null.
    if (res == null) {
      throw new IllegalArgumentException(StringFormat.concat("Technique ", code, " not found"));
    }
    return res;
  }

  public static void registerTechnique(final Technique technique) {
    Technique.techniques.put(technique.getCode(), technique);
  }
}
