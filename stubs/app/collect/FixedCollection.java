// Stand-in for Guava's (com.google.common.collect) ImmutableCollection: only the members that the code calls.
package app.collect;

import java.util.AbstractList;

public abstract class FixedCollection extends AbstractList {
}
