package app.ui;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;

/**
 * Never receives touch. setRange stores duration as end - start and resets elapsed: (1000, 4000)
 * gives 3000. The no-arg constructor leaves all three fields at 0 and touch unchanged.
 */
public abstract class TimedGroup extends Group {
    public long duration;
    public long elapsed;
    public long startTime;

    public TimedGroup(long start, long end) {
        this.setTouchable(Touchable.disabled);
        this.setRange(start, end);
    }

    public final void setRange(long start, long end) {
        this.startTime = start;
        this.duration = end - start;
        this.elapsed = 0L;
    }

    public TimedGroup() {}

    /**
     * Called by subclasses once the time has run out; nothing happens by default.
     */
    public void finish() {
    }
}
