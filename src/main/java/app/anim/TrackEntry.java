package app.anim;

/**
 * One animation played by an {@link AnimationState}: its time, speed and completion listener.
 */
public final class TrackEntry {
	public final Animation animation;
	public final boolean loop;
	public float time;
	public float timeScale = 1;
	public AnimationListener listener;
	/** Set once a one-shot entry has completed, so it is reported only once. */
	public boolean done;

	public TrackEntry(Animation animation, boolean loop) {
		this.animation = animation;
		this.loop = loop;
	}
}
