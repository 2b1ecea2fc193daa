package app.task;

import billiards.game.Aim;
import billiards.game.Ball;
import billiards.game.BallContact;
import billiards.game.Contact;
import billiards.game.CushionContact;
import billiards.game.HitContact;
import billiards.game.Player;
import billiards.game.PotContact;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Files;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import java.util.LinkedList;

/** Builds matches the way BattleScreen.loadRule + setRuleData do, and plays shots as the screen does. */
public final class MatchFixture {
    static {
        // Cue.dat and the pool data are read through Gdx.files; internal files fall back to the class path.
        if (Gdx.files == null) Gdx.files = new Lwjgl3Files();
    }

    private MatchFixture() {}

    public static JsonValue json(String text) {
        return new JsonReader().parse(text);
    }

    /** loadState, then the players, then applyUpdate with the same state (BattleScreen.loadRule/setRuleData). */
    public static <T extends AbstractPoolMatch> T start(T match, JsonValue state) {
        match.loadState(state);
        LinkedList players = new LinkedList();
        for (int i = 0; i < match.getPlayerCount(); i++) {
            players.add(new Player(json("{id:" + (i + 1) + ",name:p" + i + ",cue:newbie}")));
        }
        match.setPlayers(players);
        match.applyUpdate(state);
        return match;
    }

    public static Aim aim(AbstractPoolMatch match, double angle, double power) {
        Ball cue = match.table.anchor;
        Aim aim = new Aim();
        aim.setPosition(cue.position.x, cue.position.y);
        aim.setAngle(angle);
        aim.setPower(power, 3.4);
        return aim;
    }

    /** Commit, play to rest and judge the shot; returns the shot's events. */
    public static LinkedList play(AbstractPoolMatch match, Aim aim) {
        match.commitShot(aim);
        match.simulateShot(aim);
        LinkedList events = match.table.getHistory();
        match.applyPlayerBalls(events);
        return events;
    }

    /**
     * Judges a shot given by its events, as saveAndSync does after the table settles: the shot is
     * committed, the potted balls are taken off the table, then the rules read the events.
     */
    public static void judge(AbstractPoolMatch match, Contact... events) {
        match.commitShot(aim(match, 0, 1));
        LinkedList list = new LinkedList();
        list.add(new HitContact((short) -1, match.table.anchor.number, 1));
        for (Contact e : events) {
            if (e instanceof PotContact) ball(match, e.ballId).state = 5;
            list.add(e);
        }
        match.applyPlayerBalls(list);
    }

    public static Contact hit(int a, int b) {
        return new BallContact((short) -1, (byte) a, (byte) b, 1);
    }

    public static Contact rail(int ball) {
        return new CushionContact((short) -1, (byte) ball, 16, 1);
    }

    public static Contact pot(int ball, int pocket) {
        return new PotContact((short) -1, (byte) ball, (byte) pocket, 1);
    }

    public static Ball ball(AbstractPoolMatch match, int number) {
        return match.table.findParticleById(number);
    }

    /** Angle from the cue ball's centre to (x, y). */
    public static double angleTo(AbstractPoolMatch match, double x, double y) {
        Ball cue = match.table.anchor;
        return Math.atan2(y - cue.position.y, x - cue.position.x);
    }
}
