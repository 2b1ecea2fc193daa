/*
 * Banner whose refresh packs it to its preferred size, sets its origin at its top centre and
 * places that top-centre point at (0, -58).
 */
package app.ui4;

import app.ui.NotificationBanner;
import com.badlogic.gdx.utils.Align;

public final class TopAnchoredDialog extends NotificationBanner {

@Override
public final void refresh(){
  pack();
  
  // 2 is the top alignment
  setOrigin(2);
  
  setPosition(
    0.0F,
    -58.0F,
    Align.top
  );
}
}
