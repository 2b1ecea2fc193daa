/*
 * Judges a shot in practice mode from its ordered contact list. The shot fails if the anchor ball
 * was potted. It also fails if the final ball was potted while the anchor still has neighbors or
 * while a different ball was the last one potted. Finally, it fails if any ball that has target
 * pockets went into a pocket outside its list.
 */
package app.shot;

import app.task.AbstractPoolMatch;
import app.task.PracticeMode;

import billiards.game.ChainSimulation;
import billiards.game.Contact;
import billiards.game.PotContact;

import java.util.AbstractCollection;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

public final class BankShotMatcher
    extends ShotMatcher {
  public BankShotMatcher(final AbstractPoolMatch table) {
    super(table);
  }

  /**
   * The base class's turn check is not consulted; only the rules below decide.
   */
  @Override public boolean isShotValid(final ShotState shotState,
      final LinkedList contacts) {
    final AbstractCollection pottedIds = Contact.potBallIds(contacts);
    final AbstractPoolMatch table = this.table;
    final ChainSimulation chainSimulation = table.table;
    if (pottedIds.contains(chainSimulation.anchor.number)) {
      return false;
    }
    // The table must be a PracticeMode; any other match type makes this cast throw
    // ClassCastException.
    final PracticeMode practiceMode = (PracticeMode) table;
    final Byte finalBall = practiceMode.finalBall;
    if (finalBall != null && pottedIds.contains(finalBall)) {
      if (!chainSimulation.collectNeighbors(null, chainSimulation.anchor).isEmpty()) {
        return false;
      }
      Byte byteLastPotted = null;
      // Each PotContact overwrites the variable, so it ends holding the ball of the last pot in
      // list order.
      for (final Contact contact : (LinkedList<Contact>) contacts) {
        if (contact instanceof PotContact) {
          final PotContact pottedContact = (PotContact) contact;
          byteLastPotted = pottedContact.ballId;
        }
      }
      if (byteLastPotted != null && !byteLastPotted.equals(finalBall)) {
        return false;
      }
    }
    final LinkedHashMap ballTargetPockets = practiceMode.ballTargetPockets;
    if (ballTargetPockets != null) {
      for (final Contact contact3 : (LinkedList<Contact>) contacts) {
        if (contact3 instanceof PotContact) {
          final byte potId = contact3.ballId;
          final List targetPockets = (List) ballTargetPockets.get(potId);
          // Balls with no entry in the map may go into any pocket.
          if (targetPockets != null) {
            final PotContact pottedContact2 = (PotContact) contact3;
            final Object pottedPocket = pottedContact2.pocket;
            if (!targetPockets.contains(pottedPocket)) {
              return false;
            }
          }
        }
      }
    }
    return true;
  }
}
