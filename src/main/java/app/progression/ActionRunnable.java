/*
 * Runs one of many UI or network reactions, chosen by the integer `action` and applied to `data`,
 * whose type is fixed by that code. Each case casts `data` to the type it expects, so a mismatched
 * pairing throws ClassCastException. Several cases build a further action or callback and call it
 * at once (NetworkAction, TransitionAction, RequestAction, ServerAction). Others read shared
 * state: AppHelper.currentScreen, the GameController instance and the "setting" preferences. Any
 * code outside 0–24 falls to the default branch, which treats `data` as a RefreshDialog.
 */
package app.progression;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.utils.JsonValue;
import com.kotcrab.vis.ui.util.form.SimpleFormValidator;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.LinkedList;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import app.ads.dispatch.DispatchTask;
import app.game.ActionCallback;
import app.game.AppHelper;
import app.game2.Arena;
import app.game2.Campaign;
import app.game3.GameController;
import app.network.handlers.HumanPlayer;
import app.network.handlers.OnlineSessionClient;
import app.replay.CallbackHandler;
import app.replay.WatchArenaMatchRequest;
import app.ui.AmountSlider;
import app.ui.CaptchaPanel;
import app.ui4.AchievementCard;
import app.ui4.ArenaCallback;
import app.ui4.ArenaController;
import app.ui4.ArenaScreen;
import app.ui4.CallbackAdapter;
import app.ui4.ChangePasswordDialog;
import app.ui4.ChangePasswordDialog2;
import app.ui4.ChatPanel;
import app.ui4.DailyChallengeDialog;
import app.ui4.GameScreen;
import app.ui4.GiftTarget;
import app.ui4.ItemDescriber;
import app.ui4.ConnectionLostDialog;
import app.ui4.MatchHistoryScreen;
import app.ui4.MissionRewardPanel;
import app.ui4.PinEntryTable;
import app.ui4.PrivateLobbyScreen;
import app.ui4.PrivateMatchPanel;
import app.ui4.RefreshDialog;
import app.ui4.ResultHandler2;
import app.ui4.RewardSummaryPanel;
import app.ui4.RuleTabsTable;
import app.ui4.ShopItemPanel;
import app.ui4.ShopPanel2;

public final class ActionRunnable implements ThrowingRunnable {
    /**
     * Selects the switch branch in call(); it is fixed at construction.
     */
    public final int action;
    /**
     * Payload for the chosen branch; its runtime type must match what that branch casts to.
     */
    public final Object data;

    public ActionRunnable(Object data, int action) {
        this.action = action;
        this.data = data;
    }

    @Override
    public void call() throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException
    {
        switch (action) {
            case 0: {
                // Only the session's progress is read from the request.
                PendingRequest v = (PendingRequest) data;
                // The dialog opens only when the session's free challenge count is positive.
                if (v.session.progress.freeChallenge > 0) {
                    AppHelper.showDialog(new DailyChallengeDialog("PLAY", null, null));
                }
                return;
            }
            case 1: {

                // A null or empty array, or a null or empty first element, ends the call with no
                // alert.
                Object[] parms = (Object[]) data;
                if (parms == null || parms.length < 1) return;

                // The first element must be a String, or the cast throws.
                String error_code = (String) parms[0];
                if (error_code == null || error_code.isEmpty()) return;

                // The text key is "ERROR." plus the code, so a code "E12" looks up "ERROR.E12".
                AppHelper.createAlert(0, AppHelper.getText("ERROR." + error_code));
                return;
            }
            case 2: {
                VictoryDialog dlg = (VictoryDialog) data;
                dlg.fadeOut();
                return;
            }
            case 3: {
                RewardSummaryPanel dlg = (RewardSummaryPanel) data;
                dlg.refresh();
                return;
            }
            case 4: {
                AchievementCard task = (AchievementCard) data;
                task.refresh();
                // After the card refreshes, the owning panel's claim-all button is enabled only
                // while hasClaimable() still reports something to claim.
                RewardSummaryPanel conf = task.listOwner;
                AppHelper.setButtonEnabled(conf.claimAllButton, conf.hasClaimable());
                return;
            }
            case 5: {
                ConnectionLostDialog target = (ConnectionLostDialog) data;
                // The dialog is cancelled first, then NetworkAction reruns with the match's arena
                // config and return screen.
                target.cancel();
                ArenaController dlg = target.match;
                Arena item = dlg.arenaConfig;
                // Wraps the same dialog with tag 12 as the callback NetworkAction gets.
                DispatchTask afterCallback = new DispatchTask(target, (byte) 12);
                GameScreen scn = dlg.returnScreen;
                new NetworkAction(item, scn, afterCallback, (byte) 0).call();
                return;
            }
            case 6: {
                ArenaController arenaScreen = (ArenaController) data;
                arenaScreen.hide();
                return;
            }
            case 7: {
                DailyChallengeDialog dlg = (DailyChallengeDialog) data;
                dlg.close();
                return;
            }
            case 8: {
                ChangePasswordDialog dlg = (ChangePasswordDialog) data;
                CaptchaPanel _verifier = dlg.captchaField;
                GameController session = dlg.account;
                // With any other session type nothing happens, and the dialog is not even
                // cancelled.
                if (session instanceof OnlineSessionClient) {
                    // cancel() runs before validation, so it runs whether or not the form then
                    // passes.
                    dlg.cancel();
                    SimpleFormValidator validator = dlg.validator;
                    validator.validate();
                    if (!validator.isFormInvalid()) {
                        try {
                            // This local `data` shadows the field inside the try block; the
                            // request carries the old and new passwords, the captcha answer and
                            // the verifier's lastRefresh as captchaKey.
                            JsonValue data = new JsonValue().add("oldPassword", dlg.oldPasswordField.getText()).add("newPassword", dlg.newPasswordField.getText()).add("captcha", _verifier.captchaField.getText()).add("captchaKey", _verifier.lastRefresh);
                            ((OnlineSessionClient) session).enqueueRequest("ChangePassword", data, new CallbackHandler(dlg, (byte) 10), true);
                        } catch (Exception e) {
                            // If building or queueing the request throws, the error is reported
                            // and the captcha refreshed, so the next attempt needs a new answer.
                            AppHelper.handleError(true, e);
                            _verifier.refreshCaptcha();
                        }
                    }
                }
                return;
            }
            case 9: {
                ShopPanel2 dlg = (ShopPanel2) data;
                dlg.fadeOut();
                // With no listener the dialog only fades out.
                ThrowingConsumer callback = dlg.purchaseListener;
                AmountSlider s;
                // Quantity is 1 without a spinner; otherwise the slider value is cut to an integer
                // through a long cast, so 3.7 gives 3.
                if (callback != null) callback.accept((s = dlg.quantitySpinner) == null ? 1 : (int) (long) s.slider.getValue());
                return;
            }
            case 10: {
                ItemDescriber dlg = (ItemDescriber) data;
                dlg.onDone();
                return;
            }
            case 11: {
                Preferences prefs = Gdx.app.getPreferences("setting");
                prefs.putString("campaignCode", ((Campaign) data).code);
                // Flushing writes the chosen campaign code to storage before the screen changes.
                prefs.flush();
                GameScreen scn = AppHelper.currentScreen;
                // Walks up the parent chain to the screen named "Home"; if none is found, scn ends
                // as null and that null goes to TransitionAction.
                for (; scn != null && !scn.name.equals("Home"); scn = scn.parent) {
                }
                new TransitionAction(scn, (byte) 1).call();
                return;
            }
            case 12: {
                Preferences pref = Gdx.app.getPreferences("setting");
                // Same persisting step as case 11, with the arena code.
                pref.putString("arenaCode", ((Arena) data).code);
                pref.flush();
                GameScreen scn = AppHelper.currentScreen;
                for (; scn != null && !scn.name.equals("Home"); scn = scn.parent) {
                }
                // When an ArenaScreen is already current, only its open panels close; otherwise a
                // new ArenaScreen opens with the Home screen found above as parent.
                if (AppHelper.currentScreen instanceof ArenaScreen) {
                    AppHelper.closeAllPanels(null);
                } else {
                    new ArenaScreen(scn).transitionTo("fade", null, false);
                }

                return;
            }
            case 13: {
                GiftTarget dlg = (GiftTarget) data;
                com.badlogic.gdx.utils.Clipboard clipboard = Gdx.app.getClipboard();
                // The clipboard contents replace the code field's text outright.
                dlg.codeField.setText(clipboard.getContents());
                return;
            }
            case 14: {
                ChatPanel dlg = (ChatPanel) data;
                // Asks for a player id as digits; the entry goes to an ArenaCallback built on this
                // chat panel with tag 1.
                AppHelper.showDigitsInput(AppHelper.getText("ENTER_PLAYER_ID"), "", new ArenaCallback(dlg, (byte) 1));
                return;
            }
            case 15: {
                GameScreen currentScreen = AppHelper.currentScreen;
                // The last id in the list is the target; an empty LinkedList makes getLast throw
                // NoSuchElementException.
                long targetId = ((LinkedList<Long>) data).getLast();
                // A null instance passes this cast and is caught by the check below; a controller
                // of another class throws ClassCastException here.
                OnlineSessionClient session = ((OnlineSessionClient) GameController.getInstance());
                if (session == null) {
                    AppHelper.createAlert(0, AppHelper.getText("CONNECTION_LOST"));
                } else {
                    // Watching starts from the current screen with a "fade" transition once the
                    // session is connected.
                    session.ensureConnected(new WatchArenaMatchRequest(targetId, currentScreen, false, "fade", session, null));
                }
                return;
            }
            case 16: {
                MatchHistoryScreen dlg = (MatchHistoryScreen) data;
                dlg.applyFilters();
                return;
            }
            case 17: {
                MissionRewardPanel dlg = (MissionRewardPanel) data;
                ResultHandler2 action = new ResultHandler2(dlg, (byte) 0);
                // The panel's scheduler loads inventory for its schedule, and the result goes to a
                // ResultHandler2 on this panel with tag 0.
                dlg.scheduler.loadInventory(dlg.schedule, action);
                return;
            }
            case 18: {
                GameScreen currentScreen = AppHelper.currentScreen;
                // Same flow as case 15, but the target id comes from the player's userId.
                long targetId = ((HumanPlayer) data).userId;
                OnlineSessionClient session = ((OnlineSessionClient) GameController.getInstance());
                if (session == null) {
                    AppHelper.createAlert(0, AppHelper.getText("CONNECTION_LOST"));
                } else {
                    session.ensureConnected(new WatchArenaMatchRequest(targetId, currentScreen, false, "fade", session, null));
                }
                return;
            }
            case 19: {
                PrivateLobbyScreen dlg = (PrivateLobbyScreen) data;
                dlg.showSelectedTab();
                return;
            }
            case 20: {
                RuleTabsTable dlg = (RuleTabsTable) data;
                String name = (String) dlg.ruleButtons.selectedKey;
                // Checked tab index maps to (nav, dir): 1 gives (3,1), 2 gives (2,1), 3 gives
                // (2,3), and any other index, such as 0, gives (1,1).
                int cueTypeIndex = dlg.tabGroup.getCheckedIndex();
                byte nav;
                byte dir;
                switch (cueTypeIndex) {
                    case 1: {
                        nav = 3;
                        dir = 1;
                    }
                    break;
                    case 2: {
                        nav = 2;
                        dir = 1;
                    }
                    break;
                    case 3: {
                        nav = 2;
                        dir = 3;
                    }
                    break;
                    default: {
                        nav = 1;
                        dir = 1;
                    }
                }
                // The selected rule key goes to RequestAction together with the mapped pair.
                new RequestAction(name, nav, dir).call();
                return;
            }
            case 21: {
                PinEntryTable dlg = (PinEntryTable) data;
                SimpleFormValidator validator = dlg.validator;
                validator.validate();
                // The pin is sent only when the form validates.
                if (!validator.isFormInvalid()) {
                    String _code = dlg.pinField.codeField.getText();
                    validator.validate();
                    if (!validator.isFormInvalid()) {
                        new ServerAction(_code, (byte) 1).call();
                    }
                }

                return;
            }
            case 22: {
                PrivateMatchPanel dlg = (PrivateMatchPanel) data;
                dlg.goBack();
                return;
            }
            case 23: {
                Preferences dlg = (Preferences) data;
                // The "rated" state is stored and flushed before the reward claim, so it persists
                // even without a controller.
                dlg.putString("state", "rated");
                dlg.flush();
                GameController session = GameController.getInstance();
                // With no controller instance no reward is claimed.
                if (session != null)
                    session.claimRateAppReward(new ActionCallback(session, (byte) 2));
                return;
            }
            case 24: {
                ChangePasswordDialog2 dlg = (ChangePasswordDialog2) data;
                // As in case 8, cancel() comes before validation.
                dlg.cancel();
                SimpleFormValidator validator = dlg.validator;
                validator.validate();
                if (!validator.isFormInvalid()) {
                    // The JSON keys are filled from the dialog's requestTime, expiryTime and new
                    // password field.
                    JsonValue data = new JsonValue().add("sessionId", dlg.requestTime).add("secret", dlg.expiryTime).add("password", dlg.newPasswordField.getText());
                    // This goes through AppHelper.getApi(), so unlike case 8 it needs no
                    // OnlineSessionClient session.
                    AppHelper.getApi().sendCommand("ResetPassword", data, new CallbackHandler(dlg, (byte) 15), true);
                }
                return;
            }
            default: {
                RefreshDialog dlg = (RefreshDialog) data;
                ShopItemPanel item = dlg.owner;
                // The purchase uses the session held by the shop item's owner; the result returns
                // to a CallbackAdapter on this dialog with tag 11.
                GameController session = item.owner.session;
                CallbackAdapter callback = new CallbackAdapter(dlg, (byte) 11);
                session.purchaseCollectible(item.provider, callback);
            }
        }
    }
}
