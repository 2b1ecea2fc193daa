/*
 * Builds a grid of buttons from keyed entries and moves a highlight image onto the selected one.
 * addEntry records entries in insertion order and invalidates the table. Each layout pass clears
 * all children and rebuilds the buttons, the separators and the key-to-button map from the
 * entries. It then puts the highlight back behind them and repositions it. The layingOut flag
 * blocks the invalidate calls that this rebuilding itself causes. setSelected stores the key, and
 * updateHighlight restyles every button's label and fades, moves or resizes the highlight to match
 * the selected cell.
 */
package app.ui;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.CellEx;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.kotcrab.vis.ui.widget.VisButton;
import com.kotcrab.vis.ui.widget.VisImage;
import com.kotcrab.vis.ui.widget.VisLabel;
import com.kotcrab.vis.ui.widget.VisTable;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;

import app.game.AppHelper;
import app.replay.DispatchTask2;

// Table of selectable buttons with a moving highlight
public class ButtonGridTable extends VisTable {
  /**
   * Iteration order here is the order the buttons are laid out in; putting an existing key again
   * replaces its data but keeps its position.
   */
  public final LinkedHashMap<Object, ButtonData> entries = new LinkedHashMap<>();
  /**
   * The CellEx templates are applied to each icon, label or separator cell as createButton and
   * layout add it.
   */
  public final CellEx iconCell = new CellEx();
  public final CellEx labelCell = new CellEx();
  public final CellEx separatorCell = new CellEx();
  public Label.LabelStyle labelStyle, selectedLabelStyle;
  public int wrapMode; // 1: Row
  /**
   * Any other value gives no row breaks and no separators, and every cell gets growX only.
   */
  public int layoutMode; // 1: rows, 2: growing columns
  public Drawable iconSeparator, rowSeparator, columnSeparator;
  /**
   * Rebuilt on every layout; updateHighlight looks up the selected key here, so it only finds
   * buttons made by the latest layout.
   */
  public final HashMap<Object, VisButton> buttons = new HashMap<>();
  public Object selectedKey;
  public VisImage highlight;
  /**
   * True only while layout runs, so invalidate ignores the calls made as children are removed and
   * added.
   */
  public boolean layingOut = false;

  /**
   * Invalidating makes the next validation run layout, which creates the button for the new entry.
   */
  public void addEntry(Object key, Drawable icon, String label) {
    ButtonData entry = new ButtonData();
    entry.icon = icon;
    entry.text = label;
    entries.put(key, entry);
    invalidate();
  }

  @Override
  public void invalidate() {
    // Without this, clearChildren and add inside layout would invalidate the table again and queue
    // an endless relayout.
    if (layingOut) return;
    super.invalidate();
  }

  /**
   * The click action dispatches a task that carries this table and the key. Children are added in
   * this order: icon, optional separator, label, which updateHighlight relies on.
   */
  public VisButton createButton(Object key, ButtonData entry) {
    VisButton button = new VisButton();
    AppHelper.addClickAction(button, new DispatchTask2(5, this, key), false);
    if (entry.icon != null) {
      Image image = new Image(entry.icon);
      iconCell.apply(button.add(image));
    }
    // A label appears only for non-empty text, so a button with text and no icon never gets an
    // icon separator.
    if (entry.text != null && !entry.text.isEmpty()) {
      if (entry.icon != null) {
        if (iconSeparator != null) {
          Cell<Image> separator = button.add(new Image(iconSeparator)).pad(0f).space(0f);
          separatorCell.apply(separator);
          if (wrapMode == 1) button.row();
        }
        // In wrap mode 1 the label starts a new row below the icon.
        if (wrapMode == 1) button.row();
      }
      Label label = labelStyle == null ? new VisLabel(entry.text) : new VisLabel(entry.text, labelStyle);
      label.setAlignment(1);
      Cell<Label> labelCell = button.add(label);
      this.labelCell.apply(labelCell);
    }
    return button;
  }

  @Override
  public void layout() {
    layingOut = true;
    clearChildren();
    buttons.clear();
    LinkedList<Image> separators = new LinkedList<>();
    for (Map.Entry<Object, ButtonData> entry : entries.entrySet()) {
      Object key = entry.getKey();
      // A button has already been added after the first entry, so separators go between entries
      // and never before the first one.
      if (hasChildren()) {
        if (layoutMode == 1) row();
        // In rows mode the separator takes a full row of its own between two button rows.
        if (layoutMode == 1 && rowSeparator != null) {
          Image image = new Image(rowSeparator);
          separators.add(image);
          separatorCell.apply(add(image).pad(0f).space(0f));
          row();
        } else if (layoutMode == 2 && columnSeparator != null) {
          Image image = new Image(columnSeparator);
          separators.add(image);
          separatorCell.apply(add(image).pad(0f).space(0f));
        }
      }
      VisButton actor = createButton(key, entry.getValue());
      buttons.put(key, actor);
      Cell<VisButton> cell = add(actor);
      if (layoutMode == 2) cell.grow();
      else cell.growX();
      // Every separator made so far is sent back on each pass, so they are drawn beneath the
      // buttons.
      for (Image separator : separators) {
        separator.toBack();
      }
    }
    // Computes the column widths and row heights that updateHighlight reads next.
    super.layout();
    if (highlight != null) {
      // clearChildren removed the highlight, so it is added again at index 0 to draw behind the
      // buttons without becoming a table cell.
      addActorAt(0, highlight);
      updateHighlight(true);
    }
    layingOut = false;
  }

  @Override
  public void pack() {
    // Runs layout first so the cells exist before the preferred size is measured, then invalidates
    // so the next validation rebuilds.
    layout();
    super.pack();
    invalidate();
  }

  /**
   * A null key fades the highlight out.
   */
  public void setSelected(Object key, boolean animate) {
    selectedKey = key;
    updateHighlight(animate);
  }

  public void updateHighlight(boolean animate) {
    if (highlight == null) return;
    // A key with no button, including one whose entry is absent, is treated like no selection.
    Button button = selectedKey == null ? null : buttons.get(selectedKey);
    for (Button button2 : buttons.values()) {
      int i = 0;
      for (Actor actor : button2.getChildren()) {
        // Only the first three children are checked, which covers the icon, separator and label
        // that createButton can add.
        if (i++ >= 3) break;

        boolean isImage = actor instanceof Image;
        if (actor instanceof Label) {
          if (button2 == button) {
            if (selectedLabelStyle != null) {
              ((Label) actor).setStyle(selectedLabelStyle);
            }
          } else {
            if (labelStyle != null) {
              ((Label) actor).setStyle(labelStyle);
            }
          }
        }
      }
    }
    // Stops any running highlight animation so it cannot fight the new target.
    highlight.clearActions();
    if (button == null) {
      if (animate) {
        highlight.addAction(Actions.alpha(0f, 0.2f));
      } else {
        highlight.setColor(1f, 1f, 1f, 0f);
      }
    } else {
      // For example, if the table is 300 high with two rows of 100 and row 1 is selected, y goes
      // to 100, then 300 - (100 + 50 + 100) = 50, so the highlight spans 50 to 150 with y pointing
      // up.
      Cell cell = getCell(button);
      int column = cell.getColumn(), row = cell.getRow();
      float bottom = getHeight(), width = getColumnWidth(column), height = getRowHeight(row);
      // The last column or row has no trailing space to subtract.
      if (column < getColumns() - 1)
        width -= cell.getSpaceRight(); // Exclude the spacing from the highlight
      if (row < getRows() - 1) height -= cell.getSpaceBottom();
      float totalWidth = 0f, totalHeight = 0f;
      for (int i = 0; i < getColumns(); i++)
        totalWidth += getColumnWidth(i); // Ignores row/column spanning
      for (int i = 0; i < getRows(); i++) totalHeight += getRowHeight(i);
      float x = 0f, y = 0f;
      for (int i = 0; i < column; i++) x += getColumnWidth(i);
      for (int i = 0; i < row; i++) y += getRowHeight(i);
      x += (getWidth() - totalWidth) / 2f; // Offset for the centered grid
      y = bottom - (y + (getHeight() - totalHeight) / 2f + height);
      // All three tweens run together over 0.2 seconds, so fade, move and resize finish at once.
      if (animate) {
        highlight.addAction(
          Actions.parallel(Actions.alpha(1f, 0.2f), Actions.moveTo(x, y, 0.2f), Actions.sizeTo(width, height, 0.2f))
        );
      } else {
        highlight.setColor(1f, 1f, 1f, 1f);
        highlight.setPosition(x, y);
        highlight.setSize(width, height);
      }
    }
  }
}
