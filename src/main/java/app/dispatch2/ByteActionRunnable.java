/*
 * Pairs an owner object with a byte, and on run casts the owner by mode: yc for 0, A0_2 for 1,
 * TowerPlayScene otherwise.
 */
package app.dispatch2;

import com.inmobi.media.A0_2;
import com.inmobi.media.yc;
import com.inmobi.media.z0_2;

import app.progression.FloorController;
import app.progression.TowerPlayScene;
import app.task.AbstractPoolMatch;

public final class ByteActionRunnable implements Runnable {
	public final int mode;
	// actual type depends on mode
	public final Object owner;
	public final byte value;

	public ByteActionRunnable(Object owner, byte value, int mode) {
		this.mode = mode;
		this.owner = owner;
		this.value = value;
	}

	public final void run() {
		switch (mode) {
			// An owner of the wrong type for its mode throws ClassCastException here when run, not
			// at construction.
			case 0:
				yc.a((yc) owner, value);
				return;
			case 1:
				z0_2.a((A0_2) owner, value);
				return;
			default:
				TowerPlayScene scene = (TowerPlayScene) owner;
				AbstractPoolMatch pool = scene.rules;
				// The scene's floorController and its rules are passed to
				// FloorController.playFloor together with the stored byte.
				FloorController.playFloor(scene.floorController, pool, value);
				break;
		}
	}
}
