/*
 * Immutable holder of three strings.
 */
package app.replay;

public final class StringTriple {
      public final String first;
      public final String second;
      public final String third;

      /**
       * Stores b in third and c in second.
       */
      public StringTriple(String a, String b, String c) {
          this.first = a;
          this.second = c;
          this.third = b;
      }

}
