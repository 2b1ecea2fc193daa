/*
 * Listener callback that, whatever its kind, only casts the listener to CountryComparator and
 * calls getClass on it. Both entry points throw ClassCastException for any other listener type.
 * invoke also throws NullPointerException for a null listener through getClass(), and accept
 * ignores its flags argument.
 */
package app.ads.dispatch;

import app.event.BiConsumerAction;
import app.event.Consumer;
import app.event.EventFlags;

public final class StateHandler implements Consumer, BiConsumerAction {
   /**
    * Selects a branch in invoke. Values 0 to 10 and 12 to 28 have their own cases, but every
    * branch does the same thing, including the default taken for 11 or any other value.
    */
   public final int kind;

   public StateHandler(int kind) {
      this.kind = kind;
   }

   @Override
   public void accept(Object listener, EventFlags flags) {
      // Casting null succeeds, so unlike invoke this method does not throw for a null listener.
      CountryComparator comparator = (CountryComparator)listener;
   }

   @Override
   public void invoke(Object listener) {
      CountryComparator comparator = (CountryComparator)listener;
      switch (this.kind) {
         case 0:
         case 1:
            // getClass() is called only for its side effect: it throws NullPointerException when
            // the listener is null, the same in every branch below.
            comparator.getClass();
            break;
         case 2:
            comparator.getClass();
            break;
         case 3:
            comparator.getClass();
            break;
         case 4:
            comparator.getClass();
            break;
         case 5:
            comparator.getClass();
            break;
         case 6:
            comparator.getClass();
            break;
         case 7:
            comparator.getClass();
            break;
         case 8:
            comparator.getClass();
            break;
         case 9:
            comparator.getClass();
            break;
         case 10:
            comparator.getClass();
            break;
         case 12:
            comparator.getClass();
            break;
         case 13:
            comparator.getClass();
            break;
         case 14:
            comparator.getClass();
            break;
         case 15:
            comparator.getClass();
            break;
         case 16:
            comparator.getClass();
            break;
         case 17:
            comparator.getClass();
            break;
         case 18:
            comparator.getClass();
            break;
         case 19:
            comparator.getClass();
            break;
         case 20:
            comparator.getClass();
            break;
         case 21:
            comparator.getClass();
            break;
         case 22:
            comparator.getClass();
            break;
         case 23:
            comparator.getClass();
            break;
         case 24:
            comparator.getClass();
            break;
         case 25:
            comparator.getClass();
            break;
         case 26:
            comparator.getClass();
            break;
         case 27:
            comparator.getClass();
            break;
         case 28:
            comparator.getClass();
            break;
         default:
            comparator.getClass();
      }

   }
}
