/*
 * Routes view touch events to one of four static Q3_2 handlers by mode: 0 to a, 1 to c, 2 to b,
 * and others to d. It returns that handler's boolean, so the handler decides whether the event is
 * consumed.
 */
package app.dispatch2;

import android.view.MotionEvent;
import android.view.View;

import com.inmobi.media.Q3_2;

public final class TouchListener implements View.OnTouchListener {
	public final int mode;
	public final Q3_2 target;

	public TouchListener(Q3_2 target, int mode) {
		this.mode = mode;
		this.target = target;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		switch (mode) {
			case 0:
				return Q3_2.a(target, view, event);
			case 1:
				return Q3_2.c(target, view, event);
			case 2:
				return Q3_2.b(target, view, event);
			default:
				return Q3_2.d(target, view, event);
		}
	}
}
