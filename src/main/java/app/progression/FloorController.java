/*
 * Prepares and starts a tower floor match and sends its result. call asks the controller to select
 * the floor, and a true answer through FloorExitHandler mode 1 runs startFloor(0), which builds a
 * TowerPlayScene with a rule JSON and two players. TowerPlayScene.end calls startFloor again for
 * each further opponent and, after the last win, reaches playFloor, which sends the result and
 * lets ResultConsumer show the victory panel. The campaign id, floor byte, controller and tower
 * screen are fixed at construction and read by all these steps.
 */
package app.progression;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.JsonValue;
import com.kotcrab.vis.ui.widget.VisLabel;

import java.util.LinkedList;

import billiards.game.Player;
import app.game.AppHelper;
import app.game.BundleRestorer;
import app.game2.Cue;
import app.game2.CueData;
import app.game2.TowerFloor;
import app.game3.DepotData;
import app.game3.GameController;
import app.game3.UserTowerData;
import app.text.StringFormat;
import app.task.AbstractPoolMatch;
import app.ui4.TowerScreen;

/**
 * Strategy/Controller class for managing tower floor match startup logic.
 * Separates match preparation overhead, UI configurations,
 * and background processes from the main interface.
 */
public final class FloorController implements ThrowingRunnable {
    public final String campaignId;
    public final GameController client;
    public final TowerScreen floorScreen;
    public final byte floor;

    public FloorController(TowerScreen floorScreen, String campaignId, byte floor) {
        this.client = GameController.getInstance();
        this.floorScreen = floorScreen;
        this.campaignId = campaignId;
        this.floor = floor;
    }

    /**
     * Transitions stay paused until the reward reply arrives: ResultConsumer mode 0 resumes them,
     * and the catch below resumes them when the request throws before any reply, so the pause is
     * not left on.
     */
    public static void playFloor(FloorController owner, AbstractPoolMatch match, byte result) {
        final UserTowerData userTower = owner.client.towerProgress;
        AppHelper.pauseTransitions();// Pause transitions while the request runs
        try {
            owner.client.claimFloorReward(owner.campaignId, owner.floor, result,
            new ResultConsumer(owner, userTower, match, result), new BundleRestorer(6));
        } catch (Exception e) {

            // Resume transitions if the request failed
            AppHelper.resumeTransitions();
            e.printStackTrace();
        }
    }

    /**
     * Builds the centered, wrapped reason label shown in the win and lose dialogs, with 8 units of
     * padding on each side of its tinted background.
     */
    public static VisLabel createMessageLabel(String text) {
        // Config font, color, and limits
        Label.LabelStyle style = new Label.LabelStyle(AppHelper.getFont2("m-b-medium"));
        final Drawable drawable =
                                AppHelper.tintNamedDrawable("bg_content@03", Color.WHITE);
                                style.background = drawable;
        drawable.setTopHeight(8.0F);
        drawable.setBottomHeight(8.0F);
        drawable.setLeftWidth(8.0F);
        drawable.setRightWidth(8.0F);
        VisLabel label = new VisLabel(text, style);
        label.setAlignment(1);
        label.setWrap(true);
        // The width is set before the preferred height is read, so wrapped text is measured across
        // 760 units and the height covers every line.
        label.setWidth(760.0F);
        label.setHeight(label.getPrefHeight());
        return label;
    }

    /**
     * For campaign "c1", a win and reason "pocket", the key is REASON_DESC.c1.WIN.pocket; a loss
     * puts LOSE in place of WIN.
     */
    public final String getReasonText(String reason, boolean win) {
        String key = win ? "WIN" : "LOSE";
        StringBuilder builder = new StringBuilder("REASON_DESC.");
        builder.append(this.campaignId).append(".").append(key).append(".");

        // Text key: REASON_DESC.<campaign>.<WIN|LOSE>.<reason>
        String textKey = builder.append(reason).toString();

        return AppHelper.getText(textKey);
    }

    @Override
    public final void call() {
        final GameController s = this.client;
        // With a controller, the floor start waits for its selectFloor answer; without one, the
        // first opponent is started at once.
        if (s != null) {
            FloorExitHandler handler = new FloorExitHandler(this, 1);
            s.selectFloor(this.campaignId, this.floor, handler);
        } else {
            this.startFloor(0);
        }
    }

    /**
     * floorIndex selects the opponent from the floor's owners list; 0 is the first, and
     * TowerPlayScene passes its own index plus one to move on.
     */
    public final void startFloor(int floorIndex) {
        // Resolve tower configuration and retrieve NPC details
        TowerFloor floorConfiguration = TowerFloor.floors.get(this.floor);
        Player towerOpponent = (Player) floorConfiguration.owners.get(floorIndex);

        // Create the tower scene
        TowerPlayScene towerScene = new TowerPlayScene(this, this.floorScreen, towerOpponent, floorIndex, floorConfiguration);

        // Assemble the rule JSON data (name, turn limits, reqs)
        JsonValue rule = new JsonValue();
        rule.add("name", AppHelper.game.ruleName);
        rule.add("turnDuration", Integer.MAX_VALUE);
        rule.add("constants", floorConfiguration.constants);
        rule.add("callReq", StringFormat.formatCallRequirement(floorConfiguration.callRequirement));
        rule.add("cushionReq", StringFormat.formatCushionRequirement(floorConfiguration.cushionRequirement));
        rule.add("guideline", floorConfiguration.guideline);

        towerScene.loadRule(rule);

        // Seed initial player states and cue modifiers
        AbstractPoolMatch towerRule = towerScene.rules;
        GameController controller = this.client;
        final DepotData depot = controller.cueStates;
        final Cue playerCue = depot.getActiveCue();
        final CueData playerStats = depot.getCueData(playerCue);

        // Only a cue with a positive energy cost can be reported as out of energy; a free cue is
        // never marked, even when its stats report depletion.
        final boolean isOutOfEnergy = playerCue.energyCost > 0 && playerStats.isEnergyDepleted();

        // The human takes position 0 and the bot position 1, and TowerPlayScene.end records a win
        // when winner is 0. The human id is getCurrentTime, the same value TowerPlayScene compares
        // player ids against to find the local player.
        final LinkedList<Player> participants = new LinkedList<>();
        // Initialize the human participant profile
        JsonValue playerData = (new JsonValue()
                .add("id", controller.getCurrentTime())
                .add("name", controller.getName())
                .add("avatar", controller.getPhotoId())
                .add("avatarFrame", controller.getAvatarIndex())
                .add("locale", controller.getPlayerId())
                .add("nationality", controller.getNickname())
                .add("score", 0)
                .add("win", 0)
                .add("position", 0)
                .add("cue", playerCue.id)
                .add("cueLevel", playerStats.getEffectiveLevel(), (byte) 0)
                .add("cueOutOfEnergy", isOutOfEnergy, false))
                ;
        participants.add(towerRule.createPlayer(playerData));

        // Construct the opponent profile using static tower data
        JsonValue towerBotData = (new JsonValue()
                .add("id", -1)
                .add("name", towerOpponent.name)
                .add("avatar", towerOpponent.avatar)
                .add("avatarFrame", towerOpponent.avatarFrame)
                .add("locale", towerOpponent.locale)
                .add("nationality", towerOpponent.nationality)
                .add("score", 0)
                .add("win", 0)
                .add("position", 0)
                .add("cue", towerOpponent.cue.id)
                .add("cueLevel", towerOpponent.cueLevel)
                .add("cueOutOfEnergy", towerOpponent.cueOutOfEnergy, false)
                .add("zombieLevel", towerOpponent.zombieLevel)
                );
        // The bot's fixed id -1 keeps it apart from the local player in TowerPlayScene's id
        // checks, which give non-local players the opponent's zombieLevel when a match is
        // restarted.
        participants.add(towerRule.createPlayer(towerBotData));

        towerScene.setRuleData(rule, participants);
        // The scene is shown only after its rule and players are set, so the fade starts on a
        // ready match.
        towerScene.transitionTo("fade", null, false);
    }
}
