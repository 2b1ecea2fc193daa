/*
 * Declares a final scene2d Group subclass that adds no members.
 */
package app.ui4;

import com.badlogic.gdx.scenes.scene2d.Group;

public final class PlainGroup extends Group {
}
