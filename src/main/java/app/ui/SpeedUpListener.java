/*
 * Reacts to "speedUp" session events whose id matches this listener's trigger id. On a match it
 * sets the timer badge's range to the reward's available time minus the incubation period for the
 * reward's rarity.
 */
package app.ui;

import app.game2.GameData;
import app.game2.GameSession;
import app.game2.LootBoxReward;
import app.game2.StateHandler;
import app.game3.TowerPersister;

public final class SpeedUpListener implements StateHandler
{
	public final TimerBadge timerBadge;
	public final byte triggerId;
	public final LootBoxReward context;
	
	public SpeedUpListener(byte triggerId, LootBoxReward context, TimerBadge timerBadge)
	{
		this.triggerId = triggerId;
		this.context = context;
		this.timerBadge = timerBadge;
	}
	
	@Override
	public final void invoke(GameSession session, Object key, Object event, Object id, Object gem)
	{
		TowerPersister persister = (TowerPersister)key;
		String name = (String)event;
		
		// id is cast to int, which unboxes an Integer. The byte triggerId is widened for the
		// comparison, and any other event name or id returns without changes.
		if (name == null || !name.equals("speedUp") || (int)id != triggerId) return;
		
		long total = this.context.availableTime;
		// Example: availableTime 10000 and an incubation period of 3600 give setRange(6400,
		// 10000).
		long value = total - (long)GameData.loot.incubationPeriods.get(this.context.reward.getRarity());
		this.timerBadge.setRange(value, total);
	}
}
