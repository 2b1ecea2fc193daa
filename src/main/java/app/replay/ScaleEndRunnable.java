/*
 * Ends a star fill or empty animation by removing its temporary image and calling endBusy on the
 * bar's owner, matching the beginBusy in StarImage.setFilled.
 */
package app.replay;

import com.badlogic.gdx.scenes.scene2d.ui.Image;

public final class ScaleEndRunnable implements Runnable {
      /**
       * Only selects a switch branch; both values run the same steps.
       */
      public final int kind;
      public final StarImage star;
      public final Image image;

      public ScaleEndRunnable(StarImage star, Image image, int kind) {
            this.kind = kind;
            this.star = star;
            this.image = image;
      }

      @Override
      public void run(){
          switch(kind) {
              case 0 : {
                        this.image.remove();
                        this.star.bar.owner.endBusy();
                        break;
                  }
              default : {
                      this.image.remove();
                      this.star.bar.owner.endBusy();

              }
          }
       }
}
