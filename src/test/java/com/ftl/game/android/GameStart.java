package com.ftl.game.android;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (README): runs the game under Robolectric, in its window, until the window is
 * closed. Not a test: its name keeps it out of the test run unless asked for with -Dtest=GameStart.
 */
@RunWith(RobolectricTestRunner.class)
public class GameStart {
    @Test
    public void play() {
        new GameRun().runUntilClosed();
    }
}
