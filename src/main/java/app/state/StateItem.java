package app.state;

import app.drm.DrmRequest;

public final class StateItem implements StateEntry {
  public final DrmRequest source;

  public StateItem(DrmRequest source) {
    this.source = source;
  }

  @Override
  public final int getType() {
    // Constant type tag; every instance returns this same value, whatever its source.
    return 1718776947;
  }
}
