/*
 * A horizontal group that can be used wherever a ScreenLayer is expected, with no members of its
 * own.
 */
package app.ui;

import app.game.ScreenLayer;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;

public final class HorizontalRow extends HorizontalGroup implements ScreenLayer
{
}
