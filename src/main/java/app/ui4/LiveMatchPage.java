/*
 * A screen that lists live matches under a segmented rule filter: an "All" entry whose key is
 * empty, plus one entry per ball rule. build creates the selector and the scroll pane, cancels any
 * pending refresh task and asks for the first list. requestLiveMatches sends "ListLiveMatch" with
 * the chosen rule and the place and match ids from matchSelections, and ResultListHandler handles
 * the reply. clearViews disposes every LiveMatchPanel before emptying the list.
 */
package app.ui4;

import app.game.AppHelper;
import app.game.UiFactory;
import app.game2.ConfigAdapter;
import app.game3.GameController;
import app.network.handlers.OnlineSessionClient;
import app.ui.ButtonGridTable;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.Timer;
import app.locale.Localizer;

import java.util.Iterator;
import java.util.Set;
import com.badlogic.gdx.utils.Align;

public final class LiveMatchPage extends GameScreen {
  /**
   * Its keys are sent as the "placeId" array and its values as the "matchId" array, both encoded
   * as longs.
   */
  public final LruCache matchSelections = new LruCache();
  /**
   * Holds the old pane's scroll offset captured in build, or null when no pane existed yet.
   */
  public Float savedScrollY;
  public Timer.Task refreshTask;
  public String selectedRule;
  public ButtonGridTable ruleSelector;
  public VerticalGroup matchList;
  public ScrollPane matchScroll;

  public LiveMatchPage(HomeScreen home) {
    super("LiveMatch", home);
  }

  public final void requestLiveMatches(boolean initial) {
    // Nothing is requested while the screen has no stage.
    if (this.stage != null) {
      JsonValue request = new JsonValue();
      String rule = this.selectedRule;
      // A null or empty rule, as with the "All" entry, sends no rule field, so no rule filter is
      // applied.
      if (rule != null && !rule.isEmpty()) {
        request.add("rule", this.selectedRule);
      }

      LruCache selections = this.matchSelections;
      Set placeIds = selections.keySet();
      JsonValue.ValueType longArray = JsonValue.ValueType.longArray;
      request.add("placeId", placeIds, longArray, new ConfigAdapter(6));
      request.add("matchId", selections.values(), longArray, new MatchInputHelper(0));
      // The request is skipped if the game instance is null.
      OnlineSessionClient client = (OnlineSessionClient)GameController.getInstance();
      if (client != null) {
        // The initial flag goes both to the handler and to enqueueRequest.
        client.enqueueRequest("ListLiveMatch", request, new ResultListHandler(this, initial), initial);
      }
    }
  }

  @Override
  public final void build() {
    super.build();
    ButtonGridTable selector = new ButtonGridTable();
    UiFactory.applySegmentedControlStyle(selector);
    this.ruleSelector = selector;
    selector.addListener(new RefreshOnChangeListener(this));
    selector = this.ruleSelector;
    String allLabel = AppHelper.getText("ALL");
    TextureAtlas.AtlasRegion region = AppHelper.findRegion2("icon_rule_all_small");
    Drawable allIcon;
    if (region == null) {
      allIcon = null;
    } else {
      allIcon = new TextureRegionDrawable(region);
    }

    // The "All" entry uses the empty key and is selected first; the false argument selects it
    // without firing a change event.
    selector.addEntry("", allIcon, allLabel);
    this.ruleSelector.setSelected("", false);
    String[] rules = AppHelper.ballNames;
    int index = 0;

    for(int length = rules.length; index < length; ++index) {
      String rule = rules[index];
      Drawable icon = AppHelper.getDrawable2("icon_rule_" + rule + "_small");
      String name = Localizer.translate("RULE.", rule);
      selector.addEntry(rule, icon, name);
    }

    this.matchList = new VerticalGroup().top().space(8.0F).grow();
    ScrollPane.ScrollPaneStyle style = new ScrollPane.ScrollPaneStyle();
    Drawable background = AppHelper.tintNamedDrawable("bg_panel@01", new Color(-1));
    // Sets 16 px of inner padding on each side of the panel background.
    background.setTopHeight(16.0F);
    background.setLeftWidth(16.0F);
    background.setBottomHeight(16.0F);
    background.setRightWidth(16.0F);
    style.background = background;
    ScrollPane oldScroll = this.matchScroll;
    Float scrollY;
    if (oldScroll == null) {
      scrollY = null;
    } else {
      // The offset must be read here, before matchScroll is replaced by the new pane just below.
      scrollY = oldScroll.getScrollY();
    }

    this.savedScrollY = scrollY;
    ScrollPane scroll = new ScrollPane(this.matchList, style);
    this.matchScroll = scroll;
    // Only vertical scrolling is allowed.
    scroll.setScrollingDisabled(true, false);
    this.stage.addActor(this.ruleSelector);
    this.stage.addActor(this.matchScroll);
    Timer.Task task = this.refreshTask;
    if (task != null) {
      task.cancel();
      this.refreshTask = null;
    }

    // Read from the selector, which was set to "" above, so the first request carries no rule.
    this.selectedRule = (String)this.ruleSelector.selectedKey;
    this.requestLiveMatches(true);
  }

  @Override
  public final void clearViews() {
    super.clearViews();
    // Each panel is disposed before the children are cleared, because clearChildren only detaches
    // them.
    Iterator iterator = this.matchList.getChildren().iterator();

    while(iterator.hasNext()) {
      Actor actor = (Actor)iterator.next();
      if (actor instanceof LiveMatchPanel) {
        ((LiveMatchPanel)actor).dispose();
      }
    }

    this.matchList.clearChildren();
  }

  @Override
  public final void layoutContent(boolean force) {
    ButtonGridTable selector = this.ruleSelector;
    ScrollPane scroll = this.matchScroll;
    // In the isInactive layout the selector stands as a 260-wide column on the left and the pane
    // fills the rest, ending 17 px from the right edge. For a world width of 1920, the pane is
    // 1920-260-48+7 = 1619 wide.
    if (AppHelper.isInactive()) {
      UiFactory.setOrientation(selector, 1);
      selector.setWidth(260.0F);
      scroll.setSize(AppHelper.getWorldWidth() - selector.getWidth() - 48.0F + 7.0F, AppHelper.getWorldHeight() - this.header.getHeight() - 32.0F);
      scroll.setPosition((float)(AppHelper.getWorldWidth() - 17), 16.0F, Align.bottomRight);
      float x = 15.0F;
      float y = scroll.getY();
      selector.setPosition(x, scroll.getHeight() / 2.0F + y, Align.left);
    } else {
      UiFactory.setOrientation(selector, 2);
      selector.setPosition(AppHelper.getCenterX(), 15.0F, Align.bottom);
      // In the other layout the selector sits at the bottom center and the pane takes the full
      // width minus 36, starting just above the selector.
      scroll.setSize(AppHelper.getWorldWidth() - 36, AppHelper.getWorldHeight() - this.header.getHeight() - this.ruleSelector.getHeight() - 48.0F + 2.0F);
      scroll.setPosition(18.0F, this.ruleSelector.getHeight() + 32.0F - 6.0F);
    }

  }
}
