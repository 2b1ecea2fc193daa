/*
 * Contract for any object that can report a name string.
 */
package app.error2;

public interface Named {
  String getName();
}
