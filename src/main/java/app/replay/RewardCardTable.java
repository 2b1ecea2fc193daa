/*
 * Builds a callout table for a tutorial screen: an optional yellow title, a centred message and an
 * optional row of buttons, each of which dispatches action 3 with its StringTriple. The callout is
 * anchored at position using the alignment named by alignName, and updateMessage re-sizes and
 * re-anchors it whenever the text changes.
 */
package app.replay;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.kotcrab.vis.ui.widget.VisLabel;
import com.kotcrab.vis.ui.widget.VisTable;

import app.game.AppHelper;
import app.game.UiFactory;

import java.util.Iterator;
import java.util.LinkedList;

public final class RewardCardTable extends VisTable {
   public final TutorialPlayScreen owner;
   public final VisLabel messageLabel = new VisLabel("", "m-b-medium");
   public final Vector2 position;
   public final int align;

   public RewardCardTable(TutorialPlayScreen owner, String alignName, String title, String message, LinkedList<StringTriple> buttons, Vector2 position) {
      super();
      this.owner = owner;
      this.position = position;
      // The same alignment is passed to createCallOut and used as the anchor in updateMessage.
      this.align = UiFactory.alignFromName(alignName);
      this.defaults().pad(8.0F);
      this.background(UiFactory.createCallOut(this.align));
      if (title != null && !title.isEmpty()) {
         Label titleLabel = new VisLabel(AppHelper.getText(title), "b-large", new Color(Color.YELLOW));
         titleLabel.setAlignment(1);
         this.add(titleLabel).growX().row();
      }

      this.messageLabel.setAlignment(1);
      this.add(this.messageLabel).grow().row();
      boolean empty = buttons.isEmpty();
      if (!empty) {
         Table buttonTable = new VisTable();
         buttonTable.defaults().pad(8.0F);
         Iterator iterator = buttons.iterator();

         while (iterator.hasNext()) {
            StringTriple button = (StringTriple)iterator.next();
            // first is a text key looked up through AppHelper.getText; third goes to
            // createTextButton as given.
            String buttonText = AppHelper.getText(button.first);
            DispatchTask2 action = new DispatchTask2(3, this, button);
            buttonTable.add(UiFactory.createTextButton(buttonText, button.third, action)).size(180.0F, 68.0F);
         }

         this.add(buttonTable).growX().row();
      }

      // A card with no buttons is untouchable, so touches pass through to the actors beneath it.
      this.setTouchable(!empty ? Touchable.enabled : Touchable.disabled);
      this.updateMessage(message);
   }

   public final void updateMessage(String message) {
      this.messageLabel.setText(AppHelper.getText(message));
      // pack must run before setPosition so the alignment anchor uses the new size; with a centre
      // alignment, for example, the card's centre stays on position however long the text grows.
      this.pack();
      this.setPosition(this.position.x, this.position.y, this.align);
   }
}
