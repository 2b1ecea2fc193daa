/*
 * Group whose abandoned flag VisUI's focus handling can query through isAbandoned.
 */
package app.ui4;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.kotcrab.vis.ui.FocusContainer;

public class FocusGroup extends Group implements FocusContainer {
    public boolean abandoned;

    public FocusGroup() {
    }

    @Override
    public boolean isAbandoned() {
        return this.abandoned;
    }
}
