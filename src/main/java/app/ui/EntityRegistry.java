/*
 * Abstract scene2d Group that implements DialogRefresher and holds one static map shared by every
 * subclass.
 */
package app.ui;

import com.badlogic.gdx.scenes.scene2d.Group;

import java.util.HashMap;

public abstract class EntityRegistry extends Group implements DialogRefresher {
    public static final HashMap entries = new HashMap<>();
}
