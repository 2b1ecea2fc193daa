/*
 * Describes a campaign: its code, the code of the next campaign, rewards, starting stages and
 * unlock rules. campaignsByCode is filled during class initialization by a StartupAction run
 * through AppHelper.callSafely. getByCode lowercases its argument, so it finds only keys stored in
 * lowercase.
 */
package app.game2;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Locale;

import app.game.AppHelper;
import app.replay.StartupAction;
import app.text.StringFormat;

public final class Campaign {
	public final String code;
	public final String nextCampaignCode;
	public final LinkedHashMap rewards;
	public final LinkedHashSet startingStages;
	public final LinkedHashMap unlockRules;

	public Campaign(String name, String cl
			, LinkedHashMap rs
			, LinkedHashSet startingStages
			, LinkedHashMap uRules) {
		this.code = name;
		this.nextCampaignCode = cl;

		this.rewards = rs;
		this.startingStages = startingStages;
		this.unlockRules = uRules;
	}

	public static Campaign getByCode(String code) {
		// A null or empty code gives null, while a code that is not present throws
		// IllegalArgumentException.
		if (code == null || code.isEmpty()) return null;

		Campaign Campaign = (Campaign) campaignsByCode.get(code.toLowerCase(Locale.ENGLISH));
		if (Campaign == null)
			throw new IllegalArgumentException(StringFormat.concat("Campaign with code = ", code, " not found"));
		return Campaign;
	}

	public String getDisplayName() {
		// Falls back to the raw code when no localized name exists or it is empty.
		String title = AppHelper.getText("CAMPAIGN_NAME." + code);
		if (title == null || title.isEmpty()) return code;
		return title;
	}

	@Override
	public String toString() {
		return "Campaign{" +
				"code='" + code + '\'' +
				", rewards=" + String.valueOf(rewards) +
				", startingStages=" + String.valueOf(startingStages) +
				'}';
	}

	/**
	 * Initialized before the static block because static initializers run in textual order, so the
	 * map already exists when the startup action runs.
	 */
	public static final LinkedHashMap campaignsByCode = new LinkedHashMap();

	static {
		AppHelper.callSafely(new StartupAction(14), false);
	}
}
