/*
 * Callbacks through which a challenge flow is told about its lifecycle, aim changes, player and
 * score events and shot results, and is asked for its label, colour, round, timeout and whether it
 * has finished.
 */
package app.replay;

import com.badlogic.gdx.graphics.Color;

import app.shot.ShotAnalysis;
import app.shot.ShotState;
import billiards.game.Aim;

public interface ChallengeListener {
   void broadcast(Object message, String type);

   void onStart();

   void onStateChanged(Aim aim);

   void onReset();

   void end();

   void onPlayerEvent(byte type, int value);

   Color getColor();

   void onScoreEvent(byte type, int value);

   void onResult(ShotAnalysis analysis, ShotState state);

   String getLabel();

   void setLabel(String message);

   long computeTimeout(int index, long start, long end);

   void setRound(int index);

   boolean isFinished();
}
