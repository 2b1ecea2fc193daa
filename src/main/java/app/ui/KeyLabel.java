/*
 * Key with a display label. Equality and hashing use only the key, so two instances with the same
 * key are equal even if their labels differ, and toString returns the label.
 */
package app.ui;

public final class KeyLabel {
  public final Object key;
  public final String label;

  public KeyLabel(String label, Object resourceType) {
    this.label = label;
    this.key = resourceType;
  }

  @Override
  public boolean equals(Object obj) {
    if (!(obj instanceof KeyLabel)) return false;
    Object _key = ((KeyLabel) obj).key;
    return _key.equals(this.key);
  }

  @Override
  public final int hashCode() {
    return
      key.hashCode();
  }

  @Override
  public String toString() {
    return label;
  }
}
