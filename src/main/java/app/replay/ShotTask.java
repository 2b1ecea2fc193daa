/*
 * Launches a ball for a recorded shot: the ball is put in state 3, its velocity set to the
 * direction of the aim angle scaled by the aim power, and its acceleration taken from the engine
 * workspace's spin calculation on the aim offset and that velocity. Mode 0 and every other mode
 * run the same steps.
 */
package app.replay;

import app.math.Angles;
import billiards.game.Aim;
import billiards.game.Ball;
import billiards.game.ChainSimulation;
import geom.Vector32;

public final class ShotTask implements Runnable {
	public final int mode;
	public final Ball state;
	public final Aim shot;
	public final ChainSimulation engine;
	
	public ShotTask(Ball b, Aim shot, ChainSimulation engine, int mode) {
		this.mode=mode;
		this.state=b;
		this.shot=shot;
		this.engine=engine;
	}
	
	@Override
	public final void run() {
		switch(mode) {
		case 0: {
			final Ball b=state;
			b.state=3;
			
			final Vector32 v=Angles.direction(shot.angle);
			v.scale(shot.power);
			b.velocity.assign(v);
			
			// A clone of the offset is passed, so shot.offset itself is not the object handed to
			// applySpin.
			final Vector32 acceleration=engine.workspace.applySpin(shot.offset.clone(),b.velocity);
			b.acceleration.assign(acceleration);
			return;
		}
		default: {
			final Ball b=state;
			b.state=3;
			
			final Vector32 v=Angles.direction(shot.angle);
			v.scale(shot.power);
			b.velocity.assign(v);
			
			final Vector32 acceleration=engine.workspace.applySpin(shot.offset.clone(),b.velocity);
			b.acceleration.assign(acceleration);
			return;
		}
		}
	}
}
