/*
 * Counts pool shots that pass a set of optional filters read from config. On each "shot" event
 * under the "match" key it checks, in order, the match name, whether the shot succeeded, its
 * techniques, the number of potted balls and the pot count per pocket. Any failing filter ends the
 * call with nothing awarded, and a filter whose config field is absent is null and accepts every
 * shot. Only when all of them pass does it call onMatch, which awards 1 here and which subclasses
 * override to award other amounts.
 */
package game.statistic;

import com.badlogic.gdx.utils.JsonValue;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Set;

import app.dispatch.IntRange;
import app.dispatch.TextFormat;
import app.game2.GameSession;
import app.shot.ShotAnalysis;
import app.shot.Technique;
import app.shot.TechniqueRegistry;
import app.task.AbstractPoolMatch;
import billiards.game.Contact;
import billiards.game.PotContact;

public class MatchRule extends StateRule
{
    /**
     * Match name to require; null or empty matches every match.
     */
    public final String rule;
    /**
     * Boxed so that null means the shot's success is not checked.
     */
    public final Boolean success;
    /**
     * Techniques resolved when the rule is built; a shot passes if it has at least one of them.
     */
    public final LinkedList techniques;
    public final IntRange potCount;
    public final IntRange samePocketPotCount;

    public MatchRule(final JsonValue vars)
    {
        super(vars);
        this.rule = vars.getString("rule", null);

        if (vars.has("success"))
        {
            this.success = vars.getBoolean("success");
        }
        else
        {
            this.success = null;
        }

        if (vars.has("techniques"))
        {
            this.techniques = new LinkedList();
            // The "techniques" value is a single string, split into names by TextFormat.parseList,
            // and each name is looked up in TechniqueRegistry.
            final ArrayList split = TextFormat.parseList(vars.getString("techniques"));
            for (final String technique : (ArrayList<String>)split)
            {
                this.techniques.add(TechniqueRegistry.getTechnique(technique));
            }
        }
        else
        {
            this.techniques = null;
        }

        if (vars.has("pot-count"))
        {
            this.potCount = new IntRange(vars.get("pot-count"));
        }
        else
        {
            this.potCount = null;
        }

        if (vars.has("same-pocket-pot-count"))
        {
            this.samePocketPotCount = new IntRange(vars.get("same-pocket-pot-count"));
        }
        else
        {
            this.samePocketPotCount = null;
        }

    }

    @Override
    public final Object key(final GameSession gameSession)
    {
        return "match";
    }

    @Override
    public final void invoke(final GameSession gameSession, final Object bindable, final Object event, final Object param1, final Object param2)
    {
        final String name = (String)bindable;
        final String action = (String)event;

        if (action.equals("shot"))
        {
            final ShotAnalysis shot = (ShotAnalysis)param1;
            final AbstractPoolMatch match = (AbstractPoolMatch)param2;

            if ((this.rule == null) || (this.rule.isEmpty()) || (this.rule.equals(match.getName())))
            {
                if ((this.success == null) || (this.success.booleanValue() == shot.isSuccessful()))
                {
                    // An empty list, like a missing one, turns the technique filter off.
                    if ((this.techniques == null) || (techniques.isEmpty()))
                    {
                    }
                    else
                    {
                        final Set techniques = shot.techniques;

                        // A shot with no recorded techniques fails a non-empty technique filter.
                        if (techniques == null || techniques.isEmpty())
                        {
                            return;
                        }

                        boolean valid = false;

                        for (final Technique technique : (Set<Technique>)techniques)
                        {
                            if (this.techniques.contains(technique))
                            {
                                valid = true;
                                break;
                            }
                        }

                        if (!valid)
                        {
                            return;
                        }
                    }

                    // The balls are fetched lazily and shared by both pot checks, so eventHistory is
                    // read at most once per event.
                    LinkedList balls = null;

                    if (this.potCount != null)
                    {
                        balls = match.table.eventHistory;

                        // The shot passes when the number of ids from Contact.potBallIds lies in
                        // the range, so a shot potting two balls passes a range that contains 2.
                        if (!this.potCount.contains(Contact.potBallIds(balls).size()))
                        {
                            return;
                        }
                    }

                    if (this.samePocketPotCount != null)
                    {
                        // Pot contacts are grouped by pocket: pots into pockets P, P and Q give
                        // P=2 and Q=1. The filter passes if any one pocket count lies in the
                        // range, so a range holding only 2 passes here. With no pot contacts the
                        // map stays empty and the shot fails.
                        final HashMap pocketBalls = new HashMap();

                        if (balls == null)
                        {
                            balls = match.table.eventHistory;
                        }

                        for (final Contact contact : (LinkedList<Contact>)balls)
                        {
                            if (!(contact instanceof PotContact))
                            {
                                continue;
                            }

                            final PotContact potContact = (PotContact)contact;

                            Integer pocketCount = (Integer)pocketBalls.get(potContact.pocket);

                            if (pocketCount == null)
                            {
                                pocketCount = 0;
                            }

                            pocketCount = pocketCount.intValue() + 1;

                            pocketBalls.put(potContact.pocket, pocketCount);
                        }

                        boolean valid = false;

                        for (final Integer pocketCount : (Collection<Integer>)pocketBalls.values())
                        {
                            if (this.samePocketPotCount.contains(pocketCount.intValue()))
                            {
                                valid = true;
                                break;
                            }
                        }

                        if (!valid)
                        {
                            return;
                        }

                    }

                    this.onMatch(gameSession, match);

                }
            }
        }
    }

    /**
     * Hook called once for each shot that passes every filter; subclasses change the amount
     * awarded here.
     */
    public void onMatch(final GameSession gameSession, final AbstractPoolMatch match)
    {
        this.award(gameSession, 1L);
    }

}
