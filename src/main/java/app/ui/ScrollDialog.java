/*
 * A dialog that shows a ShopPanel3 for the given card's cue inside a scroll pane with a fixed-size
 * cell.
 */
package app.ui;

import app.game.AppHelper;
import app.ui4.ShopPanel3;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public final class ScrollDialog extends BaseDialog {
   public final CueCard content;

   public ScrollDialog(CueCard view, String title) {
      super(title, true);
      this.content = view;
   }

   public final void populateContent(Table table) {
      ScrollPane pane = new ScrollPane(new ShopPanel3(this.content.cue));
      Cell cell = table.add(pane);
      // The pane cell is 900x500 when AppHelper.isInactive is true and 580x720 otherwise.
      boolean inactive = AppHelper.isInactive();
      if (inactive) {
         float width = 900.0F;
         float height = 500.0F;
         cell.size(width, height);
      } else {
         float width = 580.0F;
         float height = 720.0F;
         cell.size(width, height);
      }

      Cell buttonCell = this.getButtonsCell();
      // The buttons cell loses its padding.
      buttonCell.pad(0.0F);
   }
}
