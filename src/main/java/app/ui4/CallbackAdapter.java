/*
 * Routes one asynchronous result to one UI target. The constructor pairs a target object with a
 * kind number, and accept casts both the target and the incoming argument according to that kind
 * before acting on them. Classes in this package create it as the completion callback for chat,
 * shop and login operations: kind 4 carries OTP data, 8 a shop's item list and 9 a branch's timed
 * stock. Kinds 0 to 10 have their own branches, and every other value closes a RefreshDialog. A
 * target or argument of the wrong type for its kind fails with ClassCastException.
 */
package app.ui4;

import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.JsonValue;
import com.kotcrab.vis.ui.widget.VisImage;
import com.kotcrab.vis.ui.widget.VisLabel;
import com.kotcrab.vis.ui.widget.VisTextButton;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import app.game.AppHelper;
import app.game.PixmapData;
import app.game.UiFactory;
import app.game2.AmountReward;
import app.game2.ChestReward;
import app.game2.Reward;
import app.game2.ResourceProvider;
import app.game2.Resource;
import app.game2.Schedule;
import app.game2.ShopItem;
import app.game2.StatisticGoal;
import app.game2.TimedStock;
import app.game2.WalletData;
import app.message2.MessageContent;
import app.progression.ThrowingConsumer;
import app.progression.Callback;
import app.ui.CountdownLabel2;
import app.work.PurchaseHandler;
import game.statistic.Statistic;

public final class CallbackAdapter implements ThrowingConsumer {

    /**
     * Selects the branch of accept; it is fixed at construction and must match the runtime type of
     * target.
     */
    public final int kind;
    public final Object target;

    public CallbackAdapter(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void accept(Object arg) throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        switch (kind) {
            case 0:
                DailyChallengeDialog dailyChallengeDialog = (DailyChallengeDialog) target;
                // The argument is unboxed, so a null result throws NullPointerException. Only a
                // true result with callbacks present closes the dialog, after 1 is sent to those
                // callbacks.
                Boolean resu = (Boolean) arg;
                if (resu && dailyChallengeDialog.callbacks != null) {
                    dailyChallengeDialog.callbacks.accept(1);
                    dailyChallengeDialog.returnScreen = null;
                    dailyChallengeDialog.close();
                }
                break;
            case 1:
                ChangeNameDialog changeNameDialog = (ChangeNameDialog) target;
                Boolean result = (Boolean) arg;
                // A false result leaves the dialog open and shows an alert; true closes it.
                if (!result) {
                    AppHelper.createAlert(0, AppHelper.getText("NAME_AND_NATIONALITY_NOT_CHANGED"));
                } else {
                    changeNameDialog.close();
                }
                break;
            case 2:
                ShopPanel3 shopPanel3 = (ShopPanel3) target;
                List<StatisticGoal> goals = (List<StatisticGoal>) arg;
                // Each goal adds one shop entry whose PurchaseHandler gets the goal, its statistic
                // and that statistic's reset schedule; an empty list adds nothing.
                for (StatisticGoal goal : goals) {
                    Statistic statistic = goal.statistics;
                    Schedule schedule = statistic.resetSchedule;
                    shopPanel3.addEntry(shopPanel3.owner, null, new PurchaseHandler(shopPanel3, schedule, statistic, goal));
                }
                break;
            case 3:
                PrivateChatView privateChatView = (PrivateChatView) target;
                MessageContent messageContent = (MessageContent) arg;
                // Mode 1 is passed with the message's data, while ChatActionRunnable sends typed
                // text with mode 0.
                privateChatView.sendMessage(1, messageContent.data);
                break;
            case 4:
                OtpLoginDialog otpLoginDialog = (OtpLoginDialog) target;
                JsonValue data = (JsonValue) arg;
                otpLoginDialog.updateData(data);
                break;
            case 5:
                PrivateMatchPage matchPage = (PrivateMatchPage) target;
                MessageContent msgContent = (MessageContent) arg;
                matchPage.sendChatMessage(msgContent);
                break;
            case 6:
                RankCard rankCard = (RankCard) target;
                Drawable drawable = (Drawable) arg;
                rankCard.showPortrait(drawable);
                break;
            case 7:
                RefineProfileDialog refineProfileDialog = (RefineProfileDialog) target;
                PixmapData pixmap2 = (PixmapData) arg;
                // The pixmap is not applied here; it is wrapped with the dialog in a Callback of
                // kind 14 and handed to AppHelper.postToMain.
                AppHelper.postToMain(new Callback(14, refineProfileDialog, pixmap2));
                break;
            case 8:
                ShopPanel shopPanel = (ShopPanel) target;
                // A timed shop (Branch) hands its stock, whose items are shown.
                Collection<ShopItem> items = arg instanceof TimedStock ? ((TimedStock) arg).items : (Collection<ShopItem>) arg;
                // A null collection leaves the current items and grid untouched.
                if (items != null) {
                    shopPanel.items = items;
                    shopPanel.rebuildGrid();
                }
                break;
            case 9:
                ShopItemPanel shopItemPanel = (ShopItemPanel) target;
                TimedStock timedStock = (TimedStock) arg;
                // The stock is stored first because the lines below read it back through
                // shopItemPanel.product.
                shopItemPanel.product = timedStock;
                shopItemPanel.padTop(16.0f).defaults().space(8.0f);
                TimedStock timedStock2 = shopItemPanel.product;
                // Remaining time is expiry minus server time, e.g. expireTime 90000 and server
                // time 30000 give 60000; a null stock gives 0.
                long left = timedStock2 == null ? 0L : timedStock2.expireTime - AppHelper.getServerTime();
                CountdownLabel2 timeLeftLabel = new TimeLeftLabel(left, new VisLabel("", "b-medium"), 3);
                timeLeftLabel.compact = true;
                timeLeftLabel.refresh(true);
                shopItemPanel.add(new VisImage("ic_hour_glass"));
                shopItemPanel.add(timeLeftLabel).expandX().left();
                // The refresh button shows the branch's levels as its cost; both buttons act
                // through ShopClickAction, kind 0 for refresh and kind 1 for buy all.
                shopItemPanel.add(UiFactory.createButtonWithIcons("SHOP_PANEL.REFRESH", "btn_orange_glass", AppHelper.getDrawable2("bg_cost"), shopItemPanel.provider.levels, false, new ShopClickAction(shopItemPanel, 0)));
                VisTextButton buyAllButton = UiFactory.createTextButton(AppHelper.getText("SHOP_PANEL.BUY_ALL"), "btn_positive", new ShopClickAction(shopItemPanel, 1));
                shopItemPanel.add(buyAllButton).width(140.0f);
                TimedStock timedStock3 = shopItemPanel.product;
                if (timedStock3 != null) {
                    boolean endedEarly = false;
                    // Items are scanned in order. One whose wallet check passes but whose balance
                    // is short of a listed amount jumps to the next item before the tracker check,
                    // and the scan stops at the first item the tracker rejects.
                    Iterator<ShopItem> it = timedStock3.items.iterator();
                    outer:
                    while (it.hasNext()) {
                        ShopItem next = it.next();
                        ShopPanel shopPanel2 = shopItemPanel.owner;
                        ChestReward reward = next.reward;
                        if (shopPanel2.inventory.canClaimAll(reward)) {
                            WalletData wallet = shopPanel2.inventory;
                            // items whose listed amounts exceed the wallet balance are skipped
                            for (Reward part : (LinkedList<Reward>) reward.rewards) {
                                if (!(part instanceof ResourceProvider) || !(part instanceof AmountReward)) {
                                    continue;
                                }
                                Resource resource = ((ResourceProvider) part).getResource();
                                long amount = ((AmountReward) part).amount;
                                if (wallet.getBalance(resource) < amount) {
                                    continue outer;
                                }
                            }
                        }
                        if (!shopPanel2.tracker.canMeetRequirements(reward)) {
                            endedEarly = true;
                            break;
                        }
                    }
                    // Buy all is enabled only when the stock has items and the scan stopped at an
                    // item for which canMeetRequirements returned false; with no stock it is
                    // disabled.
                    AppHelper.setButtonEnabled(buyAllButton, !timedStock3.items.isEmpty() && endedEarly);
                    break;
                } else {
                    AppHelper.setButtonEnabled(buyAllButton, false);
                    break;
                }
            case 10:
                ((ChestReward) target).addReward((ChestReward) arg);
                break;
            default:
                ((RefreshDialog) target).fadeOut();
                break;
        }
    }
}
