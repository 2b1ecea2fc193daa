/*
 * Counts finished pool matches that satisfy a set of optional end-of-match conditions read from
 * config. Subclasses supply only the listening key. The final invoke reacts to "finish" events
 * whose param2 is the match, and checks in turn the match name, win or loss, the finish reason,
 * chance counts, successful shot counts and their techniques, durations, foul counts, shot power
 * and the overtime flag. Each condition is null when its config field is absent and then accepts
 * every match. The first failing condition returns without an award, and a match passing all of
 * them adds 1.
 */
package game.statistic;

import com.badlogic.gdx.utils.JsonValue;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import app.dispatch.DoubleRange;
import app.dispatch.IntRange;
import app.dispatch.TextFormat;
import app.game2.GameSession;
import app.shot.ShotAnalysis;
import app.shot.Technique;
import app.shot.TechniqueRegistry;
import app.task.AbstractPoolMatch;
import billiards.game.Aim;

public abstract class ShotRule extends StateRule
{
    /**
     * Match name to require; null or empty matches every match.
     */
    public final String rule;
    /**
     * "win" or "lose", compared ignoring case. Null or empty skips the check, and any other value
     * never matches.
     */
    public final String state;
    /**
     * Finish reasons parsed from one string; the match's reason must be in the list unless the
     * list is null or empty.
     */
    public final ArrayList reasons;
    /**
     * Range for the current player's chanceCount; each opponent field below applies the same test
     * to the other player.
     */
    public final IntRange playerChance;
    public final IntRange opponentChance;
    /**
     * Range for the value countOtherActive returns for the current player.
     */
    public final IntRange playerSuccessShot;
    public final IntRange opponentSuccessShot;
    /**
     * Each successful shot of the current player must use at least one of these techniques.
     */
    public final LinkedList playerSuccessShotTechniques;
    public final LinkedList opponentSuccessShotTechniques;
    /**
     * Range for the player's duration, which is cast to int before the check.
     */
    public final IntRange playerDuration;
    public final IntRange opponentDuration;
    public final IntRange playerFoulCount;
    public final IntRange opponentFoulCount;
    /**
     * Inclusive bounds on the power ratio of each of the current player's shots.
     */
    public final DoubleRange powerPct;
    /**
     * Boxed so that null means not checked; when set, it must equal match.isOvertime().
     */
    public final Boolean inBreakShot;

    public ShotRule(final JsonValue vars)
    {
        super(vars);
        this.rule = vars.getString("rule", null);
        this.state = vars.getString("state", null);

        if (vars.has("reasons"))
        {
            this.reasons = TextFormat.parseList(vars.getString("reasons"));
        }
        else
        {
            this.reasons = null;
        }

        if (vars.has("player-chance"))
        {
            final JsonValue range = vars.get("player-chance");
            this.playerChance = new IntRange(range);
        }
        else
        {
            this.playerChance = null;
        }

        if (vars.has("opponent-chance"))
        {
            final JsonValue range = vars.get("opponent-chance");
            this.opponentChance = new IntRange(range);
        }
        else
        {
            this.opponentChance = null;
        }

        if (vars.has("player-success-shot"))
        {
            final JsonValue range = vars.get("player-success-shot");
            this.playerSuccessShot = new IntRange(range);
        }
        else
        {
            this.playerSuccessShot = null;
        }

        if (vars.has("opponent-success-shot"))
        {
            final JsonValue range = vars.get("opponent-success-shot");
            this.opponentSuccessShot = new IntRange(range);
        }
        else
        {
            this.opponentSuccessShot = null;
        }

        if (vars.has("player-success-shot-techniques"))
        {
            this.playerSuccessShotTechniques = new LinkedList();
            final ArrayList split = TextFormat.parseList(vars.getString("player-success-shot-techniques"));
            for (final String technique : (ArrayList<String>)split)
            {
                this.playerSuccessShotTechniques.add(TechniqueRegistry.getTechnique(technique));
            }
        }
        else
        {
            this.playerSuccessShotTechniques = null;
        }

        if (vars.has("opponent-success-shot-techniques"))
        {
            this.opponentSuccessShotTechniques = new LinkedList();
            final ArrayList split = TextFormat.parseList(vars.getString("opponent-success-shot-techniques"));
            for (final String technique : (ArrayList<String>)split)
            {
                this.opponentSuccessShotTechniques.add(TechniqueRegistry.getTechnique(technique));
            }
        }
        else
        {
            this.opponentSuccessShotTechniques = null;
        }

        if (vars.has("player-duration"))
        {
            final JsonValue range = vars.get("player-duration");
            this.playerDuration = new IntRange(range);
        }
        else
        {
            this.playerDuration = null;
        }

        if (vars.has("opponent-duration"))
        {
            final JsonValue range = vars.get("opponent-duration");
            this.opponentDuration = new IntRange(range);
        }
        else
        {
            this.opponentDuration = null;
        }

        if (vars.has("player-foul-count"))
        {
            final JsonValue range = vars.get("player-foul-count");
            this.playerFoulCount = new IntRange(range);
        }
        else
        {
            this.playerFoulCount = null;
        }

        if (vars.has("opponent-foul-count"))
        {
            final JsonValue range = vars.get("opponent-foul-count");
            this.opponentFoulCount = new IntRange(range);
        }
        else
        {
            this.opponentFoulCount = null;
        }

        if (vars.has("power-pct"))
        {
            final JsonValue range = vars.get("power-pct");
            // A missing bound defaults to 0 below and Double.MAX_VALUE above, so {"from":0.5}
            // accepts any ratio of 0.5 or more.
            double from = 0;
            double to = Double.MAX_VALUE;

            if (range != null)
            {
                from = range.getDouble("from", 0);
                to = range.getDouble("to", Double.MAX_VALUE);
            }

            final DoubleRange doubleRange = new DoubleRange();
            doubleRange.from = from;
            doubleRange.to = to;
            this.powerPct = doubleRange;
        }
        else
        {
            this.powerPct = null;
        }

        if (vars.has("in-break-shot"))
        {
            this.inBreakShot = vars.getBoolean("in-break-shot");
        }
        else
        {
            this.inBreakShot = null;
        }

    }

    @Override
    public final void invoke(final GameSession gameSession, final Object bindable, final Object event, final Object param1, final Object param2)
    {
        final String name = (String)bindable;
        final String action = (String)event;

        if (action.equals("finish"))
        {
            final AbstractPoolMatch match = (AbstractPoolMatch)param2;

            if ((this.rule == null) || (this.rule.isEmpty()) || (this.rule.equals(match.getName())))
            {
                if (this.state != null && this.state.length() > 0)
                {
                    // The current player's id comes from gameSession.getCurrentTime(); when it is
                    // null, the state check cannot be made and nothing is awarded.
                    final Long currentPlayerId = gameSession.getCurrentTime();

                    if (currentPlayerId == null)
                    {
                        return;
                    }

                    final Long loserId = Long.valueOf(match.getPlayer(match.loser).id);
                    // result is true when the current player lost, so "lose" matches a lost match
                    // and "win" a won one.
                    final boolean result = currentPlayerId.longValue() == loserId.longValue();

                    if (!this.state.equalsIgnoreCase((result) ? "lose" : "win"))
                    {
                        return;
                    }
                }

                if ((this.reasons == null) || (this.reasons.isEmpty()) || (this.reasons.contains(match.reason)))
                {
                    // Chance counts are read from the current player and from the other player
                    // found by the same id.
                    if ((this.playerChance == null) || (this.playerChance.contains(match.findPlayerById(gameSession.getCurrentTime()).chanceCount)))
                    {
                        if ((this.opponentChance == null) || (this.opponentChance.contains(match.findOtherPlayerById(gameSession.getCurrentTime()).chanceCount)))
                        {
                            final List eventLog = match.eventLog;
                            ShotAnalysis shot = null;

                            // the first logged shot is left out of the per-shot checks below
                            if (eventLog != null && !eventLog.isEmpty())
                            {
                                shot = (ShotAnalysis)eventLog.iterator().next();
                            }

                            // countOtherActive receives that first shot, which may be null.
                            if ((this.playerSuccessShot == null) || (this.playerSuccessShot.contains(match.findPlayerById(gameSession.getCurrentTime()).countOtherActive(shot))))
                            {
                                if ((this.opponentSuccessShot == null) || (this.opponentSuccessShot.contains(match.findOtherPlayerById(gameSession.getCurrentTime()).countOtherActive(shot))))
                                {
                                    if ((this.playerSuccessShotTechniques == null) || (this.playerSuccessShotTechniques.isEmpty()))
                                    {
                                    }
                                    else
                                    {
                                        // Example: technique T is listed, and the player's shots
                                        // are the first logged shot, a success using T and a miss.
                                        // The miss is skipped and the count is 1, so the check
                                        // passes. A successful shot with no listed technique, or
                                        // with none recorded, ends the call, and having no
                                        // successful shots fails the check.
                                        int techniqueCount = 0;

                                        for (final ShotAnalysis foul : (LinkedList<ShotAnalysis>)match.findPlayerById(gameSession.getCurrentTime()).balls)
                                        {
                                            if (foul == shot)
                                            {
                                                continue;
                                            }
                                            if (!foul.isSuccessful())
                                            {
                                                continue;
                                            }
                                            final Set techniques = foul.techniques;

                                            if (techniques == null || techniques.isEmpty())
                                            {
                                                return;
                                            }

                                            boolean found = false;

                                            for (final Technique technique : (Set<Technique>)techniques)
                                            {
                                                if (this.playerSuccessShotTechniques.contains(technique))
                                                {
                                                    found = true;
                                                    break;
                                                }
                                            }

                                            if (!found)
                                            {
                                                return;
                                            }

                                            techniqueCount++;
                                        }

                                        if (techniqueCount <= 0)
                                        {
                                            return;
                                        }
                                    }

                                    if ((this.opponentSuccessShotTechniques == null) || (this.opponentSuccessShotTechniques.isEmpty()))
                                    {
                                    }
                                    else
                                    {
                                        // The same rule is applied to the other player's shots
                                        // with the opponent list; shots are compared by identity,
                                        // so only that same first shot object is left out.
                                        int techniqueCount = 0;

                                        for (final ShotAnalysis foul : (LinkedList<ShotAnalysis>)match.findOtherPlayerById(gameSession.getCurrentTime()).balls)
                                        {
                                            if (foul == shot)
                                            {
                                                continue;
                                            }
                                            if (!foul.isSuccessful())
                                            {
                                                continue;
                                            }
                                            final Set techniques = foul.techniques;

                                            if (techniques == null || techniques.isEmpty())
                                            {
                                                return;
                                            }

                                            boolean found = false;

                                            for (final Technique technique : (Set<Technique>)techniques)
                                            {
                                                if (this.opponentSuccessShotTechniques.contains(technique))
                                                {
                                                    found = true;
                                                    break;
                                                }
                                            }

                                            if (!found)
                                            {
                                                return;
                                            }

                                            techniqueCount++;
                                        }

                                        if (techniqueCount <= 0)
                                        {
                                            return;
                                        }
                                    }

                                    // Durations and foul counts are each checked only when their
                                    // range is set, first for the current player and then for the
                                    // other player.
                                    if ((this.playerDuration == null) || (this.playerDuration.contains((int)(match.findPlayerById(gameSession.getCurrentTime()).duration))))
                                    {
                                        if ((this.opponentDuration == null) || (this.opponentDuration.contains((int)(match.findOtherPlayerById(gameSession.getCurrentTime()).duration))))
                                        {
                                            if ((this.playerFoulCount == null) || (this.playerFoulCount.contains(match.findPlayerById(gameSession.getCurrentTime()).foulCount)))
                                            {
                                                if ((this.opponentFoulCount == null) || (this.opponentFoulCount.contains(match.findOtherPlayerById(gameSession.getCurrentTime()).foulCount)))
                                                {
                                                    if (this.powerPct == null)
                                                    {
                                                    }
                                                    else
                                                    {
                                                        // Unlike the technique checks, this one examines
                                                        // every shot, successful or not, and only the
                                                        // current player's shots.
                                                        int powerCount = 0;

                                                        for (final ShotAnalysis record : (LinkedList<ShotAnalysis>)match.findPlayerById(gameSession.getCurrentTime()).balls)
                                                        {
                                                            if (record == shot)
                                                            {
                                                                continue;
                                                            }

                                                            final Aim aim = record.aim;
                                                            // Example: bounds 0.5 to 1.0 with ratios 0.6 and 0.9
                                                            // give a count of 2 and pass. One shot at 0.3 ends
                                                            // the call, and a list holding only the first shot
                                                            // gives 0 and fails.
                                                            final double powerPct = aim.power / aim.maxPower;

                                                            if ((powerPct >= this.powerPct.from) && (powerPct <= this.powerPct.to))
                                                            {
                                                                powerCount++;
                                                                continue;
                                                            }
                                                            return;
                                                        }

                                                        if (powerCount <= 0)
                                                        {
                                                            return;
                                                        }
                                                    }

                                                    // Last check: the flag, when set, must equal
                                                    // isOvertime() before the single point is awarded.
                                                    if ((this.inBreakShot == null) || (this.inBreakShot.booleanValue() == match.isOvertime()))
                                                    {
                                                        this.award(gameSession, 1L);
                                                    }

                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }

                }
            }
        }
    }

}
