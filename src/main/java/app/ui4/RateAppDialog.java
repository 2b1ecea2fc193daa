/*
 * Modal rate-app prompt: a centred panel with a title, a subtitle and two buttons, Rate and Remind
 * Later, each running a RateAppAction that shares the "RateApp" preferences. Texts come from keys
 * under "RATE_APP_NOW.", and sizeChanged keeps the panel centred when the backdrop is resized.
 */
package app.ui4;

import app.game.AppHelper;
import app.progression.ThrowingRunnable;
import app.ui.ModalBackdrop;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.kotcrab.vis.ui.VisUI;
import com.kotcrab.vis.ui.widget.VisImageTextButton;
import com.kotcrab.vis.ui.widget.VisLabel;
import com.kotcrab.vis.ui.widget.VisTable;
import com.badlogic.gdx.utils.Align;

public final class RateAppDialog extends ModalBackdrop {
   public final VisTable content;

   public RateAppDialog() {
      this.content = new VisTable();
      VisTable panel = this.content;
      panel.defaults().pad(16.0F);
      panel.setBackground("bg_feedback");
      Table header = new VisTable();
      header.defaults().space(16.0F);
      header.add(new VisLabel(localize("TITLE"), "b-large", Integer.valueOf(-2554369), Integer.valueOf(1428885247)))
         .maxWidth(680.0F)
         .row();
      Label subtitle = new VisLabel(localize("SUBTITLE"), "m-b-x-medium");
      subtitle.setAlignment(1);
      header.add(subtitle).maxWidth(680.0F).row();
      panel.add(header).row();
      // Both actions get this one Preferences object, so the time written by Remind Later goes
      // into the "RateApp" store.
      Preferences preferences = Gdx.app.getPreferences("RateApp");
      Table buttons = new VisTable();
      // uniform() gives both buttons cells of the same size.
      buttons.defaults().uniform().space(16.0F);
      buttons.add(
         createButton("send_gift", "RATE", "btn_green_glass", new RateAppAction(this, preferences, 0))
      )
         .growX();
      buttons.add(
         createButton("ic_later", "REMIND_LATER", "btn_gray_glass", new RateAppAction(this, preferences, 1))
      )
         .growX();
      panel.add(buttons).growX();
      panel.pack();
      this.addActor(panel);
      panel.setPosition(AppHelper.getCenterX(), AppHelper.getCenterY(), Align.center);
   }

   public static VisImageTextButton createButton(String icon, String textKey, String styleName, ThrowingRunnable action) {
      // The skin style is copied, so setting imageUp changes only this button and leaves the
      // shared skin style alone.
      VisImageTextButton.VisImageTextButtonStyle style = new VisImageTextButton.VisImageTextButtonStyle(
         VisUI.getSkin().get(styleName, VisImageTextButton.VisImageTextButtonStyle.class)
      );
      style.imageUp = AppHelper.getDrawable2(icon);
      VisImageTextButton button = new VisImageTextButton(localize(textKey), style);
      // The label width is capped at 200 pixels, with 8 pixels of padding left of the text and 12
      // to its right.
      button.getLabelCell().maxWidth(200.0F).expandX().padRight(12.0F).padLeft(8.0F);
      AppHelper.addClickAction(button, action, false);
      return button;
   }

   public static String localize(String key) {
      return AppHelper.getText("RATE_APP_NOW.".concat(key));
   }

   @Override
   public final void sizeChanged() {
      super.sizeChanged();
      VisTable panel = this.content;
      // content is still null if this runs before the constructor assigns it, so centring is
      // skipped then.
      if (panel == null) {
         return;
      }
      panel.setPosition(this.getWidth() / 2.0F, this.getHeight() / 2.0F, Align.center);
   }
}
