/*
 * Lays out a two-player live match card as a scene2d group: backgrounds, a rule icon, a watch
 * button with an attendance count, and per-player avatars, badges, rank icons and stat rows. The
 * per-player widgets sit in parallel lists indexed by player slot. updateStats reads a command,
 * refreshes the attendance text, hands each player entry to PlayerRowHandler and adds or removes
 * the winner's aura and crown before deferring to the subclass's updateContent. sizeChanged places
 * every widget relative to the panel centre and then calls positionDecorations so the decorations
 * follow the avatars. While slideTimer counts down in act, draw shows the panel sliding in from
 * slideFromX/slideFromY.
 */
package app.ui4;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.JsonValue;
import com.kotcrab.vis.ui.widget.VisButton;
import com.kotcrab.vis.ui.widget.VisImage;
import com.kotcrab.vis.ui.widget.VisLabel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;

import app.progression.Callback;
import app.dispatch.DisposableRegistry;
import app.dispatch.IntBox;
import app.dispatch.TextFormat;
import app.text.StringFormat;
import app.game.AppHelper;
import app.progression.ActionRunnable;
import app.replay.FriendsCallback;
import app.ui.AvatarWidget;
import app.ui.CountdownBar;
import app.ui.IconLabel;

/**
 * A panel showing a live match.
 */
public abstract class LiveMatchPanel extends WidgetGroup implements Disposable {

    /**
     * Disposable when close up this panel.
     */
    public final DisposableRegistry resources = new DisposableRegistry();

    public final int playerCount;
    /**
     * First row: two player stats.
     */
    public final ArrayList<Table> infoTables = new ArrayList<>();
    /**
     * Second row: two player stats.
     */
    public final ArrayList<Label> nameLabels = new ArrayList<>();
    /**
     * Third row: two player stats.
     */
    public final ArrayList<Label> countLabels = new ArrayList<>();
    /**
     * Attendance count.
     */
    public final IconLabel attendanceLabel = new IconLabel("icon_eye", "", "b-x-medium", new Color(0xFFEF2FFF));

    /**
     * The live background.
     */
    public final VisImage liveBackground;
    /**
     * Point background.
     */
    public final VisImage pointBackground;
    /**
     * Rule icon on the point background.
     */
    public final VisImage ruleIcon;
    /**
     * Button to watch the match.
     */
    public final VisButton watchButton;

    /**
     * sizeChanged walks this list by index and reads badges, rankIcons, infoTables, nameLabels and
     * countLabels at the same index, so each of those lists needs at least as many entries as this
     * one.
     */
    public final ArrayList<AvatarWidget> avatars = new ArrayList<>();
    /**
     * Entries may be null; alignAvatarFrame skips those slots.
     */
    public final ArrayList<Group> avatarFrames = new ArrayList<>();
    /**
     * To indicate the being-controlled player.
     */
    public final ArrayList<CountdownBar> badges = new ArrayList<>();
    /**
     * Rank icons of the players.
     */
    public final ArrayList<Image> rankIcons = new ArrayList<>();

    /**
     * Non-null only while a winner is shown; updateStats clears it as soon as the
     * shrink-and-remove action starts, so a later winner gets a fresh image.
     */
    public VisImage auraImage;
    public VisImage crownImage;

    /**
     * Index of the winner, negative if none.
     */
    public int winnerIndex;

    /**
     * Time needed to slide this panel into stage.
     */
    public float slideTimer;
    /**
     * Parent-space point where the slide starts; draw shows the panel here when slideTimer is 0.3
     * and moves it toward its real position as the timer falls.
     */
    public float slideFromX;
    public float slideFromY;

    /**
     * The background drawn under the children.
     */
    public final Drawable background;
    /**
     * Holds a copy of the batch colour. setColor changes the Color object that getColor returned,
     * so drawChildren needs this copy to put the original tint back.
     */
    public final Color tintColor = new Color();

    /**
     * The info object must have a "players" array and a "rule" string; the rule argument only
     * reaches the player callback.
     */
    public LiveMatchPanel(int playerCount, String rule, JsonValue info) {
        this.playerCount = playerCount;
        this.background = AppHelper.getDrawable2("bg_live_match");

        liveBackground = new VisImage("bg_point_live");
        addActor(liveBackground);
        pointBackground = new VisImage("bg_point");
        addActor(pointBackground);

        // populate players
        LinkedList players = new LinkedList();
        // Each entry of info's players array goes to FriendsCallback together with this panel, the
        // shared players list and the rule argument.
        info.iterate("players", new FriendsCallback(this, players, rule, 13));

        // rule
        ruleIcon = new VisImage(StringFormat.concat("icon_rule_", info.getString("rule"), "_small"));
        ruleIcon.setOrigin(Align.center);
        // The origin is centred first, so the 0.8 scale shrinks the icon in place instead of
        // toward its corner.
        ruleIcon.setScale(.8f, .8f);
        addActor(ruleIcon);

        // button
        watchButton = new VisButton("btn_cyan_glass");
        watchButton.setSize(180, 81.600006f);
        // The sort runs after the player callbacks have had their chance to fill the list, so the
        // watch action gets the entries in natural order. The elements must be mutually
        // Comparable, or the sort throws ClassCastException.
        Collections.sort(players);
        AppHelper.addClickAction(watchButton, new ActionRunnable(players, 15), false);

        // attendance label
        watchButton.add(attendanceLabel).padBottom(6).row();
        // The WATCH label spans as many columns as the table has so far, so it sits centred under
        // the attendance row.
        watchButton.add(new VisLabel(AppHelper.getText("WATCH"), "b-medium")).colspan(watchButton.getColumns());

        addActor(watchButton);
    }

    /**
     * Updates text on a label with animation.
     *
     * @param label   the target label
     * @param newText the replacement
     */
    public static void animateLabelText(Label label, String newText) {
        // diff check
        if (label.getText().toString().equals(newText)) return;

        // start an animation
        label.addAction(Actions.sequence(
                Actions.alpha(.5f, .3f),
                Actions.run(new Callback(8, label, newText)),
                Actions.alpha(1, .3f)
        ));
    }

    @Override
    public final void act(float delta) {
        super.act(delta);
        // The timer is clamped at 0, so draw's slide ratio never goes negative. For example,
        // starting at 0.3, one 0.1 s frame leaves 0.2 and a ratio of about 0.67.
        slideTimer = Math.max(slideTimer - delta, 0);
    }

    @Override
    public final void dispose() {
        resources.dispose();
    }

    @Override
    public final void draw(Batch batch, float parentAlpha) {
        if (slideTimer <= 0) super.draw(batch, parentAlpha);
        else {
            // The drawn position is saved minus (saved minus start) times the ratio. With savedX
            // 100, slideFromX 400 and slideTimer 0.15, the ratio is 0.5 and the panel is drawn at
            // x 250. Timer values above 0.3 push the drawn position past the start point.
            float savedX = getX(), savedY = getY(), ratio = slideTimer / 0.3F;
            setX(savedX - (savedX - slideFromX) * ratio);
            setY(savedY - (savedY - slideFromY) * ratio);
            super.draw(batch, parentAlpha);
            // The real position is restored after drawing, so layout and hit tests see where the
            // panel actually is; only the drawn image moves.
            setX(savedX);
            setY(savedY);
        }
    }

    @Override
    public final void drawChildren(Batch batch, float parentAlpha) {
        Color oldColor = batch.getColor();
        tintColor.set(oldColor);

        // stage 1: draw background
        batch.setColor(Color.WHITE);
        float w = getWidth(), h = getHeight();
        background.draw(batch, 0, 0, w, h);
        batch.setColor(tintColor);

        // stage 2: draw other contents
        super.drawChildren(batch, parentAlpha);
    }

    @Override
    public final float getPrefHeight() {
        // The preferred height is fixed whatever the content.
        return 240;
    }

    /**
     * Lights a player with a countdown / hourglass.
     *
     * @param index player position
     * @param start start of the countdown
     * @param end   unused
     */
    public void highlightPlayer(int index, long start, long end) {
        // Only the badge at index gets shown; every other badge is removed. An index outside the
        // list removes all badges.
        for (int i = 0, n = badges.size(); i < n; i++) {
            var bar = badges.get(i);
            if (index == i) {
                addActor(bar);

                // Old actions are cleared first, so repeated calls do not stack several pulses on
                // one bar.
                bar.clearActions();
                // Each pulse fades out over 0.5 s with circleIn and back in over 0.5 s with
                // circleOut, a 1 s cycle that repeats until the badge is cleared.
                bar.addAction(Actions.forever(Actions.sequence(
                        Actions.alpha(0, .5F, Interpolation.circleIn),
                        Actions.alpha(1, .5F, Interpolation.circleOut)
                )));

                // The upper bound is Long.MAX_VALUE and the end argument is ignored, so the
                // countdown has no finite end.
                bar.setRange(start, Long.MAX_VALUE);
            } else bar.remove();

            // set rank icon's pos to foremost
            rankIcons.get(i).toFront();
        }
    }

    /**
     * Updates widgets in this panel.
     *
     * @param command match content or player information
     */
    public void updateStats(JsonValue command) {
        // attendance
        long playerId = command.getLong("player", -1L);
        // Without an attendance key the label keeps its current text.
        boolean flag = command.has("attendance");
        if (flag) {
            String text = TextFormat.formatNumber(command.getInt("attendance"), "#,###");
            Stage stage = getStage();
            // An actor with no stage does not get its actions run, so the text is set at once
            // instead of through the fade.
            if (stage == null) attendanceLabel.setText(text);
            else animateLabelText(attendanceLabel, text);
        }

        // match stats
        long winnerId = command.getLong("winner", -1L);
        // These holders let PlayerRowHandler write back the running index and the winner's slot
        // from inside the iteration. The winner slot starts at -1, so if no entry claims it the
        // panel shows no winner.
        var winnerSlot = new IntBox(-1);
        var index = new IntBox(0);
        command.iterate("players", new PlayerRowHandler(this, playerId, index, command, winnerId, winnerSlot));
        winnerIndex = winnerSlot.value;

        // set aura effect
        if (winnerIndex < 0) {
            if (auraImage != null) {
                auraImage.clearActions();
                // The aura shrinks to nothing over 0.5 s and then removes itself. The field is
                // cleared right away, so a new winner during the shrink creates a new image.
                auraImage.addAction(Actions.sequence(
                        Actions.scaleTo(0, 0, .5F),
                        Actions.removeActor()
                ));
                auraImage = null;
            }

            if (crownImage != null) {
                crownImage.clearActions();
                crownImage.addAction(Actions.sequence(
                        Actions.scaleTo(0, 0, .5F),
                        Actions.removeActor()
                ));
                crownImage = null;
            }
        } else {
            // The aura is created once and kept while any winner is shown. Index 0 puts it behind
            // every other child, and it turns 360 degrees every 20 s.
            if (auraImage == null) {
                auraImage = new VisImage("aura@01");
                auraImage.setOrigin(Align.center);
                auraImage.setScale(.8F);
                auraImage.addAction(Actions.forever(Actions.rotateBy(360, 20)));

                addActorAt(0, auraImage);
            }

            if (crownImage == null) {
                crownImage = new VisImage("ic_crown");
                crownImage.setOrigin(Align.center);
                crownImage.setScale(0);
                // The crown starts at scale 0 and is lifted 40 units at once, then falls back over
                // 0.5 s. At the same time it pulses between scale 1 and 1.2, 0.5 s each way, with
                // no end.
                crownImage.addAction(Actions.parallel(
                        Actions.sequence(
                                Actions.moveBy(0, 40, 0),
                                Actions.moveBy(0, -40, .5F)
                        ),
                        Actions.forever(Actions.sequence(
                                Actions.scaleTo(1, 1, .5F),
                                Actions.scaleTo(1.2F, 1.2F, .5F)
                        ))
                ));

                addActor(crownImage);
            }

            // This runs on every update with a winner, even when both images already exist, so
            // they move if the winning slot changes.
            positionDecorations();
        }

        // update the content
        updateContent(command);
    }

    /**
     * Copies win, elo and rank from a match result into a player entry.
     *
     * @param target the target
     * @param match  the source of win, elo and rank
     */
    public void copyStats(JsonValue target, JsonValue match) {
        // Each field is copied only when the match has it, so the target keeps its old value for
        // missing keys. Values are read and written as ints.
        if (match.has("win")) target.set("win", match.getInt("win"));

        if (match.has("elo")) target.set("elo", match.getInt("elo"));

        if (match.has("rank")) target.set("rank", match.getInt("rank"));
    }

    /**
     * Aligns the frame of a player under its avatar.
     *
     * @param i the player index
     */
    public final void alignAvatarFrame(int i) {
        var frame = avatarFrames.get(i);
        // A null frame slot is skipped.
        if (frame == null) return;

        var portrait = avatars.get(i);
        // The frame's top edge is centred on the avatar's bottom-centre point, hanging below it.
        frame.setPosition(portrait.getX() + portrait.getWidth() / 2, portrait.getY(), Align.top);
    }

    /**
     * Positions the decorations, the aura and the crown.
     */
    public final void positionDecorations() {
        int x = winnerIndex;
        // With a negative index nothing moves, and any images being removed stay where they were.
        if (x >= 0) {
            var portrait = avatars.get(x);

            // aura follows the winner's avatar
            var img = auraImage;
            if (img != null) {
                img.setPosition(portrait.getX() + portrait.getWidth() / 2, portrait.getY() + portrait.getHeight() / 2, Align.center);
            }

            var crown = crownImage;
            if (crown != null) {
                // The crown's bottom edge sits 14 units below the avatar's top, so it overlaps the
                // portrait slightly.
                crown.setPosition(portrait.getX() + portrait.getWidth() / 2, portrait.getY() + portrait.getHeight() - 14, Align.bottom);
            }
        }
    }

    @Override
    public void sizeChanged() {
        super.sizeChanged();

        // layout size, the main layout
        float w = getWidth(), h = getHeight();
        // h1 is the horizontal centre and h2 the vertical centre. h4 is each avatar's horizontal
        // offset from centre. At width 1280: h1 = 640, h3 = max(384, 318) = 384, h4 = min(384,
        // 544) = 384, so the avatars sit at x 256 and 1024. At width 600: h3 = 318 and h4 = 204,
        // giving x 96 and 504.
        float h1 = w / 2;
        float h2 = h / 2;
        float h3 = Math.max(h1 / 2 + 64, 318);
        float h4 = Math.min(h3, h1 - 96);

        // live background
        Actor liveBackground = this.liveBackground;
        liveBackground.setSize(765, 63);
        // The live strip and the point background share one centre, 80 units above the vertical
        // middle.
        liveBackground.setPosition(h1, 80 + h2, Align.center);

        // point background under ruleIcon
        Actor eventInfo = this.pointBackground;
        eventInfo.setSize(205, 49);
        eventInfo.setPosition(h1, 80 + h2, Align.center);
        ruleIcon.setPosition(eventInfo.getX(Align.center), eventInfo.getY(Align.center), Align.center);

        // player 1 & 2
        for (int i = 0, n = avatars.size(); i < n; i++) {
            // Slot 0 goes left of centre; every other slot goes right.
            int d = i == 0 ? -1 : 1;

            // avatar icon
            var avatar = avatars.get(i);
            // The avatar's bottom-centre sits on the vertical middle, so the stat rows placed
            // below it fill the lower half.
            avatar.setPosition(h1 + h4 * d, h2, Align.bottom);
            alignAvatarFrame(i);

            // hourglass icon
            badges.get(i).setPosition(avatar.getX(Align.center), avatar.getY(Align.center), Align.center);

            // rank icon
            rankIcons.get(i).setPosition(h1 + (h4 - 64) * d, avatar.getY(Align.center) + 18, Align.center);

            // first row
            var info = infoTables.get(i);
            info.setPosition(avatar.getX(Align.center), avatar.getY(Align.bottom), Align.top);

            // second row
            var name = nameLabels.get(i);
            // The name hangs 8 units below the bottom of the info table, which itself hangs from
            // the avatar's bottom edge.
            name.setPosition(avatar.getX(Align.center), info.getY(Align.bottom) - 8, Align.top);

            // third row
            var count = countLabels.get(i);
            // The count labels flank the rule icon, 66 units to either side of the point
            // background's centre.
            count.setPosition(eventInfo.getX(Align.center) + 66 * d, eventInfo.getY(Align.center), Align.center);
        }

        // button watch
        watchButton.setPosition(h1, eventInfo.getY() - 16, Align.top);

        // alignment adjust
        positionDecorations();
    }

    /**
     * Updates contents.
     *
     * @param command data
     */
    public abstract void updateContent(JsonValue command);
}
