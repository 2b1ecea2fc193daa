/*
 * Opens a loot box window when called, passing the player, the chest type and a text key built
 * from the reward's rarity.
 */
package app.ui;

import app.game.AppHelper;
import app.game2.LootBoxReward;
import app.game3.GameController;
import app.progression.ThrowingRunnable;
import app.ui4.LootBoxWindow;

public final class ChestRewardTask implements ThrowingRunnable
{
	public final GameController player;
	public final byte chestType;
	public final LootBoxReward context;
	
	public ChestRewardTask(GameController player, byte chestType, LootBoxReward context)
	{
		this.player = player;
		this.chestType = chestType;
		this.context = context;
	}
	
	@Override
	public final void call()
	{
		// Whatever getRarity returns is appended to the prefix, so a rarity of 3 gives the key
		// "REWARD_NAME.CHEST.3".
		String rarity = "REWARD_NAME.CHEST." + context.reward.getRarity();
		AppHelper.showDialog(new LootBoxWindow(player, chestType, rarity));
	}
}
