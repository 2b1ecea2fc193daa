/*
 * Defers passing a Map to one of two static Mc methods, a for mode 0 and b otherwise; the
 * constructor stores the map reference as given.
 */
package app.dispatch2;

import com.inmobi.media.Mc;

import java.util.Map;

public final class MapActionRunnable implements Runnable {
	public final int mode;
	public final Mc target;
	public final Map map;

	public MapActionRunnable(Mc target, Map map, int mode) {
		this.mode = mode;
		this.target = target;
		this.map = map;
	}

	public final void run() {
		switch (mode) {
			case 0:
				Mc.a(target, map);
				return;
			default:
				Mc.b(target, map);
				break;
		}
	}
}
