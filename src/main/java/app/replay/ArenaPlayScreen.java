/*
 * Runs an arena match on the shared match-screen base, feeding the arena's color, code and display
 * name to its hooks and laying out rematch, reject and back buttons by whether the local player is
 * in the match. On a result, showPlayerScore updates the rating and win streak kept under the
 * rules name, counts the win or loss in the arena's chip-state record, grants the clear reward
 * once, and saves profile and chip state. Leaving runs through close, which first sends
 * RejectMatch when connected, or through releaseCachedAssets, which reopens a stored match or
 * returns to the arena through the online client.
 */
package app.replay;

import app.progression.PlayerRuleAction;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.JsonValue;
import com.kotcrab.vis.ui.widget.VisButton;

import java.util.HashMap;

import app.game.AppHelper;
import app.game.UiFactory;
import app.game2.Arena;
import app.game2.ChestReward;
import app.game3.GameController;
import app.network.handlers.OnlineSessionClient;
import app.api2.ArenaScreen;
import app.progression.NetworkAction;
import app.progression.ThrowingRunnable;
import app.locale.Localizer;
import app.ui.DialogRefresher;
import app.ui4.GameScreen;
import app.ui4.HomeScreen;

public final class ArenaPlayScreen extends AbstractMatchScreen {

      public final Arena arena;
      public final boolean isPractice;
      /**
       * When set and no turn panel exists, releaseCachedAssets sends a WatchArenaMatchRequest for
       * this id instead of returning to the arena.
       */
      public Long matchId2;

      public ArenaPlayScreen(GameScreen parentScreen, boolean isPractice, OnlineSessionClient client, ArenaScreen channel, Arena arena, JsonValue profile) {
            super("ArenaPlay", parentScreen, client, channel, profile);
            this.arena = arena;
            this.isPractice = isPractice;
      }

      /**
       * Goes straight to the base close, skipping the RejectMatch message that the close override
       * sends first.
       */
      public void superClose(ThrowingRunnable callback) {
            super.close(callback);
      }

      /**
       * Opens a fresh arena list under the nearest HomeScreen found by walking parent links.
       * If none is found, the list gets a null parent.
       */
      public void returnToArenaList() {
            var arenaData = this.session.chipState.getArenaData(this.arena);
            GameScreen screen;
            // climb up to the nearest home screen
            for (screen = this; screen != null && !HomeScreen.class.isAssignableFrom(screen.getClass()); screen = screen.parent) {
            }
            GameScreen arenaList = new app.ui4.ArenaScreen(screen);
            arenaList.transitionTo("fade", new ActionCallback(this, arenaList, arenaData, 0), false);
      }

      @Override
      public void showActionButtons(VisButton rematchButton, VisButton approveRematchButton, VisButton rejectRematchButton, VisButton backButton, VisButton nextButton) {
            // The row sits 240 px below screen center when AppHelper reports inactive and 320 px
            // otherwise, so a center of 640 puts it at 400 or 320.
            float y = AppHelper.getCenterY() - (AppHelper.isInactive() ? 240 : 320);
            if (this.isLocalPlayerMatch()) {
                  // Rematch and back sit on either side of the centered approve button, each
                  // offset by the approve button's width plus 32 px.
                  rematchButton.setPosition(AppHelper.getCenterX() - (approveRematchButton.getWidth() + 32), y, Align.center);
                  approveRematchButton.setPosition(AppHelper.getCenterX(), y, Align.center);
                  backButton.setPosition(approveRematchButton.getWidth() + 32 + AppHelper.getCenterX(), y, Align.center);
            } else {
                  // Each center sits half its own width plus 16 px from screen center, so two 200
                  // px buttons span cx-216 to cx-16 and cx+16 to cx+216, leaving a 32 px gap.
                  rejectRematchButton.setPosition(AppHelper.getCenterX() - rejectRematchButton.getWidth() / 2 - 16, y, Align.center);
                  backButton.setPosition(AppHelper.getCenterX() + backButton.getWidth() / 2 + 16, y, Align.center);
            }
      }

      @Override
      public void showProfile(JsonValue profile) {
            var channel = this.connection;
            // The connection is stopped before the same channel object goes to the new
            // ArenaEnterTask, which is queued on the main thread with a fade.
            channel.stop();
            AppHelper.postToMain(new ArenaEnterTask(this.parent, this.isPractice, this.session, channel, this.arena, profile, null, "fade"));
      }

      @Override
      public void layoutContent(boolean animated) {
            // After the base layout, each stage child that is a DialogRefresher rebuilds with the
            // same animated flag; nothing rebuilds while the screen has no stage.
            super.layoutContent(animated);
            if (this.stage != null) {
                  for (final var child : this.stage.getChildren()) {
                        if (child instanceof DialogRefresher) {
                              ((DialogRefresher)child).rebuild(animated);
                        }
                  }
            }
      }

      @Override
      public boolean isFinished() {
            return true;
      }

      @Override
      public void showPlayerHeader(VisButton player1Button, long opponentId, String player1Name, String player2Name) {
      }

      @Override
      public Color getColor() {
            return this.arena.color;
      }

      @Override
      public void showPlayerScore(long score, long rewardAmount, String flag) {
            var controller = this.session;
            var profileNotifier = controller.profile;
            // A zero reward leaves the rating alone; otherwise the rating becomes score plus
            // reward, so 1200 and -15 give 1185.
            if (rewardAmount != 0) {
                  profileNotifier.setElo(score + rewardAmount, this.rules.getName());
            }
            final var chipState = controller.chipState;
            var arenaData = chipState.getArenaData(this.arena);
            // A missing streak entry counts as zero; a win adds one and listeners get the new
            // value and +1 under "<name>-streak-change".
            if ("win".equals(flag)) {
                  // add to streak
                  var user = this.rules.getName();
                  var storedStreak = (Integer) profileNotifier.data.streaks.get(user);
                  Integer curStreak = storedStreak == null ? 0 : storedStreak;
                  var streakChange = +1;
                  profileNotifier.data.streaks.put(user, curStreak + streakChange);
                  var prefName = user.concat("-streak-change");
                  ((GameController) profileNotifier.session).notifyListeners(profileNotifier, prefName, curStreak + streakChange, streakChange);
                  arenaData.wins++;
            } else if ("lose".equals(flag)) {
                  // reset streak
                  var user = this.rules.getName();
                  var storedStreak = (Integer) profileNotifier.data.streaks.get(user);
                  Integer curStreak = storedStreak == null ? 0 : storedStreak;
                  // A loss reports minus the old streak and stores zero, so a streak of 4 is
                  // announced as 0 with change -4; other flags change neither streak nor counts.
                  var streakChange = -curStreak;
                  profileNotifier.data.streaks.put(user, 0);
                  var prefName = user.concat("-streak-change");
                  ((GameController) profileNotifier.session).notifyListeners(profileNotifier, prefName, 0, streakChange);
                  arenaData.losses++;
            }
            controller.notifyListeners("arena", "finish", this.arena, this.rules);
            // Checked after every result; the cleared flag makes the reward one-time, so with a
            // requirement of 5 the fifth win shows the claim and later wins skip this block.
            if (!arenaData.cleared && arenaData.wins >= this.arena.clearRequirement) {
                  var clearReward = this.arena.clearReward.materialize(controller, 1.0f);
                  HashMap popValues = new HashMap();
                  popValues.put("arenaCode", this.arena.code);
                  popValues.put("arenaName", this.arena.getDisplayName());
                  UiFactory.showRewardClaim(controller, clearReward, "ARENA_CLEARED", popValues, null);
                  arenaData.cleared = true;
                  controller.notifyListeners("arena", "clear", this.arena, null);
            }
            profileNotifier.save();
            chipState.save();
            if(rewardAmount != 0) {
                  var user = this.rules.getName();
                  // Printed only when the rating changed.
                  System.out.println("UPDATE SCORE " + user + "," + (score + rewardAmount));
            }
      }

      @Override
      public String getLabel() {
            return this.arena.code;
      }

      @Override
      public void showScoreboard(HashMap popValues, ChestReward chestReward, ChestReward choice, SetupRunnable callback) {
            // Writes the arena name into the caller's map, then shows the chest reward with
            // RewardClaimCallback holding the choice and the caller's callback.
            popValues.put("arena", this.arena.getDisplayName());
            var afterCallback = new RewardClaimCallback(this, chestReward, choice, callback, 0);
            UiFactory.showRewardClaim(this.session, chestReward, "ARENA_REWARD", popValues, afterCallback);
      }

      @Override
      public void build() {
            super.build();
            setLabel(this.arena.getDisplayName());
      }

      @Override
      public void layoutResultButtons(ResultDialog dialog, VisButton rematchButton, VisButton approveRematchButton, VisButton rejectRematchButton, VisButton backButton, VisButton nextButton) {
            // The local player gets rematch and approve buttons; otherwise only reject is added,
            // with a click running a DispatchTask. Back is always added and the next button never
            // is.
            if (this.isLocalPlayerMatch()) {
                  dialog.addActor(rematchButton);
                  dialog.addActor(approveRematchButton);
            } else {
                  AppHelper.addClickAction(rejectRematchButton, new DispatchTask(this, 0), false);
                  dialog.addActor(rejectRematchButton);
            }
            dialog.addActor(backButton);
      }

      @Override
      public void releaseCachedAssets() {
            // With a turn panel present this goes through close, which may send RejectMatch first.
            if (this.turnPanel != null) {
                  this.close(null);
            } else {
                  var matchId = this.matchId2;
                  if (matchId != null) {
                        var callbackHandler = new ActionCallback2(this, 0);
                        // Both branches look up the shared controller as an online client and show
                        // a connection-lost alert instead when there is none.
                        var onlineSessionClient = (OnlineSessionClient)GameController.getInstance();
                        if (onlineSessionClient == null) {
                              AppHelper.createAlert(0, AppHelper.getText("CONNECTION_LOST"));
                        } else {
                              var callbackSuccess = new WatchArenaMatchRequest(matchId, this.parent, this.isPractice, "none", onlineSessionClient, callbackHandler);
                              // The watch request carries the stored match id, the practice flag
                              // and ActionCallback2, and is handed to ensureConnected.
                              onlineSessionClient.ensureConnected(callbackSuccess);
                        }
                  } else {
                        var onlineSessionClient = (OnlineSessionClient)GameController.getInstance();
                        if (onlineSessionClient == null) {
                              AppHelper.createAlert(0, AppHelper.getText("CONNECTION_LOST"));
                        } else {
                              var arenaCallback = new ArenaReturnCallback(this.parent, this.isPractice, "none", onlineSessionClient);
                              onlineSessionClient.ensureConnected(arenaCallback);
                        }
                  }
            }
      }

      @Override
      public void resetMatchUi() {
            Arena matchArena;
            // Practice matches give NetworkAction a null arena; other matches give it this arena.
            if (this.isPractice) {
                  matchArena = null;
            } else {
                  matchArena = this.arena;
            }
            AppHelper.callSafely(new NetworkAction(matchArena, this.parent, null, 0), false);
      }

      @Override
      public void close(ThrowingRunnable callback) {
            var channel = this.connection;
            // RejectMatch goes out with exclude false only while connected and in a local-player
            // match, and the ResponseHandler keeps the callback for the reply; otherwise the base
            // close runs at once.
            if (channel.isConnected() && this.isLocalPlayerMatch()) {
                  var flagObject = new JsonValue().add("exclude", false);
                  var responseHandler = new ResponseHandler(0, this, callback);
                  channel.send("RejectMatch", flagObject, responseHandler, true);
            } else {
                  super.close(callback);
            }
      }
}
