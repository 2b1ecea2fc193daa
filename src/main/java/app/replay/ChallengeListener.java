package app.replay;

import com.badlogic.gdx.graphics.Color;

import app.shot.ShotAnalysis;
import app.shot.ShotState;
import billiards.game.Aim;

/**
 * Every method is abstract, so adding one here requires each implementer to provide it.
 */
public interface ChallengeListener {
   void broadcast(Object message, String type);

   void refresh();

   void setAim(Aim aim);

   void reset();

   void end();

   void onPlayerEvent(byte type, int value);

   Color getColor();

   void onPlayerStateChanged(byte type, int value);

   void onShot(ShotAnalysis analysis, ShotState state);

   String getLabel();

   void showMessage(String message);

   long computeTime(int index, long start, long end);

   void setTurn(int index);

   boolean isFinished();
}
