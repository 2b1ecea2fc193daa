package app.game2;

import app.ui4.PrivateLobbyScreen;

/**
 * Profile listener of the private lobby. Kind 1 shows the mail button's notice icon exactly while
 * the profile has unread private messages.
 */
public final class ChangeListener2 implements StateHandler {
    public final int kind;
    public final PrivateLobbyScreen screen;
    public final UserGameData profile;

    public ChangeListener2(int kind, PrivateLobbyScreen screen, UserGameData profile) {
        this.kind = kind;
        this.screen = screen;
        this.profile = profile;
    }

    @Override
    public final void invoke(GameSession session, Object source, Object property, Object value, Object extra) {
        switch (kind) {
            case 1:
            default:
                PrivateLobbyScreen.setNoticeIcon(screen.mailButton, profile.data.pmUnreadCount > 0);
                break;
        }
    }
}
