package com.ftl.game.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.game.AppHelper;
import app.game.LoginScreen;
import app.game.RegisterRequest;
import app.network.handlers.PlayerProfile;
import app.ui4.HomeScreen;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * SERVER storage: the register dialog (with its captcha) gives the signed-in player a password;
 * LoginPassword signs in with it, a wrong one is refused with the message the code shows.
 */
@RunWith(RobolectricTestRunner.class)
public class PasswordAccountTest {

    @Test
    public void registerThenLogInWithThePasswordAndRefuseAWrongOne() throws Exception {
        OnlineRun run = new OnlineRun();
        try {
            run.game.waitFor("the signed-in home screen", 120, () -> AppHelper.currentScreen instanceof HomeScreen
                    && DeviceLoginTest.player() != null && DeviceLoginTest.player().profile2 != null);
            RegisterRequest dialog = run.game.onGl(() -> {
                RegisterRequest register = new RegisterRequest(null, DeviceLoginTest.player());
                AppHelper.showDialog(register);
                return register;
            });
            run.game.waitFor("the captcha image", 30, () -> dialog.captchaField.lastRefresh != 0);
            run.game.onGl(() -> {
                dialog.emailField.setText("ann@example.org");
                dialog.loginNameField.setText("Ann");
                dialog.passwordField.setText("secret12A");
                dialog.confirmPasswordField.setText("secret12A");
                dialog.captchaField.captchaField.setText(run.server.accounts.captchas.get(dialog.captchaField.lastRefresh));
                dialog.call();
                return null;
            });
            run.game.waitFor("the registered account", 30, () -> run.server.accounts.received.contains("Register") && dialog.getStage() == null);

            PlayerProfile[] signedIn = new PlayerProfile[1];
            boolean[] refused = new boolean[1];
            run.game.onGl(() -> login("ann", "wrong-one", signedIn, refused));
            run.game.waitFor("the refusal", 30, () -> refused[0]);
            assertNull(signedIn[0]);
            run.game.onGl(() -> login("ann", "secret12A", signedIn, refused));
            run.game.waitFor("the password login", 30, () -> signedIn[0] != null);
            assertEquals(DeviceLoginTest.player().getCurrentTime(), signedIn[0].playerId);
            assertTrue(signedIn[0].sessionId != DeviceLoginTest.player().profile2.sessionId.longValue());
        } finally {
            run.close();
        }
    }

    /** The SERVER storage's own login request (LoginScreen.sendLoginPassword). */
    static Object login(String name, String password, PlayerProfile[] signedIn, boolean[] refused) {
        LoginScreen screen = new LoginScreen();
        screen.loginName = name;
        screen.password = password;
        screen.sendLoginPassword(profile -> signedIn[0] = (PlayerProfile) profile, () -> refused[0] = true);
        return null;
    }
}
