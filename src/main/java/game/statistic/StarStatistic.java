/*
 * Awards 1 for a campaign finish that earns at least a configured number of stars, and builds
 * description texts that can vary by difficulty and star count.
 */
package game.statistic;

import com.badlogic.gdx.utils.JsonValue;

import app.game.AppHelper;
import app.game2.GameSession;
import app.dispatch.TextFormat;
import app.locale.Localizer;

import java.util.HashMap;

public final class StarStatistic extends CampaignFinishRule {
    public final Byte difficulty;
    public final byte stars;

    public StarStatistic(JsonValue gameConfig) {
        super(gameConfig);
        // Defaults are one star and difficulty -1 when the entries are missing.
        this.stars = gameConfig.getByte("numberOfStar", (byte) 1);
        this.difficulty = gameConfig.getByte("difficulty", (byte) -1);
    }

    @Override
    public final String describe(long j) {
        String str = this.code;
        Byte b = this.difficulty;
        // Tries the most specific text first: code "win" with difficulty 2 and 3 stars gives
        // "STATISTICS_DESC.win.2.3", then "STATISTICS_DESC.win.2", and finally
        // Localizer.translate.
        String str2 = AppHelper.getText("STATISTICS_DESC." + str + "." + b + "." + ((int) this.stars));
        if (str2 == null || str2.isEmpty()) {
            str2 = AppHelper.getText("STATISTICS_DESC." + str + "." + b);
        }
        return TextFormat.format(str2 == null || str2.isEmpty() ? Localizer.translate("STATISTICS_DESC.", str) : str2, buildParams(j));
    }

    @Override
    public final HashMap buildParams(long value) {
        HashMap buildParams = super.buildParams(value);
        buildParams.put("numberOfStar", String.valueOf((int) this.stars));
        // The difficulty shown to the player is a localized "DIFFICULTY.<difficulty>" text, not
        // the raw number.
        buildParams.put("difficulty", AppHelper.getText("DIFFICULTY." + this.difficulty));
        return buildParams;
    }

    @Override
    public final void awardOnFinish(GameSession gs, byte by) {
        // With stars set to 3, a finish earning 2 awards nothing, and one earning 3 or more awards
        // 1.
        if (by < this.stars) {
            return;
        }
        award(gs, 1L);
    }
}
