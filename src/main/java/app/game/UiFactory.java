/*
 * Builds scene2d and VisUI widgets, popups and drawables for the game screens through static
 * helpers, and maps configuration strings to interpolations, alignment bits and click actions.
 * Most helpers fetch skin fonts, drawables and localized text through AppHelper, often attach a
 * click action with AppHelper.addClickAction, and return the widget for the caller to place. The
 * popup helpers createClaimPopup and showLevelUp assemble overlay content, start its entry
 * animations and add the overlay to the game stage themselves. Several helpers build on one
 * another: addScrollableSection and createClaimPopup fill the cell returned by addRewardSection,
 * createRewardRow feeds addRewardItems, and addUseButton expects the array that createClaimPopup
 * returns. The lookup tables are filled once in the static initializer and read by
 * interpolationByName and alignFromName.
 */
package app.game;

import app.ui.ButtonGridTable;
import app.ui.RewardCard;
import app.ui.AttributeTable;
import app.ui.IconLabel;
import app.ui.VideoImageTextButton;
import app.ui.ArenaImage;
import app.ui.ModalBackdrop;
import app.ui4.LoadingScreen;
import app.replay.DispatchTask;
import app.replay.DispatchTask2;
import app.replay.ResultHandler;
import app.replay.ActionCallback;
import app.progression.ThrowingRunnable;
import app.progression.ThrowingConsumer;
import app.progression.ServerAction;
import app.progression.MultiAction;
import app.progression.TransitionAction;
import app.progression.SessionAction;
import app.progression.OtpRequestAction;
import app.dispatch.DisposableRegistry;
import app.dispatch.TextFormat;
import app.ui2.DispatchRunnable;
import app.error.StringUtil;
import app.game2.GameSession;
import app.game2.Reward;
import app.game2.Resource;
import app.game2.Schedule;
import app.game2.AchievementGroup;
import app.game2.Cue;
import app.game2.CueData;
import app.game2.CueSpec;
import app.game2.Rarity;
import app.game2.ChestReward;
import app.game3.GameController;
import app.game3.DepotData;
import ads.PurchaseStore;
import app.store.ItemEntry;
import app.anim.AnimatedDrawable;
import app.reward.RewardRowConfig;
import app.graphics.CallOutDrawable;
import enums.ArrayFactory;
import app.locale.Localizer;
import app.text.StringFormat;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.BaseDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.JsonValue;
import com.kotcrab.vis.ui.VisUI;
import com.kotcrab.vis.ui.widget.VisButton;
import com.kotcrab.vis.ui.widget.VisImage;
import com.kotcrab.vis.ui.widget.VisImageButton;
import com.kotcrab.vis.ui.widget.VisImageTextButton;
import com.kotcrab.vis.ui.widget.VisLabel;
import com.kotcrab.vis.ui.widget.VisTable;
import com.kotcrab.vis.ui.widget.VisTextButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import com.badlogic.gdx.utils.Align;

public abstract class UiFactory {
  /**
   * Maps each configuration name to a libGDX Interpolation instance; interpolationByName throws
   * for any name missing here.
   */
  public static final HashMap INTERPOLATIONS = new HashMap();
  /**
   * Reverse of INTERPOLATIONS, keyed by instance, so if two names refer to the same instance only
   * one name is kept, chosen by HashMap iteration order.
   */
  public static final HashMap INTERPOLATION_NAMES = new HashMap();
  /**
   * Maps the nine alignment names to scene2d Align bit sets; alignFromName throws for any other
   * name.
   */
  public static final HashMap ALIGN_BY_NAME;
  /**
   * Reverse of ALIGN_BY_NAME; the nine bit sets are distinct, so each maps back to exactly one
   * name.
   */
  public static final HashMap ALIGN_NAMES;
  /**
   * Passed to CallOutDrawable by createCallOut as the vertical index array of the bottom call-out.
   */
  public static final int[] CALLOUT_EDGE_INDICES;
  /**
   * Given to CallOutDrawable in every createCallOut branch: as the horizontal array for top and
   * bottom call-outs and the vertical array for left and right ones.
   */
  public static final int[] CALLOUT_CORNER_INDICES;

  static {
    INTERPOLATIONS.put("linear", Interpolation.linear);
    INTERPOLATIONS.put("smooth", Interpolation.smooth);
    INTERPOLATIONS.put("smooth2", Interpolation.smooth2);
    INTERPOLATIONS.put("smoother", Interpolation.smoother);
    INTERPOLATIONS.put("fade", Interpolation.fade);
    INTERPOLATIONS.put("pow2", Interpolation.pow2);
    INTERPOLATIONS.put("pow2In", Interpolation.pow2In);
    INTERPOLATIONS.put("slowFast", Interpolation.slowFast);
    INTERPOLATIONS.put("pow2Out", Interpolation.pow2Out);
    INTERPOLATIONS.put("fastSlow", Interpolation.fastSlow);
    INTERPOLATIONS.put("pow2InInverse", Interpolation.pow2InInverse);
    INTERPOLATIONS.put("pow2OutInverse", Interpolation.pow2OutInverse);
    INTERPOLATIONS.put("pow3", Interpolation.pow3);
    INTERPOLATIONS.put("pow3In", Interpolation.pow3In);
    INTERPOLATIONS.put("pow3Out", Interpolation.pow3Out);
    INTERPOLATIONS.put("pow3InInverse", Interpolation.pow3InInverse);
    INTERPOLATIONS.put("pow3OutInverse", Interpolation.pow3OutInverse);
    INTERPOLATIONS.put("pow4", Interpolation.pow4);
    INTERPOLATIONS.put("pow4In", Interpolation.pow4In);
    INTERPOLATIONS.put("pow4Out", Interpolation.pow4Out);
    INTERPOLATIONS.put("pow5", Interpolation.pow5);
    INTERPOLATIONS.put("pow5In", Interpolation.pow5In);
    INTERPOLATIONS.put("pow5Out", Interpolation.pow5Out);
    INTERPOLATIONS.put("sine", Interpolation.sine);
    INTERPOLATIONS.put("sineIn", Interpolation.sineIn);
    INTERPOLATIONS.put("sineOut", Interpolation.sineOut);
    INTERPOLATIONS.put("exp10", Interpolation.exp10);
    INTERPOLATIONS.put("exp10In", Interpolation.exp10In);
    INTERPOLATIONS.put("exp10Out", Interpolation.exp10Out);
    INTERPOLATIONS.put("exp5", Interpolation.exp5);
    INTERPOLATIONS.put("exp5In", Interpolation.exp5In);
    INTERPOLATIONS.put("exp5Out", Interpolation.exp5Out);
    INTERPOLATIONS.put("circle", Interpolation.circle);
    INTERPOLATIONS.put("circleIn", Interpolation.circleIn);
    INTERPOLATIONS.put("circleOut", Interpolation.circleOut);
    INTERPOLATIONS.put("elastic", Interpolation.elastic);
    INTERPOLATIONS.put("elasticIn", Interpolation.elasticIn);
    INTERPOLATIONS.put("elasticOut", Interpolation.elasticOut);
    INTERPOLATIONS.put("swing", Interpolation.swing);
    INTERPOLATIONS.put("swingIn", Interpolation.swingIn);
    INTERPOLATIONS.put("swingOut", Interpolation.swingOut);
    INTERPOLATIONS.put("bounce", Interpolation.bounce);
    INTERPOLATIONS.put("bounceIn", Interpolation.bounceIn);
    INTERPOLATIONS.put("bounceOut", Interpolation.bounceOut);

    // The table is inverted only after it is complete, so every registered instance gets a name.
    Iterator interpolationIterator = INTERPOLATIONS.entrySet().iterator();

    while (interpolationIterator.hasNext()) {
      Map.Entry interpolationEntry = (Map.Entry) interpolationIterator.next();
      INTERPOLATION_NAMES.put((Interpolation) interpolationEntry.getValue(), (String) interpolationEntry.getKey());
    }

    // Each name below is an OR of the Align bits; for example topRight is 2 | 16 = 18.
    ALIGN_BY_NAME = new HashMap();
    ALIGN_NAMES = new HashMap();
    // scene2d Align bits: center 1, top 2, bottom 4, left 8, right 16
    ALIGN_BY_NAME.put("topLeft", 2 | 8);
    ALIGN_BY_NAME.put("top", 2);
    ALIGN_BY_NAME.put("topRight", 2 | 16);
    ALIGN_BY_NAME.put("left", 8);
    ALIGN_BY_NAME.put("center", 1);
    ALIGN_BY_NAME.put("right", 16);
    ALIGN_BY_NAME.put("bottomLeft", 4 | 8);
    ALIGN_BY_NAME.put("bottom", 4);
    ALIGN_BY_NAME.put("bottomRight", 4 | 16);
    // The reverse map turns an Align int back into its name, e.g. 18 back to topRight.
    Iterator alignIterator = ALIGN_BY_NAME.entrySet().iterator();

    while (alignIterator.hasNext()) {
      Map.Entry alignEntry = (Map.Entry) alignIterator.next();
      ALIGN_NAMES.put((Integer) alignEntry.getValue(), (String) alignEntry.getKey());
    }

    CALLOUT_EDGE_INDICES = new int[]{26, 28};
    CALLOUT_CORNER_INDICES = new int[]{12, 14, 33, 35};
  }

  public static ButtonGridTable createSegmentedControl() {
    ButtonGridTable control = new ButtonGridTable();
    Label.LabelStyle selectedStyle = new Label.LabelStyle();
    selectedStyle.font = AppHelper.getFont2("b-x-medium");
    selectedStyle.fontOutlineColor = new Color(-2144596737);
    control.iconCell.padRight(4.0F);
    control.labelCell.padLeft(4.0F);
    control.labelStyle = new Label.LabelStyle(AppHelper.getFont2("b-x-medium"), new Color(-827003137));
    control.invalidate();
    control.selectedLabelStyle = selectedStyle;
    control.highlight = new VisImage("fg_segmented_control@03");
    // Disabled so the highlight image never takes touch events away from the segments.
    control.highlight.setTouchable(Touchable.disabled);
    control.invalidate();
    control.background("bg_segmented_control@03");
    control.defaults().pad(0.0F, 24.0F, 0.0F, 24.0F).grow();
    return control;
  }

  public static VisTextButton createTextButton(String text, String styleName, ThrowingRunnable action) {
    VisTextButton button = new VisTextButton(text, styleName);
    AppHelper.addClickAction(button, action, false);
    return button;
  }

  /**
   * Like createTextButton with a leading skin icon, padded 8 on both sides of the icon and after
   * the label.
   */
  public static VisImageTextButton createImageTextButton(String iconName, String text, String styleName, ThrowingRunnable action) {
    VisImageTextButton button = new VisImageTextButton(text, styleName, AppHelper.getDrawable2(iconName));
    button.getImageCell().padRight(8.0F).padLeft(8.0F);
    button.getLabelCell().padRight(8.0F);
    AppHelper.addClickAction(button, action, false);
    return button;
  }

  /**
   * Turns an action type code and its string arguments into a runnable: ArrayFactory.typeFor maps
   * the code to a case 0 to 6, and any other result gives null, so callers must allow for a null
   * action. Arguments are read by position; a null or empty list leads to the argument-free form
   * of each action.
   */
  public static ThrowingRunnable createAction(GameSession session, int actionType, ArrayList args) {
    switch (ArrayFactory.typeFor(actionType)) {
      case 0:
        String target = null;
        if (args != null && !args.isEmpty()) {
          target = (String) args.iterator().next();
        }

        return new ServerAction(target, 2);
      case 1:
        return new TransitionAction(AppHelper.currentScreen, 1);
      case 2:
        if (args != null && !args.isEmpty()) {
          // Argument 0 is matched against selling ignoring case, any other text giving false;
          // argument 1 must name a Resource.
          boolean selling = "selling".equalsIgnoreCase((String) args.get(0));
          Resource resource = Resource.valueOf((String) args.get(1));
          // For cards with a third argument a cue name is tried first, and only when no cue has
          // that name is it read as a Rarity, so a cue and a rarity with the same name resolve to
          // the cue.
          if (resource.equals(Resource.card) && args.size() > 2) {
            Cue cue = Cue.byName((String) args.get(2));
            if (cue != null) {
              return new DispatchTask2(13, session, cue);
            }

            Rarity rarity = Rarity.valueOf((String) args.get(2));
            return new DispatchTask2(10, session, rarity);
          } else {
            return new MultiAction(resource, selling);
          }
        } else {
          return new MultiAction();
        }
      case 3:
        Object reference = null;
        if (args != null && !args.isEmpty()) {
          String code = (String) args.iterator().next();
          // The code is looked up as a Schedule first, and as an AchievementGroup only when no
          // schedule is found.
          Schedule schedule = Schedule.findByCode(code);
          reference = schedule == null ? AchievementGroup.findByCode(code) : schedule;
        }

        return new MultiAction(reference, 3);
      case 4:
        if (args != null && !args.isEmpty()) {
          String rule = (String) args.iterator().next();

          // Errors while applying the rule are reported through handleError and do not stop the
          // method: the transition below is returned either way.
          try {
            ((GameApp) AppHelper.game).setRule(rule, true);
          } catch (Exception e) {
            AppHelper.handleError(true, e);
          }
        }

        return new TransitionAction(AppHelper.currentScreen, 0);
      case 5:
        return new TransitionAction(AppHelper.currentScreen, 2);
      case 6:
        return new TransitionAction(AppHelper.currentScreen, 3);
      default:
        return null;
    }
  }

  /**
   * Fills a button with an icon label and makes it pop in: transform is enabled so scaling affects
   * drawing, and the scale grows from 0 to 1 over 0.3 seconds. setOrigin comes after setWidth so
   * the center origin uses the 200 pixel width.
   */
  public static void initPopButton(VisButton button, String iconName, String textKey) {
    button.add((new IconLabel(AppHelper.getText(textKey), iconName, "b-medium")));
    button.setTransform(true);
    button.setScale(0.0F);
    button.addAction(Actions.sequence(Actions.scaleTo(1.0F, 1.0F, 0.3F)));
    button.setWidth(200.0F);
    button.setOrigin(1);
  }

  /**
   * Adds two claim buttons that both feed onClaim: a plain CLAIM button dispatching it through
   * DispatchTask, and a video button whose MultiAction wraps it in a ResultForwarder.
   */
  public static void addClaimButtons(Table table, ThrowingConsumer onClaim) {
    Actor claimButton = createTextButton(AppHelper.getText("CLAIM"), "btn_blue_glass", new DispatchTask(onClaim, 24));
    table.add(claimButton);
    // Named claimButton so it can be found by name in the table's hierarchy.
    claimButton.setName("claimButton");
    String doubleText = AppHelper.getText("CLAIM_X2");
    MultiAction doubleAction = new MultiAction(new ResultForwarder(onClaim, 1), 4);
    VideoImageTextButton doubleButton = new VideoImageTextButton(doubleText, "btn_green_glass");
    AppHelper.addClickAction(doubleButton, doubleAction, false);
    table.add(doubleButton);
  }

  /**
   * Appends one card per reward to row in list order, descending into chest rewards so their
   * contents appear inline with the same config. Only rewards whose isRandom(session) returns true
   * pass the inner loop; the rest are skipped. A null or empty list adds nothing.
   */
  public static void addRewardItems(GameSession session, HorizontalGroup row, List rewards, RewardRowConfig config) {
    if (rewards != null && !rewards.isEmpty()) {
      Iterator iterator = rewards.iterator();

      while (true) {
        while (true) {
          Reward reward;
          do {
            if (!iterator.hasNext()) {
              return;
            }

            reward = (Reward) iterator.next();
          } while (!reward.isRandom(session));

          // A chest adds no card of its own; its nested rewards are added recursively, so a chest
          // holding two rewards contributes two cards.
          if (reward instanceof ChestReward) {
            addRewardItems(session, row, ((ChestReward) reward).rewards, config);
          } else {
            RewardCard card;
            if (config.simple) {
              card = RewardCard.createSimple(session, reward);
            } else {
              card = RewardCard.create(session, reward);
            }

            card.setScale(0.6F);
            // The same drawable from config goes onto every card, so all cards in the row share
            // one blink animation instance.
            AnimatedDrawable blink = (AnimatedDrawable) config.animation;
            Container blinkContainer = new Container(new Image(blink));
            card.contentStack.add(blinkContainer);
            // The blink starts through an action on the card, 0.3 seconds after the card begins
            // acting on a stage.
            card.addAction(Actions.delay(0.3F, Actions.run(new AnimationStarter(blink, 0))));
            // The container fixes the slot at 320 while the negative padding shrinks the width the
            // row reserves for it: 320 - 64 - 64 = 192 per card.
            row.addActor((new Container(card)).size(320.0F).pad(-64.0F));
          }
        }
      }
    }
  }

  /**
   * For money, finds the first PurchaseStore.queue entry whose value equals amount and shows that
   * entry's price with pattern #,###.## followed by its currency. With no match, and for every
   * other resource, the plain formatted number is returned. Example: money 500 with a queued entry
   * of value 500 shows that entry's price, not 500.
   */
  public static String formatAmount(Resource resource, int amount) {
    if (resource == Resource.money) {
      ItemEntry match = null;
      Iterator iterator = PurchaseStore.queue.iterator();

      while (iterator.hasNext()) {
        ItemEntry entry = (ItemEntry) iterator.next();
        if (entry.value == amount) {
          match = entry;
          break;
        }
      }

      if (match != null) {
        return StringUtil.join(TextFormat.formatNumber(match.price, "#,###.##"), " ", match.currency);
      }
    }

    return TextFormat.formatPlain(amount);
  }

  /**
   * Unknown names, and null, throw IllegalArgumentException rather than returning a default.
   */
  public static int alignFromName(String name) {
    Integer align = (Integer) ALIGN_BY_NAME.get(name);
    if (align == null) {
      throw new IllegalArgumentException(StringFormat.concat("Align ", name, " not supported"));
    } else {
      return align;
    }
  }

  /**
   * Delivers a cue's icon to consumer: from the cue atlas when a region carries the cue's name,
   * otherwise by loading hostUrl/pool/cue/<name>.png asynchronously, in which case consumer runs
   * after the download.
   */
  public static void applyCueIcon(Cue cue, DisposableRegistry registry, ThrowingConsumer consumer) {
    TextureAtlas.AtlasRegion region = ((GameApp) AppHelper.game).getCueAtlas().findRegion(cue.name);
    if (region == null) {
      String url = StringUtil.concat3(AppHelper.game.getHostUrl() + "/pool/cue/", cue.name, ".png");
      AppHelper.loadTextureAsync(url, consumer, registry, 0, 0, false);
    } else {
      AppHelper.invokeSafely(consumer, (new TextureRegionDrawable(region)), true);
    }
  }

  /**
   * Returns null when the atlas has no such region. Regions packed with split data become a
   * NinePatchDrawable, split values taken in NinePatch order left, right, top, bottom, with pad
   * data applied as padding when present; others become a TextureRegionDrawable.
   */
  public static BaseDrawable createDrawable(TextureAtlas atlas, String name) {
    TextureAtlas.AtlasRegion region = atlas.findRegion(name);
    if (region == null) {
      return null;
    } else {
      int[] split = region.findValue("split");
      if (split != null) {
        NinePatch patch = new NinePatch(region, split[0], split[1], split[2], split[3]);
        int[] pad = region.findValue("pad");
        if (pad != null) {
          patch.setPadding(pad[0], pad[1], pad[2], pad[3]);
        }

        return new NinePatchDrawable(patch);
      } else {
        return new TextureRegionDrawable(region);
      }
    }
  }

  /**
   * Null or empty gives null; any other name not in INTERPOLATIONS throws
   * IllegalArgumentException.
   */
  public static Interpolation interpolationByName(String name) {
    if (name != null && !name.isEmpty()) {
      Interpolation interpolation = (Interpolation) INTERPOLATIONS.get(name);
      if (interpolation == null) {
        throw new IllegalArgumentException(StringFormat.concat("Interpolation ", name, " not supported"));
      } else {
        return interpolation;
      }
    } else {
      return null;
    }
  }

  /**
   * Mode 1 sets wrap mode 2, left-aligns the label and gives separators a minimum height of 2
   * growing across; any other mode sets wrap mode 1, centers the label and gives separators a
   * minimum width of 2 growing down. Fields are invalidated only when they change, but pack always
   * runs so the size follows the cell changes.
   */
  public static void setOrientation(ButtonGridTable control, int layoutMode) {
    if (control.layoutMode != layoutMode) {
      control.layoutMode = layoutMode;
      control.invalidate();
    }

    Cell separatorCell = control.separatorCell;
    Cell labelCell = control.labelCell;
    if (layoutMode == 1) {
      if (control.wrapMode != 2) {
        control.wrapMode = 2;
        control.invalidate();
      }

      labelCell.left();
      separatorCell.minHeight(2.0F).growX();
    } else {
      if (control.wrapMode != 1) {
        control.wrapMode = 1;
        control.invalidate();
      }

      labelCell.center();
      separatorCell.minWidth(2.0F).growY();
    }

    control.pack();
  }

  /**
   * Shorthand for selectCueWithFallback with a ResultHandler built from 3.
   */
  public static Cue selectCue(DepotData depot) {
    return selectCueWithFallback(depot, new ResultHandler(3));
  }

  /**
   * Returns the active cue if it is lending or available; otherwise activates the usable cue with
   * the highest spec total, passes the previously active cue to handler, and returns the new one.
   */
  public static Cue selectCueWithFallback(DepotData depot, ResultHandler handler) {
    Cue current = depot.getActiveCue();
    CueData currentData = depot.getCueData(current);
    if (!currentData.isLending() && !currentData.isAvailable()) {
      Cue best = null;
      int bestTotal = 0;
      // Cues are visited in Cue.all's iteration order and the strict comparison keeps the first on
      // a tie: totals 5, 9, 9 select the first cue with 9. A total of 0 or less never wins, since
      // bestTotal starts at 0.
      Iterator iterator = Cue.all.values().iterator();

      while (iterator.hasNext()) {
        Cue cue = (Cue) iterator.next();
        CueData cueData = depot.getCueData(cue);
        if (cueData != null && (cueData.isAvailable() || cueData.isLending())) {
          // The spec uses the cue's effective level and energy state, so a depleted cue competes
          // with its depleted stats.
          CueSpec spec = cue.specFor(cueData.getEffectiveLevel(), cueData.isEnergyDepleted());
          int total = spec.getTotal();
          if (bestTotal < total) {
            best = cue;
            bestTotal = total;
          }
        }
      }

      // When no usable cue has a positive total, Cue.DEFAULT is activated.
      if (best == null) {
        best = Cue.DEFAULT;
      }

      ((GameController) depot.session).activateCue(best, null);
      // The handler receives the cue that was replaced, not the new one.
      AppHelper.invokeSafely(handler, current, true);
      return best;
    } else {
      return current;
    }
  }

  /**
   * Resolves path to a drawable for consumer. Null or empty gives consumer null; a path without a
   * slash is a skin drawable name; a path with a slash is a texture, taken from registry's cache,
   * loaded from local storage, or downloaded.
   */
  public static void loadTextureInto(String path, ThrowingConsumer consumer, DisposableRegistry registry) {
    if (path != null && !path.isEmpty()) {
      int slashIndex = path.indexOf("/");
      if (slashIndex < 0) {
        try {
          // If the skin lookup throws, the skin's error drawable is delivered instead.
          AppHelper.invokeSafely(consumer, AppHelper.getDrawable2(path), true);
        } catch (Exception e) {
          AppHelper.invokeSafely(consumer, AppHelper.getDrawable2("error"), true);
        }

      } else {
        // Textures are cached in registry under the path string, so a repeated path reuses the
        // loaded texture.
        Texture texture = (Texture) registry.disposables.get(path);
        if (texture != null) {
          AppHelper.invokeSafely(consumer, (new TextureRegionDrawable(texture)), true);
        } else if (path.startsWith("local://")) {
          texture = new Texture(Gdx.files.local(path.substring(8)));
          texture.setFilter(AppHelper.minFilter, AppHelper.magFilter);
          registry.register(path, texture);
          AppHelper.invokeSafely(consumer, (new TextureRegionDrawable(texture)), true);
        } else {
          // Paths without an http or https scheme are made host-relative: img/a.png becomes
          // /img/a.png and is joined to getHostUrl(); a path already starting with / is joined as
          // is.
          if (!path.startsWith("http://") && !path.startsWith("https://")) {
            if (!path.startsWith("/")) {
              path = "/" + path;
            }

            path = StringUtil.joinUrl(AppHelper.game.getHostUrl(), path);
          }

          AppHelper.loadTextureAsync(path, consumer, registry, 128, 128, true);
        }
      }
    } else {
      AppHelper.invokeSafely(consumer, null, true);
    }
  }

  public static void applySegmentedControlStyle(ButtonGridTable control) {
    Label.LabelStyle selectedStyle = new Label.LabelStyle(AppHelper.getFont2("b-medium"), -1, -2144596737);
    control.labelStyle = new Label.LabelStyle(AppHelper.getFont2("b-medium"), new Color(-1181553665));
    control.invalidate();
    control.selectedLabelStyle = selectedStyle;
    control.highlight = new VisImage("fg_segmented_control@01");
    control.highlight.setTouchable(Touchable.disabled);
    control.invalidate();
    control.columnSeparator = AppHelper.getDrawable2("h_separator");
    control.invalidate();
    control.rowSeparator = AppHelper.getDrawable2("v_separator");
    control.invalidate();
    control.background("bg_segmented_control@01");
    control.defaults().pad(8.0F).minWidth(128.0F).minHeight(52.0F);
    control.iconCell.pad(0.0F, 0.0F, 0.0F, 0.0F).expandY();
    control.labelCell.expandX().pad(0.0F, 8.0F, 0.0F, 8.0F);
  }

  /**
   * The title is added after the image, so it draws above it; the backdrop is on the stage before
   * the sound plays.
   */
  public static void showModal(ModalBackdrop backdrop, Image image, AnimatedDrawable animation, Group title, String sound) {
    image.setDrawable(animation);
    backdrop.addActor(image);
    backdrop.addActor(title);
    AppHelper.game.stage.addActor(backdrop);
    AppHelper.playSound(sound);
  }

  /**
   * Closes every open panel, then fades to a new LoadingScreen.
   */
  public static void resetScreen() {
    AppHelper.closeAllPanels(null);
    (new LoadingScreen(false)).transitionTo("fade", null, false);
  }

  /**
   * Rebuilds the button: one background table per reward with its small icon and amount times
   * multiplier, then the text label as the last cell. Icons keep their aspect ratio at height 32,
   * so a 48 by 24 icon is drawn 64 by 32.
   */
  public static void populateRewardLabels(Button button, String textKey, Drawable background, HashMap rewards, int multiplier) {
    // Old children are removed first, so calling this again replaces the labels instead of
    // appending.
    button.clearChildren();
    if (rewards != null && !rewards.isEmpty()) {
      Iterator iterator = rewards.entrySet().iterator();

      while (iterator.hasNext()) {
        Map.Entry entry = (Map.Entry) iterator.next();
        Resource resource = (Resource) entry.getKey();
        Table table = (new Table()).background(background);
        Drawable icon = null;

        // A missing ic_<name>_small drawable makes the lookup throw; the exception is swallowed
        // and the amount is shown without the x prefix.
        try {
          icon = AppHelper.getDrawable2("ic_" + resource.name() + "_small");
        } catch (Exception e) {
        }
        float iconHeight = 32.0F;
        if (icon != null) {
          table.add(new VisImage(icon)).padLeft(-2.0F).padRight(2.0F)
                  .size(icon.getMinWidth() * iconHeight / icon.getMinHeight(), iconHeight);
          // Entry values must be Integers and are multiplied before formatting, so 50 with
          // multiplier 2 is formatted as 100.
          table.add(new VisLabel(StringFormat.prefixed("x", formatAmount(resource, (Integer) entry.getValue() * multiplier)), "b-medium"));
        } else {
          table.add(new VisLabel(formatAmount(resource, (Integer) entry.getValue() * multiplier), "b-medium"));
        }
        button.add(table).height(38.0F).padLeft(-3.0F).padRight(4.0F);
      }
    }

    // Without reward entries the label gets 48 padding on each side instead of 16.
    float pad;
    if (rewards != null && !rewards.isEmpty()) {
      pad = 16.0F;
    } else {
      pad = 48.0F;
    }

    button.add(new VisLabel(AppHelper.getText(textKey), "b-medium"))
            .padLeft(pad)
            .padRight(pad);
    // The label just added is the last cell; it is fetched to center its text and let it take the
    // spare width.
    Cell labelCell = (Cell) button.getCells().get(button.getCells().size - 1);
    ((Label) labelCell.getActor()).setAlignment(1);
    labelCell.growX();
  }

  /**
   * Adds a USE button only when cue is not already active. groups must follow createClaimPopup's
   * return order: a ModalBackdrop first, then the button table.
   */
  public static void addUseButton(Cue cue, Group[] groups) {
    DepotData depot = GameController.currentInstance().cueStates;
    if (depot.getActiveCue() != cue) {
      ModalBackdrop backdrop = (ModalBackdrop) groups[0];
      Table buttons = (Table) groups[1];
      buttons.add(createTextButton(AppHelper.getText("USE"), "btn_yellow_glass", (new ActionCallback(backdrop, depot, cue, 6))));
    }
  }

  /**
   * Both tables are scaled against the cue's spec at its maximum, non-depleted level; the "from"
   * table is also given the target spec through showTarget.
   */
  public static void addCueLevelPair(Stack stack, Cue cue, byte fromLevel, boolean fromDepleted, byte toLevel, boolean toDepleted) {
    CueSpec fromSpec = cue.specFor(fromLevel, fromDepleted);
    CueSpec toSpec = cue.specFor(toLevel, toDepleted);
    CueSpec maxSpec = cue.specFor(cue.maxLevel(), false);
    String title = AppHelper.getText("CUE.LEVEL");
    title = TextFormat.replaceToken(title, "$level$", String.valueOf(fromLevel));
    AttributeTable fromTable = new AttributeTable(title, fromSpec, maxSpec, "b-medium", true);
    fromTable.showTarget(toSpec);
    title = AppHelper.getText("CUE.LEVEL");
    title = TextFormat.replaceToken(title, "$level$", String.valueOf(toLevel));
    AttributeTable toTable = new AttributeTable(title, toSpec, maxSpec, "b-medium", true);
    // Laid out from-table, arrow, to-table left to right with 32 spacing, and pinned to the
    // stack's bottom-right with 16 and 24 padding.
    Group row = (new HorizontalGroup()).space(32.0F);
    row.addActor(fromTable);
    row.addActor(new VisImage("ic_arrow"));
    row.addActor(toTable);
    stack.add((new Container(row)).bottom().right().padBottom(16.0F).padRight(24.0F));
  }

  /**
   * Shows one non-depleted level scaled against the maximum level, in the same bottom-right spot
   * as addCueLevelPair.
   */
  public static void addCueLevel(Stack stack, Cue cue, byte level) {
    String title = AppHelper.getText("CUE.LEVEL");
    title = TextFormat.replaceToken(title, "$level$", String.valueOf(level));
    AttributeTable table = new AttributeTable(title, cue.specFor(level, false), cue.specFor(cue.maxLevel(), false), "b-medium", true);
    stack.add((new Container(table)).bottom().right().padBottom(16.0F).padRight(24.0F));
  }

  /**
   * The actor's cell is sized 540 by 68 and grows across; the label gets its own left-aligned cell
   * before it.
   */
  public static Cell addLabeledRow(Table table, String labelKey, Actor actor) {
    return addLabeledCell(table, labelKey, actor).size(540, 68).growX();
  }

  /**
   * Returns the actor's cell, not the label's, so chained calls as in addLabeledRow act on the
   * actor.
   */
  public static Cell addLabeledCell(Table table, String labelKey, Actor actor) {
    table.add(new VisLabel(AppHelper.getText(labelKey), "input")).align(Align.left);
    return table.add(actor);
  }

  /**
   * The section's empty cell is padded 16 and fixed at group's current preferred height, then its
   * actor is replaced by a ScrollPane holding group.
   */
  public static Cell addScrollableSection(VisTable table, HorizontalGroup group, String titleKey, HashMap values) {
    Cell cell = addRewardSection(table, titleKey, values);
    cell.pad(16.0F).height(group.getPrefHeight());
    ScrollPane scrollPane = new ScrollPane(group);
    cell.setActor(scrollPane);
    return cell;
  }

  /**
   * Builds and shows a claim popup: a section titled by CLAIM_TITLE.<key> holding image over a
   * rotating aura, an optional notice, a touch hint and a button row. The content scales from 0 to
   * 1 in 0.3 seconds, the overlay goes onto the stage, and overlay, button table and image stack
   * are returned in that order.
   */
  public static Group[] createClaimPopup(String key, HashMap values, Image image, Runnable onClose) {
    Actor aura = new VisImage("aura@01");
    aura.setOrigin(1);
    // The aura turns 360 degrees every 5 seconds, forever, around its center.
    aura.addAction(Actions.forever(Actions.rotateBy(360.0F, 5.0F)));
    Stack stack = new Stack();
    stack.add(new Container(aura));
    stack.add(new Container(image));
    // The image and aura never take touch events.
    stack.setTouchable(Touchable.disabled);
    Color textColor = new Color(-207361);
    HorizontalGroup touchHint = new HorizontalGroup();
    touchHint.space(16.0F);
    touchHint.addActor(new VisImage("ic_touch_screen"));
    touchHint.addActor(new VisLabel(AppHelper.getText("TOUCH_THE_SCREEN"), "b-large", textColor));
    GameSession session = GameController.currentInstance();
    Table buttons = new Table();
    buttons.defaults().minWidth(180.0F).space(16.0F);
    // The share button is only offered when a current session exists and reports ready.
    if (session != null && session.isReady()) {
      Table shareButton = createTextButton(AppHelper.getText("SHARE_ON_FB"), "btn_green_glass", (new OtpRequestAction(key, values)));
      shareButton.add((new VisImage("ic_share"))).padLeft(8.0F);
      buttons.add(shareButton);
    }

    VisTable content = new VisTable();
    // The section's cell is fixed at 400 high and later receives stack, so the art sits inside the
    // reward list background.
    Cell rewardCell = addRewardSection(content, "CLAIM_TITLE." + key, values);
    rewardCell.growX().height(400.0F);
    rewardCell.padBottom(8.0F);
    String notice = AppHelper.getText("CLAIM_TITLE." + key + ".NOTICE");
    // A null or empty notice adds no row; values are substituted only when the map is non-empty.
    if (notice != null && !notice.isEmpty()) {
      if (!values.isEmpty()) {
        notice = TextFormat.formatMap(notice, values);
      }

      content.add(new VisLabel(notice, "m-b-large", textColor)).padTop(16.0F).row();
    }

    content.add(touchHint).padTop(16.0F).row();
    content.add(buttons).padTop(32.0F).row();
    rewardCell.setActor(stack);
    content.setTransform(true);
    content.setScale(0.0F);
    content.addAction(Actions.sequence(Actions.scaleTo(1.0F, 1.0F, 0.3F)));
    ImageOverlay overlay = new ImageOverlay(content, rewardCell, image, onClose);
    // Any click on the overlay runs a DispatchTask with code 10, the same click action showLevelUp
    // gives its overlay.
    AppHelper.addClickAction(overlay, new DispatchTask(overlay, 10), false);
    overlay.addActor(content);
    AppHelper.game.stage.addActor(overlay);
    return new Group[]{overlay, buttons, stack};
  }

  /**
   * Does nothing for a null or empty chest. The chest is copied when possible, and if copyChest
   * throws the original is used. Its description is stored under reward in values, changing the
   * caller's map, and the popup work is posted to the main thread.
   */
  public static void showRewardClaim(GameSession session, ChestReward chest, String key, HashMap values, Runnable onClose) {
    if (chest != null && !chest.isEmpty()) {
      try {
        chest = chest.copyChest();
      } catch (Exception e) {
      }

      ChestReward claimed = chest;
      values.put("reward", claimed.describe(session, 1.0F));
      AppHelper.postToMain(new DispatchRunnable(session, claimed, key, values, onClose, 4));
    }
  }

  public static Group[] createClaimPopupForCue(String key, HashMap values, Cue cue, Runnable onClose) {
    ArenaImage cueImage = new ArenaImage(cue);
    return createClaimPopup(key, values, cueImage, onClose);
  }

  /**
   * Shows a LevelUpOverlay with a title, the localized level name and the level_up skeleton
   * animation, which plays its active state with a ShareDialogBuilder as listener.
   */
  public static void showLevelUp(GameSession session, String source, int level) {
    // level must be a valid index into ExpTable.labels.
    String levelName = Localizer.localize("LEVEL_NAME.", ExpTable.labels[level]);
    DisposableRegistry registry = new DisposableRegistry();
    Image image = new Image();
    Group title = createTitleGroup(-1326252545, 828888319, "ELO_LEVEL_UP", 1.0F);
    BitmapFont font = null;
    // Longer names get smaller fonts: over 16 characters b-large, 14 to 16 b-x-large, under 14
    // b-xx-large; a 15-character name uses b-x-large.
    if (levelName.length() > 16) {
      font = AppHelper.getFont2("b-large");
    } else if (levelName.length() >= 14) {
      font = AppHelper.getFont2("b-x-large");
    } else {
      font = AppHelper.getFont2("b-xx-large");
    }

    // Title and name both use a 1 second delay, so they pop in together.
    Group nameGroup = createAnimatedLabelGroup(levelName, font, -1, -1445069057, 54095308, 1.0F);
    VisTable table = new VisTable();
    LevelUpOverlay overlay = new LevelUpOverlay(registry, image, title, nameGroup, table);
    AppHelper.addClickAction(overlay, new DispatchTask(overlay, 10), false);
    AnimatedDrawable animation = AppHelper.createLoader(AppHelper.game.getSkeletonData("level_up"));
    String[] states = new String[]{"active"};
    ShareDialogBuilder listener = new ShareDialogBuilder(session, source, level, levelName, overlay, registry, table);
    animation.playSequence(states, listener);
    showModal(overlay, image, animation, title, "win_match");
    // Added after showModal, so the name is the last child and draws above the animation and
    // title.
    overlay.addActor(nameGroup);
  }

  /**
   * Slides actor in from past the right edge to the horizontal center, 92 below the vertical
   * center, holds, fades and removes itself. With duration 3: 0.5 seconds in, 2 seconds hold, 0.5
   * seconds fade, 3 seconds in total.
   */
  public static void showToast(Actor actor, float duration) {
    float y = (float) (AppHelper.getCenterY() - 92);
    actor.setPosition((float) (AppHelper.getCenterX()), y, Align.center);
    AppHelper.game.stage.addActor(actor);
    float halfWidth = actor.getWidth() / 2.0F;
    // Starting at worldWidth plus half the width puts the actor fully off screen to the right.
    actor.setPosition(halfWidth + (float) (AppHelper.getWorldWidth()), y);
    float targetX = (float) (AppHelper.getCenterX()) - halfWidth;
    Interpolation.PowIn interpolation = Interpolation.slowFast;
    // Actions.sequence returns a SequenceAction, a ParallelAction subclass, so the addAction calls
    // below append the fade and removal after the hold.
    ParallelAction action = Actions.sequence(Actions.moveTo(targetX, y, 0.5F, interpolation), Actions.delay(duration - 1.0F));
    action.addAction(Actions.alpha(0.0F, 0.5F, interpolation));
    action.addAction(Actions.removeActor());
    actor.addAction(action);
    actor.setTouchable(Touchable.disabled);
    AppHelper.playSound("toast_message");
  }

  /**
   * Adds a wrapped, centered title row, formatted with values when any are given, and a growing
   * reward-list table below it; returns an empty cell in that table for the caller to fill.
   */
  public static Cell addRewardSection(VisTable table, String titleKey, HashMap values) {
    String title = AppHelper.getText(titleKey);
    if (values != null && !values.isEmpty()) {
      title = TextFormat.formatMap(title, values);
    }

    VisLabel titleLabel = new VisLabel(title, "m-b-xx-large");
    Table rewardTable = (new VisTable()).background("bg_reward_list");
    titleLabel.setAlignment(1);
    titleLabel.setWrap(true);
    table.add(titleLabel).pad(0.0F, 24.0F, 16.0F, 24.0F).growX().row();
    table.add(rewardTable).grow().row();
    return rewardTable.add();
  }

  /**
   * Builds a call-out for a single side: 2 top and 4 bottom use call_out, 8 left and 16 right use
   * call_out_right, with bottom and left made by flipping the region. The side named by align gets
   * an inset of 24, the others 8. Any other value, including combined bits such as topLeft,
   * throws.
   */
  public static CallOutDrawable createCallOut(int align) {
    TextureAtlas.AtlasRegion atlasRegion;
    TextureRegion region;
    switch (align) {
      case 2:
        int[] topIndices = new int[]{12, 14};
        atlasRegion = AppHelper.findRegion2("call_out");
        return buildCallOut(CALLOUT_CORNER_INDICES, topIndices, atlasRegion, 24.0F, 8.0F, 8.0F, 8.0F);
      case 4:
        // A copy of the atlas region is flipped, so the shared atlas region stays unflipped.
        region = new TextureRegion(AppHelper.findRegion2("call_out"));
        region.flip(false, true);
        return buildCallOut(CALLOUT_CORNER_INDICES, CALLOUT_EDGE_INDICES, region, 8.0F, 8.0F, 24.0F, 8.0F);
      case 8:
        region = new TextureRegion(AppHelper.findRegion2("call_out_right"));
        region.flip(true, false);
        return buildCallOut(new int[]{26, 28}, CALLOUT_CORNER_INDICES, region, 8.0F, 24.0F, 8.0F, 8.0F);
      case 16:
        int[] rightIndices = new int[]{12, 14};
        atlasRegion = AppHelper.findRegion2("call_out_right");
        return buildCallOut(rightIndices, CALLOUT_CORNER_INDICES, atlasRegion, 8.0F, 8.0F, 8.0F, 24.0F);
      default:
        throw new IllegalArgumentException(Localizer.formatMessage("Does not support creating call out with align as ", align));
    }
  }

  /**
   * Each inset is increased by 8; for a top call-out, 24, 8, 8, 8 give a top height of 32 and 16
   * on the other sides.
   */
  public static CallOutDrawable buildCallOut(int[] horizontalIndices, int[] verticalIndices, TextureRegion region, float top, float left, float bottom, float right) {
    CallOutDrawable callOut = new CallOutDrawable(horizontalIndices, verticalIndices, region);
    callOut.setTopHeight(top + 8.0F);
    callOut.setLeftWidth(left + 8.0F);
    callOut.setBottomHeight(bottom + 8.0F);
    callOut.setRightWidth(right + 8.0F);
    return callOut;
  }

  public static TrailingIconLabel createProgressBar(long value, long max, String iconName) {
    Drawable icon = AppHelper.getDrawable2(iconName);
    Drawable background = AppHelper.getDrawable2("bg_base_progressbar");
    Drawable foreground = AppHelper.getDrawable2("fg_base_progressbar");
    Label.LabelStyle labelStyle = VisUI.getSkin().get("b-small", Label.LabelStyle.class);
    return new TrailingIconLabel(background, foreground, labelStyle, value, max, icon);
  }

  /**
   * Builds a button listing each reward's small icon and amount, then the localized text. Unlike
   * populateRewardLabels, amounts are not multiplied and the background is optional. With stacked
   * true the text starts a new row spanning every reward column, so three rewards sit above one
   * label.
   */
  public static VisButton createButtonWithIcons(String textKey, String styleName, Drawable background, Map rewards, boolean stacked, ThrowingRunnable action) {
    VisButton button = new VisButton(styleName);
    if (rewards != null && !rewards.isEmpty()) {
      Iterator iterator = rewards.entrySet().iterator();

      while (iterator.hasNext()) {
        Map.Entry entry = (Map.Entry) iterator.next();
        Resource resource = (Resource) entry.getKey();
        Table table = new Table();
        if (background != null) {
          table.background(background);
        }

        Drawable icon = null;

        try {
          icon = AppHelper.getDrawable2("ic_" + resource.name() + "_small");
        } catch (Exception e) {
        }

        float iconHeight = 32.0F;
        if (icon != null) {
          table.add(new VisImage(icon)).padLeft(-2.0F).padRight(2.0F)
                  .size(icon.getMinWidth() * iconHeight / icon.getMinHeight(), iconHeight);
          table.add(new VisLabel(StringFormat.prefixed("x", formatAmount(resource, (Integer) entry.getValue())), "b-medium"));
        } else {
          table.add(new VisLabel(formatAmount(resource, (Integer) entry.getValue()), "b-medium"));
        }

        button.add(table).height(38.0F).padLeft(8.0F).padRight(4.0F);
      }
    }

    if (stacked) {
      button.row();
    }

    float pad;
    if (rewards != null && !rewards.isEmpty()) {
      pad = 16.0F;
    } else {
      pad = 48.0F;
    }

    VisLabel label = new VisLabel(AppHelper.getText(textKey), "b-medium", -1, 21102847);
    label.setAlignment(1);
    Cell labelCell = button.add(label).padLeft(pad).padRight(pad).growX();
    if (stacked) {
      labelCell.colspan(button.getColumns());
    }

    AppHelper.addClickAction(button, action, false);
    return button;
  }

  /**
   * Creates an offscreen buffer, falling back to RGBA4444 when an RGBA8888 one cannot be created,
   * then begins it, clears it to transparent black and applies the viewport. It is returned still
   * begun, so the caller's drawing goes into it until the caller ends it.
   */
  public static ScaledFrameBuffer renderToTexture(int width, int height, boolean hasDepth) {
    ScaledFrameBuffer buffer;
    try {
      Pixmap.Format format = Pixmap.Format.RGBA8888;
      buffer = new ScaledFrameBuffer(format, width, height, hasDepth);
    } catch (Exception e) {
      Pixmap.Format fallbackFormat = Pixmap.Format.RGBA4444;
      buffer = new ScaledFrameBuffer(fallbackFormat, width, height, hasDepth);
    }

    JsonValue.PrettyPrintSettings settings = AppHelper.prettyPrintSettings;
    buffer.begin();
    Gdx.gl.glClearColor(0.0F, 0.0F, 0.0F, 0.0F);
    Gdx.gl.glClear(16384);
    AppHelper.applyViewport(buffer);
    return buffer;
  }

  /**
   * With a non-null drawable the button takes its minimum size.
   */
  public static VisImageButton createImageButton(Drawable drawable, ThrowingRunnable action) {
    VisImageButton button = new VisImageButton(drawable);
    if (drawable != null) {
      button.setSize(drawable.getMinWidth(), drawable.getMinHeight());
    }

    AppHelper.addClickAction(button, action, false);
    return button;
  }

  public static VisImageButton createStyledImageButton(String iconName, String styleName, ThrowingRunnable action) {
    Drawable icon = AppHelper.getDrawable2(iconName);
    // The skin style is copied before imageUp is set, so the icon changes only this button, not
    // others sharing the skin style.
    VisImageButton button = new VisImageButton(new VisImageButton.VisImageButtonStyle(VisUI.getSkin().get(styleName, VisImageButton.VisImageButtonStyle.class)));
    button.getStyle().imageUp = icon;
    AppHelper.addClickAction(button, action, false);
    return button;
  }

  public static VisImageButton createImageButtonByName(String iconName, ThrowingRunnable action) {
    Drawable icon = AppHelper.getDrawable2(iconName);
    return createImageButton(icon, action);
  }

  /**
   * Like createImageTextButton, but only the label is padded, 8 on its left.
   */
  public static VisImageTextButton createPaddedImageTextButton(String iconName, String text, String styleName, ThrowingRunnable action) {
    VisImageTextButton button = new VisImageTextButton(text, styleName, AppHelper.getDrawable2(iconName));
    button.getLabelCell().padLeft(8.0F);
    AppHelper.addClickAction(button, action, false);
    return button;
  }

  public static VisButton createAnimatedButton(String iconName, String textKey, String styleName) {
    VisButton button = new VisButton(styleName);
    initPopButton(button, iconName, textKey);
    return button;
  }

  public static Group createTitleGroup(int outlineColor, int shadowColor, String textKey, float delay) {
    return createAnimatedLabelGroup(AppHelper.getText(textKey), AppHelper.getFont2("b-xx-large"), -1, outlineColor, shadowColor, delay);
  }

  /**
   * Centers the label on the group's origin; the group starts invisible at scale 4, waits delay
   * seconds, then fades in over 0.1 seconds while shrinking to scale 1 over 0.5 seconds with a
   * bounce-out.
   */
  public static Group createAnimatedLabelGroup(String text, BitmapFont font, int color, int outlineColor, int shadowColor, float delay) {
    Label.LabelStyle style = new Label.LabelStyle(font, color, outlineColor, shadowColor);
    Actor label = new VisLabel(text, style);
    label.setPosition(0.0F, 0.0F, Align.center);
    Group group = new Group();
    group.addActor(label);
    group.setColor(new Color(1.0F, 1.0F, 1.0F, 0.0F));
    group.setScale(4.0F);
    group.addAction(Actions.sequence(Actions.delay(delay), Actions.parallel(Actions.alpha(1.0F, 0.1F), Actions.scaleTo(1.0F, 1.0F, 0.5F, Interpolation.bounceOut))));
    return group;
  }

  /**
   * A new reward_blink animation is made for each row and shared by all its cards through the
   * config.
   */
  public static HorizontalGroup createRewardRow(GameSession session, List rewards, boolean simple) {
    AnimatedDrawable blink = AppHelper.createLoader(AppHelper.game.getSkeletonData("reward_blink"));
    HorizontalGroup row = (new RewardRow(0)).center().space(16.0F);
    addRewardItems(session, row, rewards, new RewardRowConfig(3, blink, simple));
    return row;
  }

  /**
   * Uses the off drawable for up and the on drawable for checked, with ToggleTextListener
   * switching between text and toggledText.
   */
  public static VisTextButton createSwitchButton(String text, String toggledText, SessionAction action) {
    VisTextButton.VisTextButtonStyle style = new VisTextButton.VisTextButtonStyle();
    style.up = AppHelper.getDrawable2("btn_switch_off");
    style.checked = AppHelper.getDrawable2("btn_switch_on");
    style.font = AppHelper.getFont2("b-medium");
    VisTextButton button = new VisTextButton(text, style);
    AppHelper.addClickAction(button, action, false);
    button.getLabel().setAlignment(1);
    button.addListener(new ToggleTextListener(button, toggledText, text));
    return button;
  }
}
