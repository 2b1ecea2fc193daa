/*
 * Shows a two-player arena match panel: a title over a left and a right rank card, with a spacer
 * cell between them. The screen delivers matchmaking messages to handleMessage, which on a start
 * fills the opponent card and runs the entry-cost chip animation. Once an arena id is set, the
 * view also receives turn results for that channel through onResult and shows them as badges on
 * the matching card. Other helpers draw the turn gauge, score tints, the leader's crown and aura,
 * and reward chip flights. Subclasses decide what startArenaMatch does.
 */
package app.ui4;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.JsonValue;
import com.kotcrab.vis.ui.widget.VisImage;
import com.kotcrab.vis.ui.widget.VisLabel;
import com.kotcrab.vis.ui.widget.VisTable;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import app.api2.ArenaScreen;
import app.api2.MessageHandler;
import app.progression.Callback;
import app.model.TurnUpdate;
import app.game.AppHelper;
import app.game.CueEventHandler;
import app.game.SoundCache;
import app.game2.CallbackAdapter;
import app.game2.ChestReward;
import app.game2.Cue;
import app.game2.ItemReward;
import app.game2.Resource;
import app.game2.Reward;
import app.game3.GameController;
import app.message2.MessageContent;
import app.message2.ContentCallback;
import app.progression.ThrowingRunnable;
import app.replay.SetupRunnable;
import app.locale.Localizer;
import app.ui.AnimatedLabel;
import app.ui.BezierMoveAction;
import app.ui.NotificationBanner;

public abstract class ArenaMatchView extends VisTable implements MessageHandler, Disposable, ContentCallback {
    public final String playerName;
    public final VisLabel titleLabel;
    public final RankCard playerSlotLeft;
    public final RankCard playerSlotRight;
    /**
     * Cell between the two cards; its top padding tracks the active state in sizeChanged, and a
     * match start clears its actor.
     */
    public final Cell spacerCell;
    /**
     * Set once a match start is received; a check elsewhere reads this flag to skip its
     * requirement check.
     */
    public boolean matchStarted;
    public String titleKey;
    /**
     * Channel whose turn results reach onResult; change it only through setArenaId so listener
     * registration stays paired.
     */
    public Integer arenaId;
    public VisImage crownImage;
    public VisImage auraImage;
    /**
     * Top and bottom tint pairs for the winning, losing and tied score, chosen by
     * updateScoreColors.
     */
    public final Color winTintTop = new Color(0xaaf92eff);
    public final Color winTintBottom = new Color(0x358620ff);
    public final Color loseTintTop = new Color(0xff7b7bff);
    public final Color loseTintBottom = new Color(0x8f0b0bff);
    public final Color tieTintTop = new Color(0xffffffff);
    public final Color tieTintBottom = new Color(0xffffff88);
    /**
     * Card that currently shows the crown and aura, or null when no one leads.
     */
    public RankCard leaderSlot = null;
    public final ArenaScreen screen;

    public ArenaMatchView(ArenaScreen screen, String playerName) {
        this.screen = screen;
        this.playerName = playerName;
        // The title background gets 8 px of padding above and below and 20 px at each side so the
        // text does not touch the gradient edge.
        Label.LabelStyle titleStyle = new Label.LabelStyle(AppHelper.getFont2("b-medium"), 0xffffffff, 0x0a2d3fff);
        titleStyle.background = AppHelper.tintNamedDrawable("bg_title_gradient", new Color(0x1e6094ff));
        titleStyle.background.setTopHeight(8);
        titleStyle.background.setBottomHeight(8);
        titleStyle.background.setLeftWidth(20);
        titleStyle.background.setRightWidth(20);
        titleLabel = new VisLabel("", titleStyle);
        titleLabel.setAlignment(Align.center);
        playerSlotLeft = new RankCard(playerName, 8);
        playerSlotRight = new RankCard(playerName, 16);
        // Row one is the title across all three columns; row two is left card, expanding spacer,
        // right card, which keeps the cards pushed to the sides.
        add(titleLabel).pad(4).colspan(3).row();
        add(playerSlotLeft).pad(32);
        spacerCell = add().height(0).expandX().pad(32, 0, 218, 0);
        add(playerSlotRight).pad(32).row();
        // The view registers itself as a screen listener here, and dispose removes it again.
        screen.addListener(this);
    }

    @Override
    public final JsonValue handleMessage(JsonValue data, String type) {
        switch (type) {
            case "ExpireCue" -> {
                Cue expiredCue = Cue.find(data.getString("expiredCue"));
                // The expired cue is handed to a queued handler, so it is processed in action
                // order and not at once.
                CueEventHandler handler = new CueEventHandler(expiredCue, 1);
                AppHelper.enqueueAction(handler);
                // changedCue is optional; a cue becomes active only when the key is present and
                // Cue.find resolves it to non-null.
                Cue changedCue = Cue.find(data.getString("changedCue", null));
                if (changedCue != null) {
                    GameController gameController = GameController.getInstance();
                    gameController.setActiveCue(changedCue, null);
                }
            }
            case "mm.rejected" -> onMatchRejected(data.getLong("playerId"));
            case "mm.started" -> onMatchStarted(data);
            default -> {
            }
        }
        return null;
    }

    public void onMatchStarted(JsonValue data) {
        // Opponent data goes into the right card; the left card keeps the local player.
        screen.stopWaiting();
        matchStarted = true;
        JsonValue opponentData = data.get("opponent");
        if (opponentData != null) {
            RankCard opponentSlot = playerSlotRight;
            String avatar = opponentData.getString("avatar");
            byte avatarFrame = opponentData.getByte("avatarFrame", (byte) 0);
            opponentSlot.setAvatar(avatar, avatarFrame);
            String rankIcon = opponentData.getString("nationality", null);
            opponentSlot.rankIcon = rankIcon;
            TextureRegionDrawable rankDrawable = AppHelper.getRegionDrawable(rankIcon);
            opponentSlot.nameLabel.setIcon(rankDrawable);
            opponentSlot.setName(opponentData.getString("name", ""));
            opponentSlot.setElo(opponentData.getLong("score", 0), true);
            opponentSlot.setRankValue(opponentData.getInt("rank", 0));
            Actor portraitGroup = opponentSlot.portraitGroup;
            // A portrait that was faded is stopped, made opaque and put back at (0, 44) by its
            // center so it shows again in its rest position.
            if (portraitGroup.getColor().a != 1) {
                portraitGroup.clearActions();
                portraitGroup.addAction(Actions.alpha(1));
                portraitGroup.setPosition(0, 44, Align.center);
            }
            Cue cue = Cue.of(opponentData.getString("cue"));
            opponentSlot.player = cue;
        }
        spacerCell.setActor(null);
        // Clearing the arena id unregisters this view from that channel's turn results before the
        // entry cost is shown.
        setArenaId(null);
        showCostRewards(data);
    }

    public abstract void startArenaMatch(JsonValue data);

    public void showLeftSlot() {
        playerSlotLeft.setHighlighted(true);
    }

    /**
     * Hook with no body here, called by showOpponent after the right card is bound; subclasses may
     * override it.
     */
    public void onUpdated() {

    }

    public void onMatchRejected(long userId) {
        playerSlotRight.setHighlighted(false);
    }

    @Override
    public final void sizeChanged() {
        // Uses a 16 px top pad while inactive and 48 px otherwise; it is set before
        // super.sizeChanged so the layout that follows uses it.
        float padTop = AppHelper.isInactive() ? 16 : 48;
        spacerCell.padTop(padTop);
        super.sizeChanged();
    }

    @Override
    public final void onResult(TurnUpdate turn) {
        // Drops turns for any other channel, turns with no content, and turns from users who sit
        // on neither card.
        if (turn.channel != arenaId) return;
        MessageContent content = (MessageContent) turn.content;
        if (content == null) return;
        RankCard targetSlot;
        Long userId = turn.playerId;
        if (userId.equals(playerSlotLeft.userId)) {
            targetSlot = playerSlotLeft;
        }
        else if (userId.equals(playerSlotRight.userId)) {
            targetSlot = playerSlotRight;
        }
        else {
            return;
        }
        NotificationBanner frameBadge = targetSlot.frameBadge;
        // Adding the badge again moves it to the top of the card's children so the notification
        // draws above the portrait.
        targetSlot.addActor(frameBadge);
        frameBadge.showNotification(turn);
        // Content type 3 or the data REMATCH also highlights the sender's card.
        if ((content.type == 3) || content.data.equals("REMATCH")) {
            targetSlot.setHighlighted(true);
        }
    }

    @Override
    public final String[] getSupportedTypes() {
        // Must list exactly the types that handleMessage switches on, or those messages are not
        // routed here.
        return new String[]{"ExpireCue", "mm.rejected", "mm.started"};
    }

    public void closeScreen() {
        // Every screen listener is cleared before closing, not just this view.
        screen.listeners.clear();
        screen.close();
    }

    public void setArenaId(Integer arenaId) {
        // Locked so the unregister-old and register-new pair runs as one step. Equal ids do
        // nothing, so no duplicate registration: going 5 to 7 removes the listener from 5 and adds
        // it to 7, while null to null changes nothing.
        synchronized (this) {
            if (!Objects.equals(this.arenaId, arenaId)) {
                Integer oldId = this.arenaId;
                if (oldId != null) AppHelper.removeListenerById(oldId, this);
                this.arenaId = arenaId;
                if (arenaId != null) AppHelper.addListenerById(arenaId, this);
            }
        }
    }

    @Override
    public final void dispose() {
        // Disposes both cards, detaches from the screen, then clears the arena id so no channel
        // listener is left registered.
        playerSlotLeft.dispose();
        playerSlotRight.dispose();
        screen.removeListener(this);
        setArenaId(null);
    }

    /**
     * The gauge is 40 px wider and taller than the left portrait and shares its center. Index 1
     * among the card's children puts it above the first child and under any later ones. It ignores
     * touches, so taps still reach the card.
     */
    public final TurnGauge showTurnGauge(long startTime, long endTime, ThrowingRunnable listener) {
        TurnGauge gauge = new TurnGauge(AppHelper.getRegion("arena_turn_gauge"), listener);
        gauge.setTouchable(Touchable.disabled);
        gauge.setTimeRange(startTime, endTime);
        Actor portraitGroup = playerSlotLeft.portraitGroup;
        float padding = 40;
        gauge.setSize(portraitGroup.getWidth() + padding, portraitGroup.getHeight() + padding);
        gauge.setPosition(portraitGroup.getX(Align.center), portraitGroup.getY(Align.center), Align.center);
        playerSlotLeft.addActorAt(1, gauge);
        return gauge;
    }

    /**
     * Both scores are unboxed for the comparison, so neither may be null here even though
     * setScoreText accepts null. For example, 3 against 1 gives the left card the win tints and
     * the right card the lose tints.
     */
    public final void updateScoreColors(Integer leftScore, Integer rightScore) {
        playerSlotLeft.setScoreText(leftScore);
        playerSlotRight.setScoreText(rightScore);
        int leftVal = leftScore;
        int rightVal = rightScore;
        if (leftVal > rightVal) {
            playerSlotLeft.setScoreColors(winTintTop, winTintBottom);
            playerSlotRight.setScoreColors(loseTintTop, loseTintBottom);
        }
        else if (leftScore < rightScore) {
            playerSlotLeft.setScoreColors(loseTintTop, loseTintBottom);
            playerSlotRight.setScoreColors(winTintTop, winTintBottom);
        }
        else {
            playerSlotLeft.setScoreColors(tieTintTop, tieTintBottom);
            playerSlotRight.setScoreColors(tieTintTop, tieTintBottom);
        }
    }


    /**
     * A negative index clears the leader, 0 picks the left card and any other value picks the
     * right one. The crown and aura are made once and reused while there is a leader; with no
     * leader they shrink to zero over 0.5 s and are then removed, and the fields are cleared at
     * once so a later leader gets new images.
     */
    public final void updateLeader(int index) {
        RankCard leader;
        if (index < 0) {
            leader = null;
        }
        else if (index == 0) {
            leader = playerSlotLeft;
        }
        else {
            leader = playerSlotRight;
        }
        leaderSlot = leader;
        if (leaderSlot == null) {
            if (auraImage != null) {
                auraImage.clearActions();
                auraImage.addAction(Actions.sequence(Actions.scaleTo(0, 0, 0.5f), Actions.removeActor()));
                auraImage = null;
            }
            if (crownImage!= null) {
                crownImage.clearActions();
                crownImage.addAction(Actions.sequence(Actions.scaleTo(0, 0, 0.5f), Actions.removeActor()));
                crownImage = null;
            }
            playerSlotLeft.playResult(-1);
            playerSlotRight.playResult(-1);
        }
        else {
            if (auraImage == null) {
                // The aura spins one full turn every 20 s for as long as it exists; index 0 keeps
                // it under the portrait's other children.
                auraImage = new VisImage("aura@01");
                auraImage.setOrigin(Align.center);
                auraImage.setScale(0.8f);
                auraImage.addAction(
                        Actions.forever(Actions.rotateBy(360, 20))
                );
                leaderSlot.portraitGroup.addActorAt(0, auraImage);
            }
            if (crownImage == null) {
                crownImage = new VisImage("ic_crown");
                crownImage.setOrigin(Align.center);
                crownImage.setScale(0);
                // The crown starts at scale 0 and 40 px above its place, drops into place over 0.5
                // s, and meanwhile keeps pulsing between scale 1 and 1.2.
                crownImage.addAction(
                        Actions.parallel(
                                Actions.sequence(
                                        Actions.moveBy(0, 40, 0),
                                        Actions.moveBy(0, -40, 0.5f)
                                ),
                                Actions.forever(
                                        Actions.sequence(
                                                Actions.scaleTo(1, 1, 0.5f),
                                                Actions.scaleTo(1.2f, 1.2f, 0.5f)
                                        )
                                )
                        )
                );
                leaderSlot.portraitGroup.addActor(crownImage);
            }
            playerSlotLeft.playResult(index);
            // Each card gets its own side's value: for index 0 the left gets 0 and the right 1,
            // and for index 1 the reverse.
            playerSlotRight.playResult(1 - index);
            if (leaderSlot != null) {
                Actor portraitGroup = leaderSlot.portraitGroup;
                if (auraImage != null) {
                    // Positions are set after both actors exist: the aura is centered on the
                    // leader's portrait and the crown sits by its bottom edge on the portrait's
                    // top center.
                    auraImage.setPosition(portraitGroup.getWidth() / 2f, portraitGroup.getHeight() / 2f, Align.center);
                }
                if (crownImage != null) {
                    crownImage.setPosition(portraitGroup.getWidth() / 2f, portraitGroup.getHeight(), Align.bottom);
                }
            }
        }
    }

    public void showCostRewards(JsonValue data) {
        // LinkedHashMap keeps the costs in the order of the data's cost array, and findSpendable
        // picks one entry from it. With no entry, no table or chips appear, both delays stay 0 and
        // the follow-up runs after 0.5 s.
        Map<Resource, Integer> costs = new LinkedHashMap<>();
        data.iterate("cost", new CallbackAdapter(costs, 11));
        // The scores are cleared because a new match is starting.
        playerSlotLeft.setScoreText(null);
        playerSlotRight.setScoreText(null);
        com.ironsource.ThreeArgFollowUpTask costCallback = new com.ironsource.ThreeArgFollowUpTask(this, costs, data, 24);
        Table table = new VisTable().background("bg_item_gathering");
        Map.Entry<Resource, Integer> entry = Resource.findSpendable((LinkedHashMap) costs);
        float leftDelay = 0, rightDelay = 0;
        if (entry != null) {
            AnimatedLabel costLabel = new AnimatedLabel(0, "b-large");
            table.add(new VisImage("chip_pile")).padBottom(-12).padTop(4).row();
            table.add(costLabel);
            table.pack();
            // The chip pile is centered across the view and hangs below the left card's bottom
            // edge, by 56 px while inactive or 96 px otherwise, behind the other children at index
            // 0.
            table.setPosition(getWidth() / 2f, playerSlotLeft.getY() - (AppHelper.isInactive() ? 56 : 96), Align.top);
            addActorAt(0, table);
            // Both cards pay the same full cost, each flying its own chips from the card into the
            // pile, whose label starts at 0.
            leftDelay = spawnChipFlights(entry.getKey(), entry.getValue(), costLabel, playerSlotLeft, table, true) + 0.0f;
            rightDelay = spawnChipFlights(entry.getKey(), entry.getValue(), costLabel, playerSlotRight, table, true) + 0.0f;
        }
        SoundCache soundManager = AppHelper.getSoundManager();
        Sound sound = soundManager.getSound("coins");
        if (sound != null) {
            float volume = soundManager.soundVolume;
            if (volume > 0.0f) {
                // The coin sound plays only when it is loaded and the volume is above zero.
                sound.play(volume);
            }
        }
        // The follow-up waits for the slower side's last chip to be launched, plus 0.5 s.
        AppHelper.scheduleDelayed(new Callback(13, sound, costCallback), Math.max(leftDelay, rightDelay) + 0.5f);
    }

    /**
     * Splits totalChips over 6 to 13 chips and returns the delay after the last launch. With 100
     * chips and a draw of 7 the shares are 16, 16, 17, 17, 17, 17, since each share is the
     * remaining amount divided by the chips still left. Small totals can give zero shares early: 3
     * chips with a draw of 7 give 0, 0, 0, 1, 1, 1.
     */
    public final float spawnChipFlights(Resource chipType, long totalChips, AnimatedLabel totalLabel, Actor slotActor, Table table, boolean isCost) {
        int count = MathUtils.random(7, 14);
        float chipDelay = 0;
        String res = chipType.name();
        float tableCenterX = table.getX() + table.getWidth() / 2f;
        float tableCenterY = table.getY() + table.getHeight() / 2f;
        float slotCenterX = slotActor.getX() + slotActor.getWidth() / 2f;
        float slotCenterY = slotActor.getY() + slotActor.getHeight() / 2f;
        while (totalChips > 0) {
            count--;
            // a count that was already zero takes all remaining chips at once
            long chipAmount = count == -1 ? totalChips : totalChips / count;
            VisImage chip = new VisImage(res);
            chip.setOrigin(Align.center);
            chip.setScale(0.5f);
            chip.setRotation(MathUtils.random(0, 360));
            chip.setColor(new Color(1, 1, 1, 0));
            Vector2 startPos = new Vector2(slotCenterX + MathUtils.random(-16f, 16f) - chip.getWidth() / 2f, slotCenterY + MathUtils.random(-16f, 16f) - chip.getHeight() / 2f);
            Vector2 endPos = new Vector2(tableCenterX + MathUtils.random(-16f, 16f) - chip.getWidth() / 2f, tableCenterY + MathUtils.random(-16f, 16f) - chip.getHeight() / 2f);
            // The control point sits two thirds of the way toward the end, around 32 px above the
            // midpoint height with up to 32 px of random play, so each chip arcs.
            Vector2 controlPos = new Vector2((2f * endPos.x + startPos.x) / 3f, (startPos.y + endPos.y) / 2f + MathUtils.random(-32f, 32f) + 32);
            float duration = MathUtils.random(0.2f, 0.3f);
            // A cost flies from the card to the table and a reward from the table to the card; the
            // same points are used with start and end swapped.
            Vector2 startVec = isCost ? startPos : endPos;
            Vector2 endVec = isCost ? endPos : startPos;
            Vector2[] points = {startVec, controlPos, endVec};
            BezierMoveAction moveAction = new BezierMoveAction(duration, Interpolation.linear, points);
            ParallelAction parallelAction = Actions.parallel(Actions.alpha(1, 0.1f), moveAction);
            com.applovin.impl.sdk.ChipArrivalTask delayCallback = new com.applovin.impl.sdk.ChipArrivalTask(totalLabel, chipAmount, isCost);
            // Each chip waits for its launch delay, fades in while it flies, runs the arrival task
            // with its share and direction, then fades out and removes itself.
            Action seq = Actions.sequence(Actions.delay(chipDelay), parallelAction, Actions.run(delayCallback), Actions.alpha(0, 0.1f), Actions.removeActor());
            chip.addAction(seq);
            // Launches are spread 0.05 to 0.2 s apart, and the total is what the method returns.
            chipDelay += MathUtils.random(0.05f, 0.2f);
            totalChips -= chipAmount;
            addActor(chip);
        }
        return chipDelay;
    }

    /**
     * The chip kind comes from the chest's main item, or from the reward's when the chest has
     * none. Each side's amount of that kind then flies from a shared pile to its card. For
     * example, a chest of 50 and a reward of 30 of the same kind start the label at 80.
     */
    public final void showResultRewards(RankCard leftSlot, ChestReward chest, RankCard rightSlot, Reward reward, SetupRunnable callback) {
        long leftChips = 0, rightChips = 0;
        Table table = new VisTable().background("bg_item_gathering");
        Resource chipType = null;
        float leftDelay = 0, rightDelay = 0;

        ItemReward leftItem = Localizer.primaryItem(chest);
        ItemReward rightItem = reward == null ? null : Localizer.primaryItem(reward);
        if (leftItem != null ) {
            chipType = leftItem.kind;
            leftChips = Long.valueOf(leftItem.amount);
            if (reward != null) {
                rightChips = Long.valueOf(Localizer.amountOf(reward, chipType));
            }
        }
        else if (rightItem != null) {
            chipType = rightItem.kind;
            rightChips = Long.valueOf(rightItem.amount);
            leftChips = Long.valueOf(Localizer.amountOf(chest, chipType));
        }
        if (chipType != null) {
            AnimatedLabel chipLabel = new AnimatedLabel(leftChips + rightChips, "b-large");
            table.add(new VisImage("chip_pile")).padBottom(-12).padTop(4).row();
            table.add(chipLabel);
            table.pack();
            table.setPosition(getWidth() / 2f, playerSlotLeft.getY() - (AppHelper.isInactive() ? 56 : 96), Align.top);
            addActorAt(0, table);
            // Only a side with a positive amount gets chips; a zero amount leaves its delay at 0.
            if (leftChips > 0) {
                leftDelay = spawnChipFlights(chipType, leftChips, chipLabel, leftSlot, table, false);
            }
            if (rightChips > 0) {
                rightDelay = spawnChipFlights(chipType, rightChips, chipLabel, rightSlot, table, false);
            }
        }
        SoundCache soundManager = AppHelper.getSoundManager();
        Sound sound = soundManager.getSound("coins");
        if (sound != null) {
            float volume = soundManager.soundVolume;
            if (volume > 0.0f) {
                sound.play(volume);
            }
        }
        float flightTime = Math.max(leftDelay, rightDelay) + 0.0f;
        // The follow-up gets the pile table as well, and runs 0.5 s after the slower side's last
        // launch.
        AppHelper.scheduleDelayed(new com.ironsource.ThreeArgFollowUpTask(sound, callback, table, 23), flightTime + 0.5f);
    }

    public final void showOpponent(Long userId, String name, String avatar, byte avatarFrame, String nationality, Cue cue, Long score, Integer rank) {
        // Both highlights are cleared before the right card is bound to the new opponent, and then
        // the onUpdated hook runs.
        playerSlotLeft.setHighlighted(false);
        playerSlotRight.setHighlighted(false);
        playerSlotRight.bind(userId, name, avatar, avatarFrame, nationality, cue, score, rank);
        onUpdated();
    }

    public final void sendChatMessage(MessageContent content) {
        // The id is read once, so the null check and the message both use the same value even if
        // setArenaId runs meanwhile. With no arena, nothing is sent.
        Integer arenaId = this.arenaId;
        if (arenaId == null) {
            return;
        }
        JsonValue data = new JsonValue().add("placeId", arenaId).add("content", content);
        screen.send("SendChatMessage", data, null, true);
    }
}
