package app.progression;

import ads.GameApplication;
import ads.RewardedVideoController;
import app.game.AppHelper;
import app.game2.Resource;
import app.game2.Shop;
import app.game3.GameController;
import app.replay.ActionCallback2;
import app.replay.ResultHandler;
import app.ui4.AchievementPage;
import app.ui4.HomeScreen;
import app.ui4.LiveMatchPage;
import app.ui4.ProfileScreen;

import java.util.Iterator;

/**
 * Small navigation actions, by kind:
 * 0 runs the payload runnable (exit and back buttons);
 * 1 opens the live matches of the home screen in payload;
 * 2 opens a profile: the own one for a null or own player id, else the player's profile dialog;
 * 3 opens the quest page, preselecting the payload schedule or achievement group;
 * 4 plays the rewarded video and runs the payload runnable once it was watched;
 * 6 sends the friend in payload a gift: the session's friend-gift share (a ranking row's gift button);
 * 7 opens the shop: at the shop that sells (or accepts) the resource, else at the remembered tab.
 */
public final class MultiAction implements ThrowingRunnable {
    public final Object payload;
    public final int kind;
    public final boolean selling;

    public MultiAction(Object payload, int kind) {
        this.payload = payload;
        this.kind = kind;
        this.selling = false;
    }

    public MultiAction(Resource resource, boolean selling) {
        this.payload = resource;
        this.kind = 7;
        this.selling = selling;
    }

    public MultiAction() {
        this(null, 7);
    }

    @Override
    public final void call() throws java.io.IOException, java.security.InvalidAlgorithmParameterException,
            java.security.InvalidKeyException, java.security.NoSuchAlgorithmException,
            javax.crypto.BadPaddingException, javax.crypto.IllegalBlockSizeException,
            javax.crypto.NoSuchPaddingException {
        switch (this.kind) {
            case 0:
                if (this.payload != null) {
                    ((ThrowingRunnable) this.payload).call();
                }
                return;
            case 1:
                new LiveMatchPage((HomeScreen) this.payload).transitionTo("left", null, false);
                return;
            case 6:
                GameController.current().showDialog((app.game.ProductInfo) this.payload);
                return;
            case 2: {
                GameController controller = GameController.currentInstance();
                Object playerId = this.payload;
                if (playerId == null || String.valueOf(playerId).equals(String.valueOf(controller.getUserId()))) {
                    AppHelper.showPanel(new ProfileScreen(controller));
                } else {
                    new PlayerRuleAction(Long.parseLong(String.valueOf(playerId)), AppHelper.game.ruleName).call();
                }
                return;
            }
            case 3:
                AppHelper.showPanel(new AchievementPage(this.payload));
                return;
            case 4: {
                GameApplication app = (GameApplication) AppHelper.game;
                RewardedVideoController video = app == null ? null : (RewardedVideoController) app.adManager.rewardedVideo;
                // Without a loaded video nothing is granted.
                if (video != null && video.isLoaded()) {
                    video.show(new ActionCallback2(this, 20));
                }
                return;
            }
            default: {
                Shop found = null;
                if (this.payload != null) {
                    for (Iterator it = Shop.getAll().iterator(); it.hasNext() && found == null; ) {
                        Shop shop = (Shop) it.next();
                        if ((this.selling ? shop.sellingResources : shop.acceptResources).contains(this.payload)) {
                            found = shop;
                        }
                    }
                }
                new ResultHandler(1).accept(found);
                return;
            }
        }
    }
}
