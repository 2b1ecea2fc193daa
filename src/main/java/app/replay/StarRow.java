/*
 * Row of equally sized BallIndicators, count of them, that can be found by ball number, cleared
 * one at a time, or dimmed and brightened together with a 0.3 s color tween. setActive hands its
 * callback to the first item only, so a row with items runs it once.
 */
package app.replay;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.Objects;

public final class StarRow extends Table {
      public boolean active;


      public StarRow(int count) {
            this.defaults().expand().uniform();
            for(var i = 0; i < count; i = i + 1) {
                  var row = new BallIndicator();
                  this.add((Actor)row);
            }
      }

      /**
       * Linear search over a snapshot; Objects.equals lets a null number match a null indicator,
       * and null comes back when nothing matches. Each child is cast to BallIndicator.
       */
      public BallIndicator findItem(final Byte ballNumber) {
            var items = this.getItems();
            for(Iterator iterator = items.iterator(); iterator.hasNext(); ) {
                  BallIndicator ballIndicator = (BallIndicator)iterator.next();
                  if (Objects.equals(ballIndicator.ballNumber, ballNumber)) {
                        return ballIndicator;
                  }
            }
            return null;
      }

      public LinkedList getItems() {
            // Copies the children under a lock on this row, so callers loop over a list that later
            // child changes leave untouched.
            synchronized (this) {
                  var list = new LinkedList<Actor>();
                  for(Iterator iterator = this.getChildren().iterator(); iterator.hasNext(); ) {
                        final var ui = (Actor)iterator.next();
                        list.add(ui);
                  }
                  return list;
            }
      }

      public void activateItem(byte ballNumber, Runnable callback) {
            var ballIndicator = this.findItem(ballNumber);
            if(ballIndicator != null) {
                  // Clears the found indicator's number and passes the callback on; with no match
                  // the callback runs here.
                  ballIndicator.setBallNumber(null, callback);
            } else {
                  if(callback != null) {
                        callback.run ();
                  }
            }
      }

      public void setActive(boolean active, Runnable callback) {
            if(this.active == active) {
                  if(callback != null) {
                        callback.run ();
                  }
                  return;
            }
            this.active = active;
            for(Iterator iterator = this.getItems().iterator(); iterator.hasNext(); ) {
                  var ui = (BallIndicator)iterator.next();
                  // showing true means dimmed to 0.4 grey, false means white; indicators already
                  // in the new state only run the callback.
                  if(ui.showing == this.active) {
                        if(callback != null) {
                              callback.run ();
                        }
                  } else {
                        ui.showing = this.active;

                        var dimColor = new Color(0.4f, 0.4f, 0.4f, 1f);
                        var brightColor = new Color(1f, 1f, 1f, 1f);
                        var stage = ui.getStage();
                        var image = ui.numberImage;
                        // Actions only advance on actors in a stage, so an off-stage indicator
                        // gets its color set directly.
                        if (stage == null) {
                              var color = ui.showing ? dimColor : brightColor;
                              ui.numberImage.setColor(color);
                              if (callback != null) {
                                    callback.run ();
                              }
                        } else {
                              var targetColor = ui.showing ? dimColor : brightColor;
                              var sequenceActions = new SequenceAction(Actions.color(targetColor, 0.3f));
                              if (callback != null) {
                                    sequenceActions.addAction(Actions.run((Runnable)callback));
                              }
                              image.addAction(sequenceActions);
                        }
                  }
                  callback = null;
            }
      }
}
