/*
 * Declares how a cue is turned into display text and how completion is signalled.
 */
package app.ui4;

import app.game2.Cue;

public interface ItemDescriber {
    String describe(Cue cue);
    void onDone();
}
