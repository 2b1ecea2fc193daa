/*
 * Recognizes one of five shot techniques chosen by index: 0 bank, 1 combination, 2 kick, 3 kiss,
 * and 4 or any other value time, matching the codes getCode returns. Each check reads the shot's
 * ordered contacts, the set of potted ball ids and the match. It compares ball contacts against
 * the anchor ball number from the match's chain simulation.
 */
package app.shot;

import app.task.AbstractPoolMatch;

import billiards.game.BallContact;
import billiards.game.ChainSimulation;
import billiards.game.Contact;
import billiards.game.PotContact;
import billiards.game.Table2;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.LinkedList;

public final class BuiltinTechnique implements Technique {
  public final int index;

  public BuiltinTechnique(final int index) {
    this.index = index;
  }

  @Override
  public boolean matches(final LinkedList contacts, final LinkedHashSet potBallIds, final AbstractPoolMatch table) {
    switch (this.index) {
      case 0:
        // Bank: only the first potted id in insertion order is tested against the table bounds; an
        // empty set gives false.
        final ChainSimulation chainSimulation = table.table;
        final byte c = chainSimulation.anchor.number;
        final Table2 t = chainSimulation.bounds;
        final Iterator<Byte> iterator0 = potBallIds.iterator();
        return iterator0.hasNext() && Contact.canPotAfterCushion(
            contacts, t, c, iterator0.next());
      case 1:
        final byte c4 = table.table.anchor.number;
        // Combination: true as soon as one potted ball never shares a BallContact with the anchor.
        // False if every potted ball touched the anchor or if nothing was potted.
        for (byte potId : (LinkedHashSet<Byte>) potBallIds) {
          boolean ok = true;
          for (final Contact other : (LinkedList<Contact>) contacts) {
            if (other instanceof BallContact) {
              final BallContact ballContact = (BallContact) other;
              if (ballContact.touchesBall(c4) && ballContact.touchesBall(potId)) {
                ok = false;
                break;
              }
            }
          }
          if (ok) {
            return true;
          }
        }
        return false;
      case 2:
        // Kick: same shape as case 0, but tests a direct pot for the first potted id.
        final ChainSimulation chainSimulation2 = table.table;
        final byte c5 = chainSimulation2.anchor.number;
        final Table2 t2 = chainSimulation2.bounds;
        final Iterator<Byte> iterator2 = potBallIds.iterator();
        return iterator2.hasNext() && Contact.canPotDirect(
            contacts, t2, c5, iterator2.next());
      case 3:
        final byte c6 = table.table.anchor.number;
        // Kiss: for each potted ball, scans the contacts up to that ball's PotContact. An anchor
        // hit on some other ball sets ok, and an anchor hit on this ball sets kissing. After that,
        // true needs a contact between this ball and the anchor if ok is set, or between this ball
        // and a different ball if kissing is set. Example with anchor 0 and pot 5: contacts 0–3,
        // 0–5, pot 5 return true at 0–5.
        for (byte potId : (LinkedHashSet<Byte>) potBallIds) {
          boolean ok = false;
          boolean kissing = false;
          for (final Contact other : (LinkedList<Contact>) contacts) {
            if (ok || kissing) {
              if (other instanceof PotContact && other.ballId == potId) {
                break;
              }
              if (!(other instanceof BallContact)) {
                continue;
              }
              final BallContact ballContact = (BallContact) other;
              if (ballContact.touchesBall(potId) &&
                  (ok ? ballContact.touchesBall(c6) : !ballContact.touchesBall(c6))) {
                return true;
              }
            } else if (other instanceof PotContact && other.ballId == potId) {
              break;
            } else if (other instanceof BallContact) {
              final BallContact ballContact = (BallContact) other;
              if (ballContact.touchesBall(c6)) {
                if (ballContact.touchesBall(potId)) {
                  kissing = true;
                } else {
                  ok = true;
                }
              }
            }
          }
        }
        return false;
      default:
        final byte c8 = table.table.anchor.number;
        // Time: true when the anchor and a potted ball touch at least twice before that ball's
        // PotContact; the first touch only sets ok.
        for (byte potId : (LinkedHashSet<Byte>) potBallIds) {
          boolean ok = false;
          for (final Contact other : (LinkedList<Contact>) contacts) {
            if (other instanceof PotContact && other.ballId == potId) {
              break;
            }
            if (!(other instanceof BallContact)) {
              continue;
            }
            final BallContact ballContact = (BallContact) other;
            if (ballContact.touchesBall(c8) && ballContact.touchesBall(potId)) {
              if (!ok) {
                ok = true;
              } else {
                return true;
              }
            }
          }
        }
        return false;
    }
  }

  @Override public String getCode() {
    final String res;
    switch (this.index) {
      case 0:
        res = "bankShot";
        break;
      case 1:
        res = "combinationShot";
        break;
      case 2:
        res = "kickShot";
        break;
      case 3:
        res = "kissShot";
        break;
      default:
        res = "timeShot";
        break;
    }
    return res;
  }
}
