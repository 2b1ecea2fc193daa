package com.ftl.game.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.kotcrab.vis.ui.widget.LinkLabel;
import com.kotcrab.vis.ui.widget.VisTextField;
import com.kotcrab.vis.ui.widget.VisValidatableTextField;

import app.game.AppHelper;
import app.game.LoginHandler;
import app.game.LoginScreen;
import app.game.RegisterRequest;
import app.network.handlers.PlayerProfile;
import app.progression.ResetPasswordPage;
import app.ui.CaptchaPanel;
import app.ui4.ChangePasswordDialog;
import app.ui4.ChangePasswordDialog2;
import app.ui4.LoginDialog;
import app.ui4.OtpLoginDialog;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * SERVER storage: the register dialog (with its captcha) gives the signed-in player a password;
 * LoginPassword signs in with it, a wrong one is refused with the message the code shows; a lost
 * password is reset after an OTP login (SendOtpToEmail, LoginOtp, ResetPassword) and the signed-in
 * player changes it (ChangePassword).
 */
@RunWith(RobolectricTestRunner.class)
public class PasswordAccountTest {

    @Test
    public void registerLogInResetAndChangeThePassword() throws Exception {
        // OnlineRun starts the server and the game and closes the first-run dialog; the finally
        // block closes both even when an assertion fails.
        OnlineRun run = new OnlineRun();
        try {
            run.home();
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
            // Both conditions are needed: Register reaching the server, and the dialog having
            // closed (getStage null).
            run.game.waitFor("the registered account", 30, () -> run.server.accounts.received.contains("Register") && dialog.getStage() == null);

            // One-element arrays let the callbacks in login, run on the GL thread, hand their
            // results to the waits on this thread.
            PlayerProfile[] signedIn = new PlayerProfile[1];
            boolean[] refused = new boolean[1];
            // The wrong password must reach the refusal callback and leave signedIn null; the
            // later logins reuse the same two arrays.
            run.game.onGl(() -> login("ann", "wrong-one", signedIn, refused));
            run.game.waitFor("the refusal", 30, () -> refused[0]);
            assertNull(signedIn[0]);
            run.game.onGl(() -> login("ann", "secret12A", signedIn, refused));
            run.game.waitFor("the password login", 30, () -> signedIn[0] != null);
            assertEquals(DeviceLoginTest.player().getCurrentTime(), signedIn[0].playerId);
            // A password login opens its own session, so its sessionId differs from the device
            // login's.
            assertTrue(signedIn[0].sessionId != DeviceLoginTest.player().profile2.sessionId.longValue());

            // Lost password: the login dialog's link asks the mail for a one-time code (printed by
            // the stand-in), LoginOtp signs in with it and the dialog that follows resets the password.
            LoginScreen screen = new LoginScreen();
            LoginDialog login = run.game.onGl(() -> {
                // Both handlers share screen, whose loginName is checked after the reset's
                // automatic login.
                LoginDialog shown = new LoginDialog(new LoginHandler(screen, null, null, 1), new LoginHandler(screen, null, null, 2));
                AppHelper.showDialog(shown);
                return shown;
            });
            run.game.waitFor("the lost password link", 30, () -> OnlineRun.find(login, LinkLabel.class::isInstance) != null);
            run.game.onGl(() -> {
                GameRun.tap(OnlineRun.find(login, LinkLabel.class::isInstance));
                return null;
            });
            // The first CaptchaPanel found depth first on the stage after the link was tapped.
            CaptchaPanel captcha = run.game.onGl(() -> (CaptchaPanel) OnlineRun.find(AppHelper.game.stage.getRoot(), CaptchaPanel.class::isInstance));
            run.game.waitFor("the reset page's captcha", 30, () -> captcha.lastRefresh != 0);
            run.game.onGl(() -> {
                Actor page = OnlineRun.find(AppHelper.game.stage.getRoot(), ResetPasswordPage.class::isInstance);
                ((VisTextField) OnlineRun.find(page, VisValidatableTextField.class::isInstance)).setText("ann@example.org");
                captcha.captchaField.setText(run.server.accounts.captchas.get(captcha.lastRefresh));
                // tap returns null, which gives the lambda the value that onGl needs.
                return OnlineRun.tap(page, AppHelper.getText("NEXT"));
            });
            run.game.waitFor("the code's dialog", 30, () -> OnlineRun.find(AppHelper.game.stage.getRoot(), OtpLoginDialog.class::isInstance) != null);
            run.game.onGl(() -> {
                OtpLoginDialog otp = (OtpLoginDialog) OnlineRun.find(AppHelper.game.stage.getRoot(), OtpLoginDialog.class::isInstance);
                otp.otpField.setText(run.server.accounts.otps.values().iterator().next().code);
                return OnlineRun.tap(otp, AppHelper.getText("NEXT"));
            });
            run.game.waitFor("the new password's dialog", 30, () -> OnlineRun.find(AppHelper.game.stage.getRoot(), ChangePasswordDialog2.class::isInstance) != null);
            run.game.onGl(() -> {
                ChangePasswordDialog2 reset = (ChangePasswordDialog2) OnlineRun.find(AppHelper.game.stage.getRoot(), ChangePasswordDialog2.class::isInstance);
                reset.newPasswordField.setText("newer34B");
                reset.confirmField.setText("newer34B");
                return OnlineRun.tap(reset, AppHelper.getText("UPDATE"));
            });
            // This waits for a LoginPassword that comes after ResetPassword. The contains check is
            // needed because, before ResetPassword arrives, indexOf returns -1, and then the
            // earlier LoginPassword at index 3 would pass (3 > -1).
            run.game.waitFor("the login with the new password", 30, () -> run.server.accounts.received.lastIndexOf("LoginPassword") > run.server.accounts.received.indexOf("ResetPassword")
                    && run.server.accounts.received.contains("ResetPassword"));
            // The reset flow signs in on the dialog's screen with the account's name.
            assertEquals("ann", screen.loginName);
            // The slot is cleared so that the wait below sees only this login's answer, not the
            // earlier one.
            signedIn[0] = null;
            run.game.onGl(() -> login("ann", "newer34B", signedIn, refused));
            run.game.waitFor("the login with the reset password", 30, () -> signedIn[0] != null);

            // The signed-in player changes the password from its own dialog (old one, new one, captcha).
            ChangePasswordDialog change = run.game.onGl(() -> {
                ChangePasswordDialog shown = new ChangePasswordDialog();
                AppHelper.showDialog(shown);
                return shown;
            });
            // Same wait as for the register dialog: the captcha key must exist before it is looked
            // up.
            run.game.waitFor("the change dialog's captcha", 30, () -> change.captchaField.lastRefresh != 0);
            run.game.onGl(() -> {
                change.oldPasswordField.setText("newer34B");
                change.newPasswordField.setText("third56C");
                change.confirmPasswordField.setText("third56C");
                change.captchaField.captchaField.setText(run.server.accounts.captchas.get(change.captchaField.lastRefresh));
                return OnlineRun.tap(change, AppHelper.getText("UPDATE"));
            });
            // The dialog closing together with ChangePassword at the server marks the change as
            // done, before the new password is tried.
            run.game.waitFor("the changed password", 30, () -> run.server.accounts.received.contains("ChangePassword") && change.getStage() == null);
            signedIn[0] = null;
            run.game.onGl(() -> login("ann", "third56C", signedIn, refused));
            run.game.waitFor("the login with the changed password", 30, () -> signedIn[0] != null);

            // SERVER picked on the chooser: its login dialog (Remember me checked) signs in; the next
            // start opens SERVER again and signs in with the remembered password, asking nothing.
            java.util.function.Supplier<LoginDialog> serverLogin = () -> (LoginDialog) OnlineRun.find(AppHelper.game.stage.getRoot(), a -> a instanceof LoginDialog && a != login);
            // openSlots brings up the storage chooser, as the settings dialog's switch does.
            StorageTest.openSlots(run);
            run.game.onGl(() -> OnlineRun.tap(StorageTest.slot(AppHelper.getText("DATA_STORAGE.SERVER")), AppHelper.getText("NEW_GAME")));
            run.game.waitFor("the login dialog", 60, () -> serverLogin.get() != null);
            run.game.onGl(() -> {
                serverLogin.get().loginNameField.setText("ann");
                serverLogin.get().passwordField.setText("third56C");
                // Its first button logs in (its title reads LOGIN too).
                GameRun.tap(serverLogin.get().getButtonsTable().getChildren().first());
                return null;
            });
            run.game.waitFor("the SERVER storage's player", 60, () -> DeviceLoginTest.player() instanceof LoginScreen && DeviceLoginTest.player().profile2 != null);
            // restart keeps this device's settings, so the login remembered by the checked
            // Remember me is used.
            run.restart();
            run.home();
            // After the restart, no SERVER login dialog may be shown: the remembered password
            // signs in by itself.
            assertTrue(run.game.onGl(() -> DeviceLoginTest.player() instanceof LoginScreen && serverLogin.get() == null));
            // The restarted player is the same account that the password logins returned.
            assertEquals(signedIn[0].playerId, run.game.onGl(() -> DeviceLoginTest.player().profile2.playerId));
        } finally {
            run.close();
        }
    }

    /** The SERVER storage's own login request (LoginScreen.sendLoginPassword). */
    static Object login(String name, String password, PlayerProfile[] signedIn, boolean[] refused) {
        // Each call uses a fresh LoginScreen. sendLoginPassword passes the signed-in profile to
        // the first callback, or runs the second one when the server refuses.
        LoginScreen screen = new LoginScreen();
        screen.loginName = name;
        screen.password = password;
        screen.sendLoginPassword(profile -> signedIn[0] = (PlayerProfile) profile, () -> refused[0] = true);
        return null;
    }
}
