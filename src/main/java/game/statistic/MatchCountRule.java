/*
 * Applies the MatchRule shot filters, then awards the number of potted ball ids in the table's
 * event history instead of 1, so a qualifying shot that pots three balls adds 3.
 */
package game.statistic;

import com.badlogic.gdx.utils.JsonValue;

import app.game2.GameSession;
import app.task.AbstractPoolMatch;
import billiards.game.Contact;

public final class MatchCountRule extends MatchRule
{

    public MatchCountRule(final JsonValue vars)
    {
        super(vars);
    }

    @Override
    public final void onMatch(final GameSession gameSession, final AbstractPoolMatch match)
    {
        final long chip = Contact.potBallIds(match.table.eventHistory).size();

        this.award(gameSession, chip);
    }

}
