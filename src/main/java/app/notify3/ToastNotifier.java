/*
 * Shows match-event toasts as sliding labels that stack on screen. send only posts a PendingTask
 * holding this notifier and its arguments through AppHelper.postToMain. createView builds an icon
 * label, and show positions and animates a view. Message text comes from the broadcastKey resource
 * filled from putParams, and the icon comes from iconKey; subclasses override these hooks. The
 * static toastQueue is shared by every instance and is guarded here by synchronizing on the list
 * itself.
 */
package app.notify3;

import app.task.AbstractPoolMatch;

import app.replay.PendingTask;

import app.ui.IconLabel;

import app.ads.dispatch.DispatchTask;

import app.shot.ShotState;

import app.game.AppHelper;

import app.dispatch.TextFormat;

import app.error.StringUtil;

import app.math.Angles;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import com.badlogic.gdx.utils.Align;

public class ToastNotifier implements ToastSender {
    /**
     * Maps matchName.eventId to the sound keys played by show; unlisted pairs give no sound.
     */
    public static final HashMap<String, String> MESSAGE_KEYS = new HashMap();
    public static final LinkedList<Actor> toastQueue = new LinkedList();

    static {
        MESSAGE_KEYS.put("eightBall.ChangeTurn", "your_turn");
        MESSAGE_KEYS.put("eightBall.TurnTimedOut", "timeup");
        MESSAGE_KEYS.put("eightBall.Foul.TurnTimedOut", "timeup");
        MESSAGE_KEYS.put("nineBall.ChangeTurn", "your_turn");
        MESSAGE_KEYS.put("nineBall.TurnTimedOut", "timeup");
        MESSAGE_KEYS.put("nineBall.Foul.TurnTimedOut", "timeup");
    }

    /**
     * For match eightBall and id TurnTimedOut this yields timeup; an unknown pair yields null.
     */
    public static String lookupKey(AbstractPoolMatch match, String id) {
        return MESSAGE_KEYS.get(match.getName() + "." + id);
    }

    @Override
    public void send(AbstractPoolMatch match, String id, Object payload, ShotState shot, Runnable onDispose) {
        // Nothing is built or shown here; the task receives every argument, including onDispose.
        AppHelper.postToMain(new PendingTask(this, match, id, payload, shot, onDispose));
    }

    public void show(Actor parent, AbstractPoolMatch match, String id, Object payload, ShotState shot, Runnable onDispose) {
        // An inactive app shifts the toast 262 units right of centre.
        float posX = AppHelper.isInactive()
                ? AppHelper.getCenterX() + 262.0f
                : AppHelper.getCenterX();
        // Align.top puts the view's top-centre at (posX, 0), so it starts fully below y 0; with
        // height 60, the 80-unit slide leaves its bottom edge at 20.
        parent.setPosition(posX, 0.0f, Align.top);

        // onDispose runs as soon as the slide-in ends, not when the toast is removed; the toast
        // then stays 3 seconds, fades over 0.25 seconds and leaves the stage.
        parent.addAction(Actions.sequence(
                Actions.moveBy(0, parent.getHeight() + 20, 0.5f),
                Actions.run(onDispose),
                Actions.delay(3),
                Actions.alpha(0, 0.25f),
                Actions.run(new DispatchTask(parent, 19)),
                Actions.removeActor()
        ));
        // Each older toast rises by the new toast's height plus 8 over 0.2 seconds, for example 68
        // for a toast 60 high, so the new one slides in beneath them.
        synchronized (toastQueue) {
            Iterator<Actor> iterator = toastQueue.iterator();
            while (iterator.hasNext()) {
                Actor toast = iterator.next();
                toast.addAction(Actions.moveBy(0, parent.getHeight() + 8, 0.2f));
            }
            toastQueue.add(parent);
        }

        String soundKey = lookupKey(match, id);
        // A sound plays only for a mapped, non-empty key.
        if (soundKey != null && !soundKey.isEmpty()) {
            AppHelper.playSound(soundKey);
        }
    }

    public Actor createView(AbstractPoolMatch match, String id, Object payload, ShotState shot) {
        Label.LabelStyle style = new Label.LabelStyle(AppHelper.getFont2("b-medium"), Color.WHITE);
        style.background = AppHelper.getDrawable2("bg_notice");
        IconLabel iconLabel = new IconLabel(
                getIcon(match, id, payload, shot),
                buildMessage(match, id, payload, shot),
                style
        );
        iconLabel.setTouchable(Touchable.disabled);
        iconLabel.setIconAlign(8);
        iconLabel.setAlignment(8);
        // pack sizes the label to its text and icon, so the getHeight-based offsets in show match
        // the content.
        iconLabel.pack();
        return iconLabel;
    }

    // Subclass hook: inject extra parameters into substitution map.
    public void putParams(HashMap params, AbstractPoolMatch match, String id, Object payload, ShotState shot) {
        // A null payload becomes the string null.
        params.put("arg", String.valueOf(payload));
        params.put("turnPlayer", Angles.displayName(shot.ball));
        params.put("turnOpponent", Angles.displayName(shot.targetBall));
    }

    // Subclass hook: resolve broadcast key from match, event id, payload, and shot state.
    public String broadcastKey(AbstractPoolMatch match, String id, Object payload, ShotState shot) {
        return StringUtil.concat4("BROADCAST.", match.getName(), ".", id);
    }

    // Subclass hook: resolve icon key from match, event id, payload, and shot state.
    public String iconKey(AbstractPoolMatch match, String id, Object payload, ShotState shot) {
        return StringUtil.concat4("ic_toast_", match.getName(), "_", id);
    }

    // Drawable for the notification icon.
    private TextureRegionDrawable getIcon(AbstractPoolMatch match, String id, Object payload, ShotState shot) {
        // Dots become underscores, so subclass keys with dots still match atlas region names; a
        // missing region gives a null icon.
        TextureAtlas.AtlasRegion image = AppHelper.getAtlas2().findRegion(TextFormat.replace(iconKey(match, id, payload, shot), ".", "_"));
        if (image != null) {
            return new TextureRegionDrawable(image);
        }
        return null;
    }

    public String buildMessage(AbstractPoolMatch match, String id, Object payload, ShotState shot) {
        String template = AppHelper.getText(broadcastKey(match, id, payload, shot));
        // Only an empty text triggers the fallback, for example eightBall, ChangeTurn, null for a
        // null payload.
        if (template.isEmpty()) {
            return match.getName() + ", " + id + ", " + payload;
        }
        HashMap params = new HashMap<>();
        putParams(params, match, id, payload, shot);
        return TextFormat.format(template, params);
    }
}
