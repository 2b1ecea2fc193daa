/*
 * Holds a Pixmap together with a byte array. Both fields are final and set once.
 */
package app.game;

import com.badlogic.gdx.graphics.Pixmap;

public final class PixmapData {

   public final Pixmap pixmap;
   public final byte[] data;

   public PixmapData(Pixmap pixmap, byte[] data) {
      this.pixmap = pixmap;
      this.data = data;
   }

}
