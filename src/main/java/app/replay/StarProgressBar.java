/*
 * Progress bar with one StarImage per entry of ballNumbers, whose first entry is the maximum; the
 * list must be non-empty and hold Bytes. setProgress turns progress into a level, maximum minus
 * progress, that decides which stars are filled, and either snaps or grows the fill while stars
 * animate and the owner stays busy. Stars are repositioned on each resize.
 */
package app.replay;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

import java.util.Iterator;
import java.util.LinkedList;

import app.game.AppHelper;
import app.tasks.TaskRunner;
import app.ui.ProgressBarBase;
import com.badlogic.gdx.utils.Align;

public final class StarProgressBar extends ProgressBarBase {
      public final LinkedList values;
      public final LinkedList stars;
      public static final Drawable emptyStarDrawable;
      public static final Drawable starDrawable;
      public final PracticeHud owner;

      public StarProgressBar(PracticeHud owner, LinkedList ballNumbers) {
            super(AppHelper.getDrawable2("bg_base_progressbar"), AppHelper.getDrawable2("fg_base_progressbar"), null, 0L, ((Byte) ballNumbers.getFirst()).byteValue(), 0L);
            this.stars = new LinkedList<Image>();
            this.owner = owner;
            this.values = ballNumbers;
            for(var iterator = ballNumbers.iterator(); iterator.hasNext(); ) {
                byte ballNumber = (Byte) iterator.next();
                var star = new StarImage(this, ballNumber);
                this.stars.add(star);
                this.addActor((Actor)star);
            }
            // Starting at the maximum gives level 0, so each star with a positive value starts
            // filled.
            this.setProgress(((Byte) ballNumbers.getFirst()).byteValue(), false);
            this.layoutStars();
      }

      public void setProgress(long toProgress, boolean showAnimation) {
            var maxScore = ((Byte) this.values.getFirst()).byteValue();
            // With maximum 5 and progress 2 the level is 3, so stars valued 4 and 5 are filled.
            var showDiff = (byte)(maxScore - toProgress);
            var stars = this.stars;
            var fillActor = this.fill;
            if (! showAnimation) {
                  this.setProgress(toProgress);
                  fillActor.setWidth(this.getWidth () - 3f);
                  for(Iterator iterator = stars.iterator(); iterator.hasNext(); ) {
                        var star = (StarImage)iterator.next();
                        star.setFilled(showDiff, false);
                  }
                  return;
            }
            // The fill widens by (width - 3) / total per step over 0.5 s per step before
            // TaskRunner kind 11 runs; 303 px, total 5 and 2 steps give 120 px over 1 s. progress
            // is stored right away.
            var progressDelta = toProgress - this.progress;
            this.progress = toProgress;
            var starWidth = (this.getWidth() - 3f) / this.total;
            this.owner.beginBusy();
            var runViewUpdates = new TaskRunner(this, 11);
            var timeout = Actions.sequence(Actions.sizeBy(progressDelta * starWidth, 0.0f, Math.abs (progressDelta) * 0.5f), Actions.run((Runnable)runViewUpdates));
            fillActor.addAction(timeout);
            for(var iterator = stars.iterator(); iterator.hasNext(); ) {
                var star = (StarImage)iterator.next();
                star.setFilled(showDiff, true);
            }
      }

      @Override 
      public void sizeChanged() { 
            super.sizeChanged(); 
            this.layoutStars(); 
      }

      public void layoutStars() {
            // Star n, counting from 1, is bottom-aligned n slots plus 1 px in and 10 px below the
            // top, so 303 px with total 5 gives x = 61, 121, 181, 241, 301.
            var width = (this.getWidth() - 3f) / this.total;
            var iterator = this.stars.iterator();
            var idx = 0;
            while(iterator.hasNext()) {
                var ballNumber = idx + 1;
                var star = (Image)iterator.next();
                idx = ballNumber;
                star.setPosition(idx * width + 1f, this.getHeight() - 10f, Align.bottom);
            }
      }
      static {
            // Loaded once at class initialization and shared by every StarImage.
            starDrawable = AppHelper.getDrawable2("practice_star");
            emptyStarDrawable = AppHelper.getDrawable2("practice_bg_star");
      }
}
