/*
 * Builds a panel on a blue text-line background with a wrapped, centered waiting message above a
 * large countdown indicator that starts at zero.
 */
package app.replay;

import com.badlogic.gdx.utils.Align;
import com.kotcrab.vis.ui.widget.VisLabel;
import com.kotcrab.vis.ui.widget.VisTable;

import app.game.AppHelper;
import app.ui.CountdownLabel2;

public final class ApproveShotPanel extends VisTable {
      public final CountdownLabel2 waitIndicator;

      public ApproveShotPanel() {
            this.waitIndicator = new CountdownLabel2(0L, 0L, new VisLabel("", "b-xx-large"));
            var label = new VisLabel(AppHelper.getText("APPROVE_SHOT_WAIT"), "b-large");
            label.setAlignment(Align.center);
            label.setWrap(true);
            this.background("bg_text_line_blue");
            this.add(label).growX().row();
            this.add(this.waitIndicator).colspan(2).pad(32f);
            // The flag is changed before the refresh call, so that refresh already sees the
            // non-clock setting.
            this.waitIndicator.useClockFormat = false;
            this.waitIndicator.refresh(true);
            this.waitIndicator.timeLabel.setAlignment(Align.center);
      }
}
