/*
 * The show method resolves an icon and localized text for a match event, trying the
 * argument-specific key first and then the plain key. It formats the text with player names, a
 * random colour pair and a random praise. It then slides the banner in, runs the callback, holds
 * the banner, and slides it out. The sound keys, colour pairs and banner list are static, so every
 * subclass instance shares them. Subclasses only choose which ToastSender handles a named event.
 */
package ui.applaud;

import app.dispatch.DisposableRegistry;
import app.dispatch.TextFormat;
import app.game.AppHelper;
import app.game.CallbackQueue;
import app.math.Angles;
import app.notify3.ToastSender;
import app.task.AbstractPoolMatch;
import app.ads.dispatch.DispatchTask;

import geom.RandomUtil;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import java.util.HashMap;
import java.util.LinkedList;
import com.badlogic.gdx.utils.Align;

/**
 Shows sliding applause banners for match events and picks the event handlers.
 */
public abstract
class ApplaudManager {

    /**
     * Keys have the form <match name>.<event>[_<arg>] and map to sound names. Only "default" is
     * filled here, and show falls back to it when the specific key is absent.
     */
    public static final
    HashMap<String, String> messageKeys = new HashMap<>();


    /**
     * Holds 20 candidate pairs; show picks one at random and passes the two values to the
     * formatter as color1 and color2.
     */
    public static final
    LinkedList<ColorPair> colorPairs = new LinkedList<>();

    public static final
    CallbackQueue applaudQueue = new CallbackQueue();

    public static final
    CallbackQueue broadcastQueue = new CallbackQueue();

    /**
     * Holds the banners added by show; each new arrival shifts every listed banner down. Access is
     * guarded by synchronizing on the list itself.
     */
    public static final
    LinkedList<ApplaudBanner> activePopups = new LinkedList<>();

    static {
        messageKeys.put("default", "nice");

        // A few vibrant, professional pairs (hex RRGGBBAA)

        colorPairs.add(new ColorPair("#FF5733FF", "#3AC0FFFF")); // Vivid orange to sky blue

        colorPairs.add(new ColorPair("#FFD700FF", "#32CD32FF")); // Gold to lime green

        colorPairs.add(new ColorPair("#32CD32FF", "#FF4500FF")); // Lime green to orange red

        colorPairs.add(new ColorPair("#D955E0FF", "#FF69B4FF")); // Purple to pink

        colorPairs.add(new ColorPair("#00CED1FF", "#FFD700FF")); // Turquoise to gold

        colorPairs.add(new ColorPair("#FF6347FF", "#BBFF00FF")); // Tomato to chartreuse

        colorPairs.add(new ColorPair("#7FFF00FF", "#FF00FFFF")); // Chartreuse to magenta

        colorPairs.add(new ColorPair("#FF1493FF", "#1E90FFFF")); // Deep pink to dodger blue

        colorPairs.add(new ColorPair("#ADFF2FFF", "#B200FFFF")); // Yellow green to purple

        colorPairs.add(new ColorPair("#FF7F50FF", "#00CCC1FF")); // Coral to turquoise

        colorPairs.add(new ColorPair("#FF4500FF", "#2FED6CFF")); // Orange red to spring green

        colorPairs.add(new ColorPair("#20B2AAFF", "#FFD700FF")); // Light sea green to gold

        colorPairs.add(new ColorPair("#FF00FFFF", "#00FA9AFF")); // Magenta to medium spring green

        colorPairs.add(new ColorPair("#FF4500FF", "#32CD32FF")); // Orange red to green

        colorPairs.add(new ColorPair("#40E0D0FF", "#FF6347FF")); // Turquoise to tomato

        colorPairs.add(new ColorPair("#FF4500FF", "#D8BF00FF")); // Orange to yellow-orange

        colorPairs.add(new ColorPair("#00BFFFFF", "#FF4500FF")); // Deep sky blue to orange red

        colorPairs.add(new ColorPair("#FF1493FF", "#7FFF00FF")); // Pink to lawn green

        colorPairs.add(new ColorPair("#FF8C00FF", "#EFB0FCFF")); // Dark orange to pale orchid

        colorPairs.add(new ColorPair("#FF6347FF", "#20B2AAFF")); // Tomato to light sea green

    }

    /**
     * Builds the text key, e.g. match "EightBall", name "combo" and suffix 2 give
     * "APPLAUD.EightBall.combo.2"; a null suffix drops the last segment.
     */
    public static
    String buildKey(AbstractPoolMatch tag, String name, Integer suffix) {
        return "APPLAUD." + tag.getName() + "." + name + (suffix == null ? "" : "."+ suffix);
    }

    /**
     * Uses the same scheme with underscores, e.g. "ic_applaud_EightBall_combo_2"; show still
     * replaces any dots, which matters if a match name contains one.
     */
    public static
    String buildIconName(AbstractPoolMatch tag, String name, Integer suffix) {
        return "ic_applaud_" + tag.getName() + "_" + name + (suffix == null ? "" : "_"+ suffix);
    }

    /**
     * Returns the ToastSender for an event name; subclasses either map names to fixed handlers or
     * give a default.
     */
    public abstract ToastSender createHandler(String eventName);

    /**
     * Passed to each banner so that its background texture is loaded against this registry.
     */
    public final DisposableRegistry host;

    public ApplaudManager(DisposableRegistry host) {
        this.host = host;
    }

    public final void show(AbstractPoolMatch match, String name, Integer arg, Runnable itemCallback) {
        TextureAtlas atlas = AppHelper.getAtlas2();
        // Tries the argument-specific icon first and then the plain one; if both are missing, the
        // icon stays null and the banner has no icon.
        TextureAtlas.AtlasRegion icon = atlas.findRegion(TextFormat.replace(buildIconName(match, name, arg), ".", "_"));
        if (icon == null) {
            icon = atlas.findRegion(TextFormat.replace(buildIconName(match, name, null), ".", "_"));
        }
        // Text uses the same fallback, and an empty string counts as no text.
        String text = AppHelper.getText(buildKey(match, name, arg));
        if (text.isEmpty()) {
            text = AppHelper.getText(buildKey(match, name, null));
        }
        TextureRegionDrawable drawable = icon == null ? null : new TextureRegionDrawable(icon);
        String message;
        if (text.isEmpty()) {
            // With no text at all, a raw message such as "EightBall, combo, 2" is shown; a null
            // arg prints as "null".
            message = match.getName() +", "+ name +", "+ arg;
        } else {
            HashMap<String, Object> params = new HashMap<>();
            params.put("currentPlayer", Angles.displayName(match.getPlayer(match.currentPlayerIndex)));
            params.put("nextPlayer", Angles.displayName(match.getPlayer(match.nextPlayerIndex(match.currentPlayerIndex))));
            // The bound passed is the size minus one, which is 19 for the 20 pairs set up above.
            ColorPair colors = colorPairs.get(RandomUtil.nextIntUpTo(colorPairs.size() - 1));
            params.put("color1", colors.first);
            params.put("color2", colors.second);
            // Praise variants are read from the argument-specific key plus ".praise", even when
            // the text came from the plain key. Variants are separated by semicolons, one is
            // picked at random, and an empty string is used when there are none.
            String p = AppHelper.getText(buildKey(match, name, arg) + ".praise");
            String[] wishes = p.isEmpty() ? null : p.split(";");
            params.put("praise", wishes == null ? "" : wishes[RandomUtil.nextIntUpTo(wishes.length - 1)]);
            params.put("arg", arg == null ? "" : arg.toString());
            message = TextFormat.format(text, params);
        }
        ApplaudBanner popup = new ApplaudBanner(drawable, message, host);
        // The slide distance is the label width plus 120; a 300-wide label moves the banner 420
        // units in, and 420 back out.
        float width = 120f + popup.message.getWidth();
        // The banner is anchored by its right edge at the world's right edge, 220 units above the
        // vertical centre, before it slides in.
        popup.setPosition(AppHelper.getWorldWidth(), AppHelper.getCenterY() + 220, Align.right);
        // The timeline is a 0.25 s slide in, a 0.5 s pause, the callback, a 2 s hold, a 0.25 s
        // slide out, a DispatchTask for the popup with 20, and finally removal. The callback
        // therefore fires about 0.75 s after the stage starts acting on the banner.
        popup.addAction(Actions.sequence(Actions.moveBy(-width, 0, 0.25f), Actions.delay(0.5f), Actions.run(itemCallback), Actions.delay(2), Actions.moveBy(width, 0, 0.25f), Actions.run(new DispatchTask(popup, 20)), Actions.removeActor()));
        // Earlier banners move 120 units down for each new one, so stacked banners do not cover
        // each other.
        synchronized(activePopups) {
            for (Actor actor : activePopups) {
                actor.addAction(Actions.moveBy(0, -120, 0.25f));
            }
            activePopups.add(popup);
         }
        // The sound key uses a dot and an underscore, e.g. "EightBall.combo_2". A missing key
        // falls back to "default", and a null or empty value plays nothing.
        String sfx = messageKeys.get(match.getName() +"."+ name +(arg == null ? "" : "_"+ arg));
        if (sfx == null) {
            sfx = messageKeys.get("default");
        }
        if (sfx != null && !sfx.isEmpty()) {
            AppHelper.playSound(sfx);
        }
        // The banner is added to the stage last, once its actions are queued, and those actions
        // advance as the stage acts.
        AppHelper.game.stage.addActor(popup);
    }
}
