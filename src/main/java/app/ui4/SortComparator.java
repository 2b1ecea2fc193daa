/*
 * Comparators picked by kind: kind 0 orders ProductInfo by score from highest to lowest, and every
 * other kind orders KeyLabel by the natural order of its label.
 */
package app.ui4;

import app.game.ProductInfo;
import app.ui.KeyLabel;

import java.util.Comparator;

public final class SortComparator implements Comparator {
   public final int kind;

   public SortComparator(int kind) {
      this.kind = kind;
   }

   @Override
   public final int compare(Object first, Object second) {
      switch (this.kind) {
         case 0: {
            ProductInfo info = (ProductInfo)first;
            // Subtracting in reverse gives descending order: scores 900 and 1200 compare as 1200 −
            // 900 = 300, which puts 1200 first.
            return ((ProductInfo)second).getScore() - info.getScore();
         }
         case 1: {
            KeyLabel left = (KeyLabel)first;
            KeyLabel right = (KeyLabel)second;
            return left.label.compareTo(right.label);
         }
         case 2: {
            KeyLabel left = (KeyLabel)first;
            KeyLabel right = (KeyLabel)second;
            return left.label.compareTo(right.label);
         }
         default: {
            KeyLabel left = (KeyLabel)first;
            KeyLabel right = (KeyLabel)second;
            return left.label.compareTo(right.label);
         }
      }
   }
}
