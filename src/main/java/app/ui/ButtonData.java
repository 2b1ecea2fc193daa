/*
 * Mutable icon and caption pair that describes one button of a grid table.
 */
package app.ui;

import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

public final class ButtonData {
  public Drawable icon;
  public String text;
}
