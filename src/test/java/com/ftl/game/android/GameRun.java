package com.ftl.game.android;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.math.Vector2;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

/** Test helper: starts AndroidLauncher under Robolectric and turns the main looper while the game runs. */
public final class GameRun {
    final AndroidLauncher launcher;

    GameRun() {
        android.provider.Settings.Secure.putString(org.robolectric.RuntimeEnvironment.getApplication().getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID, kept("android.id", 8));
        // The key and IV that keep the remembered login (MessagingSessionHelper), made for this device.
        System.setProperty("login.key", kept("login.key", 24));
        System.setProperty("login.iv", kept("login.iv", 8));
        launcher = Robolectric.buildActivity(AndroidLauncher.class).setup().get();
    }

    /**
     * A value this device keeps, e.g. its ANDROID_ID (android.id), which Robolectric leaves unset:
     * -Dname (another device), else random bytes (hex) made at the first start and kept in the file
     * name beside prefs/ and user/, as a phone keeps its own.
     */
    static String kept(String name, int bytes) {
        String given = System.getProperty(name);
        if (given != null) return given;
        java.nio.file.Path file = java.nio.file.Paths.get(name);
        try {
            if (!java.nio.file.Files.exists(file)) {
                byte[] made = new byte[bytes];
                new java.security.SecureRandom().nextBytes(made);
                java.nio.file.Files.write(file, java.util.HexFormat.of().formatHex(made).getBytes());
            }
            return new String(java.nio.file.Files.readAllBytes(file));
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    /** A first start, as on a new phone: the settings and saved games of earlier starts are removed. */
    static GameRun firstStart() throws java.io.IOException {
        for (String folder : new String[] {"prefs", "user"}) {
            java.nio.file.Path path = java.nio.file.Paths.get(folder);
            if (java.nio.file.Files.exists(path))
                try (java.util.stream.Stream<java.nio.file.Path> walk = java.nio.file.Files.walk(path)) {
                    walk.sorted(java.util.Comparator.reverseOrder()).map(java.nio.file.Path::toFile).forEach(java.io.File::delete);
                }
        }
        return new GameRun();
    }

    /** Turns the main looper until the condition holds on the game's thread, or fails after the timeout. */
    void waitFor(String what, int seconds, BooleanSupplier condition) throws Exception {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (System.currentTimeMillis() < end) {
            if (onGl(condition::getAsBoolean)) return;
            idle(100);
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    /** Runs the call on the game's thread between frames and returns its result. */
    <T> T onGl(Callable<T> call) throws Exception {
        while (Gdx.app == null) idle(50);
        FutureTask<T> task = new FutureTask<>(call);
        Gdx.app.postRunnable(task);
        while (true) {
            try {
                return task.get(50, TimeUnit.MILLISECONDS);
            } catch (java.util.concurrent.TimeoutException e) {
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
    }

    /** The first actor under root (root included), depth first, that passes the test. */
    public static Actor find(Actor root, java.util.function.Predicate<Actor> test) {
        if (test.test(root)) return root;
        if (root instanceof com.badlogic.gdx.scenes.scene2d.Group)
            for (Actor child : ((com.badlogic.gdx.scenes.scene2d.Group) root).getChildren()) {
                Actor found = find(child, test);
                if (found != null) return found;
            }
        return null;
    }

    /** A tap on the actor's centre, as the player's finger would give it. */
    public static void tap(Actor actor) {
        // A finger's taps are apart: the game's buttons drop a click within 100 ms of the last (ThrottledClickListener).
        long wait = app.game.AppHelper.sessionStart + 100 - System.currentTimeMillis();
        try {
            if (wait > 0) Thread.sleep(wait);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        Vector2 at = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
        for (InputEvent.Type type : new InputEvent.Type[] {InputEvent.Type.touchDown, InputEvent.Type.touchUp}) {
            InputEvent event = new InputEvent();
            event.setType(type);
            event.setStage(actor.getStage());
            event.setStageX(at.x);
            event.setStageY(at.y);
            event.setPointer(0);
            event.setButton(0);
            actor.fire(event);
        }
    }

    /** Turns the main looper until the window has been closed. */
    void runUntilClosed() {
        while (!launcher.isFinishing()) idle(20);
    }

    void close() throws Exception {
        if (Gdx.app != null) Gdx.app.exit();
        long end = System.currentTimeMillis() + 10000;
        while (!launcher.isFinishing() && System.currentTimeMillis() < end) idle(20);
        Gdx.app = null; // a later start's calls wait for its own application
        // The game's process ends with its window: a later start in this JVM begins, as a new
        // process does, with no screen to fade out and no dialogs queued or held back.
        app.game.AppHelper.currentScreen = app.game.AppHelper.previousScreen = null;
        app.game.AppHelper.busyCount = app.game.AppHelper.activeCount = app.game.AppHelper.pauseCount = 0;
        app.game.AppHelper.pendingQueue.clear();
        app.game.AppHelper.priorityQueue.clear();
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idle();
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
