/*
 * A timed action that moves its target along a Bezier curve through the given control points. Each
 * update samples the curve at the interpolated progress and places the target there.
 */
package app.ui;

import com.badlogic.gdx.math.Bezier;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;

public final class BezierMoveAction extends TemporalAction
{
	public final Bezier curve;
	
	public int zIndex;
	
	public final Vector2 tempPosition;
	
	public BezierMoveAction(Vector2... points)
	{
		curve = new Bezier(points);
		// setPosition's third argument is an Align mask, and 12 equals Align.bottom | Align.left,
		// so each curve point places the target's bottom-left corner.
		zIndex = 12;
		tempPosition = new Vector2();
	}
	
	public BezierMoveAction(float duration, Interpolation interpolation, Vector2... points)
	{
		curve = new Bezier(points);
		zIndex = 12;
		tempPosition = new Vector2();
		setDuration(duration);
		setInterpolation(interpolation);
	}
	
	@Override
	public final void update(float percent)
	{
		curve.valueAt(tempPosition, percent);
		target.setPosition(tempPosition.x, tempPosition.y, zIndex);
	}
	
	@Override
	public final void reset()
	{
		super.reset();
		// Restored on reset because pooled actions are reused, and an anchor changed on one use
		// would otherwise carry over.
		zIndex = 12;
	}
}
