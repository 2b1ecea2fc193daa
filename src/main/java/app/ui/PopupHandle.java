/*
 * An immutable pair that holds a ResultForwarder and a DisposableRegistry together and has no
 * behaviour of its own.
 */
package app.ui;

import app.dispatch.DisposableRegistry;
import app.game.ResultForwarder;

public final class PopupHandle {
  public final ResultForwarder handle;
  public final DisposableRegistry listener;

  public PopupHandle(ResultForwarder handle, DisposableRegistry listener) {
    super();
    this.handle = handle;
    this.listener = listener;
  }
}
