package app.ui;

import app.tasks.TaskRunner;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import java.util.Objects;

/**
 * Base for one step of an AnimatedWidget; subclasses build the scene2d action for the step.
 */
public abstract class ActionEffect implements ActionStep {
	public final boolean removeOnFinish;
	public final Interpolation interpolation;

	public ActionEffect(Interpolation interpolation, boolean removeOnFinish) {
		this.removeOnFinish = removeOnFinish;
		this.interpolation = interpolation;
	}

	public abstract Action createAction(AnimatedWidget parent);

	// Con removeOnFinish el siguiente paso se lanza al terminar la accion; si no, en el acto
	@Override
	public final void execute(AnimatedWidget parent) {
		if (removeOnFinish) {
			Action effect = createAction(parent);
			Objects.requireNonNull(parent);
			parent.addAction(Actions.sequence(effect, Actions.run(new TaskRunner(parent, 16))));
		} else {
			parent.addAction(createAction(parent));
			// stepIndex advances before runCurrentStep, so the next step starts at once and runs
			// alongside this effect.
			parent.stepIndex++;
			parent.runCurrentStep();
		}
	}
}
