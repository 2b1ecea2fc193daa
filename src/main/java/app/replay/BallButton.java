/*
 * Builds a transformed button that shows a white ball with a red highlight circle on top and owns
 * a ChoiceWheel tied to it. placeIndicator moves the highlight on the button and the wheel's red
 * dot by the same fractional offset, hit widens the tap area around the ball, and reset hides the
 * wheel and scales the button back to normal size. A click runs DispatchTask with this button and
 * 5.
 */
package app.replay;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Disposable;
import com.kotcrab.vis.ui.widget.VisButton;
import com.kotcrab.vis.ui.widget.VisImage;

import app.game.AppHelper;

public final class BallButton extends VisButton implements Disposable {
	public final BattleScreen owner;
	public final VisImage highlight = new VisImage("red_circle_sm");
	public final ChoiceWheel indicator;
	public boolean active= false;
	
	public BallButton(BattleScreen owner) {
		super();
		
		this.owner=owner;
		// The wheel reads the owner while it is built, so it is made once owner is set.
		indicator = new ChoiceWheel(this);
		final Actor img = new VisImage("white_ball");
		
		setSize(img.getWidth(),img.getHeight());
		addActor(img);
		
		addActor(highlight);
		
		placeIndicator(0,0);
		setOrigin(Align.center);
		setTransform(true);
		
		AppHelper.addClickAction(this,new DispatchTask(this,5),false);
	}
	/**
	 * px and py are offsets from the centre as fractions of size: on a 64-wide button px=0.25 puts
	 * the highlight centre at x=48. The red dot uses the wheel ball's own size instead, and the
	 * highlight's running actions are cleared so they cannot move it away from the new spot.
	 */
	public final void placeIndicator(float px, float py) {
		final Actor h=highlight;
		h.clearActions();
		h.setPosition(getWidth()*(0.5f+px), getHeight()*(0.5f+py), Align.center);
		
		final Actor baseball=indicator.whiteBall,reddot=indicator.redDot;
		final float dx=baseball.getWidth()*px,dy=baseball.getHeight()*py;
		
		reddot.setPosition(dx,dy,Align.center);
	}
	@Override
	public final void dispose() {
		indicator.dispose();
	}
	@Override
	public final Actor hit(float x, float y, boolean touchable) {
		if(touchable && this.getTouchable() != Touchable.enabled) return null;
		if(!isVisible()) return null;
		//可点击相对球来说大一圈的区域
		if (x >=-16 && x < getWidth()+16 && y >=-16 && y < getHeight()+16) return this;
		return null;
	}
	public final void reset() {
		indicator.hide();
		// Clearing first stops a running scale action from fighting the 0.1 second return to scale
		// 1.
		clearActions();
		active=false;
		addAction(Actions.scaleTo(1,1,0.1f));
	}
}
