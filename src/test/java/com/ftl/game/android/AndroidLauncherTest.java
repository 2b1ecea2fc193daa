/*
 * Plays a whole first start under Robolectric. GameRun launches the game, and the test handles the
 * first-run settings dialog if it shows, works its sound slider, switches language twice and picks
 * the LOCAL storage. It then closes the profile dialogs and checks the home screen's back key.
 * Every read and tap of the UI goes through run.onGl so it runs on the game's thread, while
 * waitFor polls a condition until its time limit. After the run is closed, the preference files it
 * wrote are read back from disk.
 */
package com.ftl.game.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

import java.util.ArrayList;
import java.util.List;

import app.game.AppHelper;
import app.game.ConfirmDialog;
import com.kotcrab.vis.ui.widget.VisSlider;
import app.game.GameApp;
import app.game.PlayerProfile;
import app.game.VersionDialog;
import app.ui4.HomeScreen;
import app.ui4.ProfileCardButton;
import app.ui4.LoadingScreen;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start: AndroidLauncher loads the game; with no server it offers the storages; LOCAL opens the home screen. */
@RunWith(RobolectricTestRunner.class)
public class AndroidLauncherTest {

    @Test
    public void startLandsOnTheStorageChooserAndLocalStorageOpensHome() throws Exception {
        GameRun run = GameRun.firstStart();
        try {
            // Either screen may come first, so both are accepted, and the settings dialog is
            // handled only when it is there.
            run.waitFor("the first settings dialog or the storage chooser", 120, () -> firstRunDialog() != null || chooser() != null);
            VersionDialog settings = run.onGl(AndroidLauncherTest::firstRunDialog);
            if (settings != null) {
                // No storage is open yet: there is no player to play the tutorial, so no button for it.
                assertFalse(run.onGl(() -> hasLabel(settings, AppHelper.getText("TUTORIAL"))));
                // A finger on the sound slider moves it.
                assertTrue(run.onGl(() -> {
                    // Touches down, drags and lifts at 80% of the slider's width. The value must
                    // rise, so it has to start below that point.
                    VisSlider sound = find(settings, VisSlider.class);
                    float before = sound.getValue();
                    for (InputEvent.Type type : new InputEvent.Type[] {InputEvent.Type.touchDown, InputEvent.Type.touchDragged, InputEvent.Type.touchUp})
                        touch(sound, type, sound.getWidth() * 0.8f);
                    return sound.getValue() > before;
                }));
                run.onGl(() -> tapButton(settings, AppHelper.getText("OK")));
            }
            // A non-null stage means the chooser is attached and shown, not merely built.
            run.waitFor("the storage chooser", 120, () -> chooser() != null && chooser().getStage() != null);
            // The chooser's option button opens the settings; another language there rebuilds the screen: the chooser comes back.
            run.onGl(() -> { GameRun.tap(AppHelper.currentScreen.optionButton); return null; });
            run.waitFor("the settings over the chooser", 30, () -> firstRunDialog() != null);
            // de and then back to en leaves the language as it began. After each switch the test
            // waits until a chooser is on the stage again.
            for (String locale : new String[] {"de", "en"}) {
                run.onGl(() -> { new app.progression.ClearDialogsAction(locale).call(); return null; });
                run.waitFor("the storage chooser in " + locale, 30, () -> chooser() != null && chooser().getStage() != null);
            }

            run.onGl(() -> {
                // Slot buttons are collected in tree order and matched by index to the keys of
                // getEnvironments. This relies on both listing the storages in the same order.
                List<String> storages = new ArrayList<>(((GameApp) AppHelper.game).getEnvironments().keySet());
                List<TextButton> slots = new ArrayList<>();
                collect(chooser(), slots, AppHelper.getText("NEW_GAME"), AppHelper.getText("CONTINUE"));
                GameRun.tap(slots.get(storages.indexOf("LOCAL")));
                return null;
            });
            // Four or more ProfileCardButtons mark the home screen as built, not just current.
            run.waitFor("the home screen with its mode buttons", 120, () -> AppHelper.currentScreen instanceof HomeScreen
                    && count(AppHelper.game.stage.getRoot(), ProfileCardButton.class) >= 4);
            assertTrue(run.onGl(() -> ((GameApp) AppHelper.game).player) instanceof PlayerProfile);
            // The first run's dialogs (the profile's), closed with their X, give the back key back to the home screen,
            // where back asks whether to exit; after No, back asks again.
            run.waitFor("the home screen settled", 60, () -> !AppHelper.isBusy());
            // The profile dialog is awaited first, so the loop below finds it instead of seeing no
            // dialog yet.
            run.waitFor("the profile dialog", 30, () -> find(AppHelper.game.stage.getRoot(), app.ui4.RefineProfileDialog.class) != null);
            // Closes the topmost dialog, one at a time, until none is left. Each one is awaited
            // off the stage, so the next lookup finds the dialog beneath it.
            for (Actor dialog; (dialog = run.onGl(AndroidLauncherTest::topDialog)) != null; ) {
                Actor top = dialog;
                run.onGl(() -> { ((com.kotcrab.vis.ui.widget.VisDialog) top).close(); return null; });
                run.waitFor("the dialog closed", 30, () -> top.getStage() == null);
            }
            // Done twice to show that after No the back key asks again. loadingCounter at 0 is
            // taken as the home screen accepting keys.
            for (int i = 0; i < 2; i++) {
                run.waitFor("the home screen taking keys", 60, () -> AppHelper.loadingCounter == 0);
                run.onGl(() -> AppHelper.game.stage.keyDown(com.badlogic.gdx.Input.Keys.ESCAPE));
                run.waitFor("the exit question", 30, () -> find(AppHelper.game.stage.getRoot(), ConfirmDialog.class) != null);
                run.onGl(() -> tapButton(find(AppHelper.game.stage.getRoot(), ConfirmDialog.class), AppHelper.getText("NO")));
                run.waitFor("the exit question closed", 30, () -> find(AppHelper.game.stage.getRoot(), ConfirmDialog.class) == null);
            }
        } finally {
            // Closed in finally, so a failed wait still stops the game.
            run.close();
        }
        // A second start reads its settings where the saved game stays, in the game's local folder.
        assertEquals("1", savedSettings("setting").getProperty("menuDisplayed"));
        assertNotNull(savedSettings("UserDataStorage").getProperty("LOCAL"));
    }

    /**
     * Reads one preference file from prefs/ as a Java XML properties file. A missing file throws
     * IOException and fails the test.
     */
    private static java.util.Properties savedSettings(String name) throws java.io.IOException {
        java.util.Properties settings = new java.util.Properties();
        try (java.io.InputStream in = new java.io.FileInputStream("prefs/" + name)) {
            settings.loadFromXML(in);
        }
        return settings;
    }

    /**
     * Looks only at the stage's top-level actors and returns the first VersionDialog, or null.
     */
    private static VersionDialog firstRunDialog() {
        for (Actor actor : AppHelper.game.stage.getActors())
            if (actor instanceof VersionDialog) return (VersionDialog) actor;
        return null;
    }

    /**
     * The last VisDialog among the top-level actors wins because it is drawn above the earlier
     * ones; null if there is none.
     */
    private static Actor topDialog() {
        Actor top = null;
        for (Actor actor : AppHelper.game.stage.getActors())
            if (actor instanceof com.kotcrab.vis.ui.widget.VisDialog) top = actor;
        return top;
    }

    /**
     * The chooser is the LoadingScreen's dialog; any other current screen gives null.
     */
    private static Group chooser() {
        return AppHelper.currentScreen instanceof LoadingScreen ? ((LoadingScreen) AppHelper.currentScreen).dialog : null;
    }

    /**
     * Taps the first TextButton in tree order whose text equals text. With no match, get(0) throws
     * IndexOutOfBoundsException.
     */
    private static Object tapButton(Group root, String text) {
        List<TextButton> found = new ArrayList<>();
        collect(root, found, text);
        GameRun.tap(found.get(0));
        return null;
    }

    private static boolean hasLabel(Group root, String text) {
        return GameRun.find(root, a -> a instanceof Label && ((Label) a).getText().toString().equals(text)) != null;
    }

    private static <T> T find(Group root, Class<T> type) {
        return type.cast(GameRun.find(root, type::isInstance));
    }

    /**
     * Fires one synthetic touch at x along the actor and halfway up it. InputEvent carries stage
     * coordinates, so the local point is converted first.
     */
    private static void touch(Actor actor, InputEvent.Type type, float x) {
        Vector2 at = actor.localToStageCoordinates(new Vector2(x, actor.getHeight() / 2));
        InputEvent event = new InputEvent();
        event.setType(type);
        event.setStage(actor.getStage());
        event.setStageX(at.x);
        event.setStageY(at.y);
        actor.fire(event);
    }

    /**
     * Counts matches over the whole subtree. A matching Group is counted once and its children are
     * not searched.
     */
    private static int count(Group root, Class<?> type) {
        int n = 0;
        for (Actor child : root.getChildren())
            n += type.isInstance(child) ? 1 : child instanceof Group ? count((Group) child, type) : 0;
        return n;
    }

    /**
     * Depth-first in child order. A TextButton that doesn't match is itself a Group and is
     * searched, but a matching one is not.
     */
    private static void collect(Group root, List<TextButton> found, String... texts) {
        for (Actor child : root.getChildren()) {
            if (child instanceof TextButton && java.util.Arrays.asList(texts).contains(((TextButton) child).getText().toString()))
                found.add((TextButton) child);
            else if (child instanceof Group)
                collect((Group) child, found, texts);
        }
    }
}
