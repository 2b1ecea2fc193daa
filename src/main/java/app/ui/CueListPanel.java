/*
 * Popup that lists the player's cues as CueCards in a vertical scroll pane, with the selected cue
 * first. The other cues that are available or lent follow, sorted by MissionComparator. The
 * constructor registers the panel as a session listener. invoke refreshes a card's background when
 * cue state changes. stageChanged disposes the cards and unregisters the listener once the panel
 * leaves the stage. The show and hide actions slide the panel by its own height.
 */
package app.ui;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Disposable;

import app.game.AppHelper;
import app.game.UiFactory;
import app.game2.Cue;
import app.game2.CueData;
import app.game2.GameSession;
import app.game2.SaveableModule;
import app.game2.StateHandler;
import app.game3.DepotData;
import app.game3.GameController;
import app.progression.NetworkAction;
import app.replay.ActionCallback2;
import app.replay.DispatchTask;
import app.sorting.MissionComparator;

import java.util.Collections;
import java.util.LinkedList;
import com.badlogic.gdx.utils.Align;

public final class CueListPanel extends Popup implements StateHandler {
  public final Table cueTable = new Table().top();
  public final DepotData context;

  public CueListPanel(DepotData context, PopupButton globals, boolean isBattleMode) {
    super(globals);
    this.context = context;
    defaults().space(8f);
    background(AppHelper.getDrawable2("bg_bottom_bar"));
    cueTable.defaults().space(8f);
    Button closeButton = UiFactory.createImageButtonByName("btn_bottom_bar_close", new DispatchTask(this, 14));
    // The negative top pad raises the close button above the panel's top edge.
    add(closeButton).padTop(-56f).row();
    Cue selectedCue = UiFactory.selectCue(context);
    CueCard selectedCard = new CueCard(context, selectedCue, isBattleMode, false);
    // The cue is stored as the user object so invoke can find this card by identity.
    selectedCard.setUserObject(selectedCue);
    applyBackground(selectedCard, selectedCue);
    cueTable.defaults().space(8f);
    cueTable.add(selectedCard).growX().row();
    LinkedList<Cue> availableCues = new LinkedList<>();
    for (Cue cue : Cue.registry.values()) {
      CueData cueData = context.getCueData(cue);
      if (cueData == null) continue;
      if(cueData.isAvailable() || cueData.isLending())
        availableCues.add(cue);
    }
    // Removing the selected cue keeps it from being listed twice, and it never gets a USE button.
    availableCues.remove(selectedCue);
    Collections.sort(availableCues, new MissionComparator(context, 1));
    for (Cue cue : availableCues) {
      CueCard card = new CueCard(context, cue, isBattleMode, false);
      card.setUserObject(cue);
      applyBackground(card, cue);
      // In battle mode no card gets a USE button.
      if (!isBattleMode) {
        card.footer.add(UiFactory.createTextButton(AppHelper.getText("USE"), "btn_blue_glass", new NetworkAction(context, cue, new ActionCallback2(this, 9), 1))).growX();
      }
      cueTable.add(card).growX().row();
    }
    // Packing first gives the table the height used to size the scroll pane.
    cueTable.pack();
    ScrollPane scrollPane = new ScrollPane(cueTable);
    scrollPane.setScrollingDisabled(true, false);
    // For example, a world height of 1000 caps the pane at 600, and a 400-high table shrinks it to
    // 400; when inactive the cap is 520.
    add(scrollPane).height(Math.min(AppHelper.isInactive() ? 520f : AppHelper.getWorldHeight() * 0.6f, cueTable.getHeight())).growX().expandY().top().pad(8f);
    pack();
    ((GameController) context.session).addListener(context, this);
  }

  @Override
  public void invoke(GameSession session, Object module, Object key, Object listener, Object function) {
    DepotData data = (DepotData) module;
    String string = (String) key;
    if (string == null) return;
    // Only these three keys affect the card backgrounds, so other changes are ignored.
    if (!string.equals("activeCue") && !string.equals("cueEnergy") && !string.equals("cueAutoReplenish")) return;
    Cue cue = ((CueData) listener).cueType;
    for (Actor actor : cueTable.getChildren()) {
      // Cards are matched by reference against the cue of the changed CueData.
      if (actor.getUserObject() != cue) continue;
      CueCard card = (CueCard) actor;
      applyBackground(card, cue);
      break;
    }
  }

  @Override
  public Action createHideAction() {
    return Actions.moveBy(0f, -getHeight(), 0.2f);
  }

  @Override
  public Action createShowAction() {
    // Puts the top-left corner at the origin so the panel starts below the screen and slides up
    // into view.
    setPosition(0f, 0f, Align.topLeft);
    return Actions.moveBy(0f, getHeight(), 0.2f);
  }

  @Override
  public void reposition() {
    // Off stage there is nothing to lay out; clearing actions stops any slide before the panel is
    // pinned to the bottom at full world width.
    if (getStage() == null) return;
    clearActions();
    setWidth(AppHelper.getWorldWidth());
    setPosition(0f, 0f, Align.bottomLeft);
  }

  public void applyBackground(CueCard card, Cue cue) {
    // The currently selected cue gets the @02 background and every other cue gets @01.
    card.background(cue == UiFactory.selectCue(context) ? "bg_content@02" : "bg_content@01");
  }

  @Override
  public void stageChanged() {
    super.stageChanged();
    // Cleanup runs only when the panel leaves the stage, so the listener added in the constructor
    // is removed exactly then.
    if (getStage() != null) return;
    for (Actor actor : cueTable.getChildren()) {
      if (!(actor instanceof Disposable)) continue;
      ((Disposable) actor).dispose();
    }
    SaveableModule module = context;
    ((GameController) module.session).removeListener(module, this);
  }
}
