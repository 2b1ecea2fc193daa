package app.anim;

/**
 * Told each time a track completes: at the end of a one-shot animation and at the end of every
 * loop of a looping one.
 */
public abstract class AnimationListener {
	public abstract void execute();
}
