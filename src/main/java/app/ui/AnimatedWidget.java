/*
 * Builds a timeline of ActionStep objects from the children of a JSON value and replays it on this
 * image. Each child becomes one step, the child's name selects the step type, and the JSON order
 * is the run order. start clears running actions, resets stepIndex and runs the first step.
 * runCurrentStep runs whichever step stepIndex points at, so the timeline moves on only when
 * stepIndex is advanced between calls. Subclasses supply parsePoint.
 */
package app.ui;

import app.game.AppHelper;
import app.game.UiFactory;
import app.replay.CardFlyAction;
import app.replay.PathAroundAction;
import app.replay.PositionResolver;
import app.replay.TutorialPlayScreen;
import app.text.StringFormat;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.JsonValue;

import java.util.ArrayList;

/**
 * An image that runs a timeline of steps read from JSON.
 */
public abstract class AnimatedWidget extends Image
{
	/**
	 * Built once in the constructor and never rebuilt; index positions match the JSON child order.
	 */
	public final ArrayList<ActionStep> steps;
	/**
	 * Position of the step runCurrentStep will execute; values at or past steps.size() make
	 * runCurrentStep a no-op.
	 */
	public int stepIndex;
	
	public AnimatedWidget(JsonValue data)
	{
		steps = new ArrayList();
		stepIndex = 0;
		
		// Iterating a JsonValue walks its children, so data must be an object or array whose
		// children carry names such as "delay" or "move-to".
		for (JsonValue step: data)
		{
			// Every step requires this widget to be a PositionResolver; otherwise the cast throws. An
			// empty timeline never casts.
			TutorialPlayScreen screen = ((PositionResolver) this).tutorial;
			ActionStep action;
			// The whole switch is one scope, so locals declared in an earlier case (delay, wait,
			// v, i, speed, x, y, degree) are reused by later cases; moving a case above the one
			// that declares its variable will not compile.
			switch (step.name())
			{
			case "delay":
				float delay = step.getFloat("d", 0f);
				boolean wait = step.getBoolean("wait", true);
				action = new DelayActionEffect(delay, wait);
				break;
			
			case "image":
				Drawable d = AppHelper.getDrawable2(step.asString());
				action = new ApplyDrawable(d);
				break;
			
			case "move-to":
				JsonValue v = step.get("v");
				// move-to reads a speed (default 800) while move-by reads a duration "d"; apart
				// from that, the two cases differ only in the final argument, 1 versus 0.
				float speed = step.getFloat("speed", 800F);
				Interpolation i = UiFactory.interpolationByName(step.getString("i", null));
				wait = step.getBoolean("wait", true);
				action = new MotionActionEffect(v, speed, i, wait, 1);
				break;
			
			case "move-by":
				v = step.get("v");
				delay = step.getFloat("d", 0F);
				i = UiFactory.interpolationByName(step.getString("i", null));
				wait = step.getBoolean("wait", true);
				action = new MotionActionEffect(v, delay, i, wait, 0);
				break;
			
			case "move-by-aim-guide":
				Vector2 p1 = screen.vectorFromParent(step.get("from"));
				Vector2 p2 = screen.vectorFromParent(step.get("to"));
				int align = UiFactory.alignFromName(step.getString("align", "bottomLeft"));
				speed = step.getFloat("speed", 800F);
				i = UiFactory.interpolationByName(step.getString("i", null));
				wait = step.getBoolean("wait", true);
				action = new PathAroundAction(p1, p2, align, speed, i, wait);
				break;
			
			case "scale-to":
				float x = step.getFloat("x", 1F),
					y = step.getFloat("y", 1F);
				delay = step.getFloat("d", 0F);
				i = UiFactory.interpolationByName(step.getString("i", null));
				wait = step.getBoolean("wait", true);
				action = new ScaleAction(x, y, delay, i, wait, 1);
				break;
			
			case "scale-by":
				x = step.getFloat("x", 1F);
				y = step.getFloat("y", 1F);
				delay = step.getFloat("d", 0F);
				i = UiFactory.interpolationByName(step.getString("i", null));
				wait = step.getBoolean("wait", true);
				action = new ScaleAction(x, y, delay, i, wait, 0);
				break;
			
			case "rotate-to":
				float degree = step.getFloat("r", 0F);
				delay = step.getFloat("d", 0F);
				i = UiFactory.interpolationByName(step.getString("i", null));
				wait = step.getBoolean("wait", true);
				action = new RotateAction(degree, delay, i, wait, 1);
				break;
			
			case "rotate-by":
				degree = step.getFloat("r", 0F);
				delay = step.getFloat("d", 0F);
				i = UiFactory.interpolationByName(step.getString("i", null));
				wait = step.getBoolean("wait", true);
				action = new RotateAction(degree, delay, i, wait, 0);
				break;
			
			case "alpha":
				// Unlike the other keys, "v" has no default, so JsonValue.getFloat throws when an
				// alpha step omits it.
				float alpha = step.getFloat("v");
				delay = step.getFloat("d", 0F);
				// Alpha steps fall back to the "linear" interpolation name, while every other step
				// passes null when "i" is absent.
				i = UiFactory.interpolationByName(step.getString("i", "linear"));
				wait = step.getBoolean("wait", true);
				action = new AlphaActionEffect(alpha, delay, i, wait);
				break;
			
			case "ruler-aim-guide":
				degree = step.getFloat("target", 0F);
				speed = step.getFloat("speed", 800F);
				i = UiFactory.interpolationByName(step.getString("i", null));
				wait = step.getBoolean("wait", true);
				// The screen fills both of the first two constructor arguments, and "target" is
				// read into degree.
				action = new CardFlyAction(screen, screen, degree, speed, i, wait);
				break;
			
			case "ruler-shoot-guide":
				speed = step.getFloat("speed", 800F);
				i = UiFactory.interpolationByName(step.getString("i", null));
				wait = step.getBoolean("wait", true);
				action = new MotionActionEffect(screen, speed, i, wait);
				break;
			
			case "restart":
				action = new StartEffect();
				break;
			
			default:
				// An unknown step name aborts the whole constructor, so no widget is built from a
				// timeline that contains it.
				throw new IllegalArgumentException(StringFormat.concat("Step ", step.name(), " not supported"));
			}
			
			steps.add(action);
		}
		
		// The list is never added to after construction, so spare capacity is released.
		steps.trimToSize();
		// Timeline widgets ignore touch input, so they never intercept events meant for actors
		// beneath them.
		setTouchable(Touchable.disabled);
	}
	
	public abstract Vector2 parsePoint(JsonValue v);
	
	/**
	 * Runs the current step in timeline.
	 */
	public final void runCurrentStep()
	{
		// This does not change stepIndex; whatever calls it again must advance the index first or
		// the same step runs again.
		if (stepIndex < steps.size()) steps.get(stepIndex).execute(this);
	}
	
	/**
	 * Shifts a point given at an alignment of this widget to its bottom-left corner.
	 * @param align an {@link Align} value
	 * @param v the point to adjust
	 */
	public final void alignPosition(int align, Vector2 v)
	{
		// Example: with align center, a 100x40 widget and v = (300, 200), x becomes 250 and y
		// becomes 180, the bottom-left corner.
		if (Align.isRight(align)) v.x -= getWidth();
		else if (Align.isCenterHorizontal(align)) v.x -= getWidth() / 2F;
		
		if (Align.isTop(align)) v.y -= getHeight();
		else if (Align.isCenterVertical(align)) v.y -= getHeight() / 2F;
	}
	
	public final void start()
	{
		// Clearing first stops actions left over from an earlier run from playing alongside the
		// restarted timeline.
		clearActions();
		stepIndex = 0;
		runCurrentStep();
	}
}
