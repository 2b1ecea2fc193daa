/*
 * State entry wrapping a stream format; getType always returns one fixed code.
 */
package app.state;

import app.media.StreamFormat;

public final class StateItem implements StateEntry {
  public final StreamFormat source;

  public StateItem(StreamFormat source) {
    this.source = source;
  }

  @Override
  public final int getType() {
    return 1718776947;
  }
}
