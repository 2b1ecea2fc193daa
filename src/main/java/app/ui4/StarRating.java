/*
 * Group holding three identical star images placed along a quadratic Bezier arc. The arc's ends
 * sit 32 left and right of the origin at height -3, and its control point is at height 8.
 */
package app.ui4;

import com.badlogic.gdx.math.Bezier;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

import java.util.ArrayList;
import java.util.LinkedList;

import app.game.AppHelper;
import com.badlogic.gdx.utils.Align;

/**
 * Displays three stars arranged along a Bezier curve.
 */
public final class StarRating extends Group {
	/** Number of stars. */
	public final byte starCount = 3;
	public final ArrayList<Actor> stars = new ArrayList<>(3);
	public LinkedList queue;

	public StarRating() {
		Drawable starDrawable = AppHelper.getDrawable2("bg_star");
		// Create three identical star images
		for(int i = 0; i < starCount; i++) {
			Actor star = new Image(starDrawable);
			star.setOrigin(1);
			addActor(star);
			stars.add(star);
		}
		// Position stars along an arc
		Vector2[] curve = new Vector2[] {new Vector2(-32, -3), new Vector2(0, 8), new Vector2(32, -3)};
		Bezier arc = new Bezier<>(curve);
		for(int i = 0; i < starCount; i++) {
			Vector2 pos = new Vector2();
			// The parameter runs 0, 0.5, 1. The middle star is centred at (0, 2.5), since
			// 0.25·(-3) + 0.5·8 + 0.25·(-3) = 2.5, and the outer stars at (±32, -3).
			arc.valueAt(pos, i / (float) (starCount - 1));
			stars.get(i).setPosition(pos.x, pos.y, Align.center);
		}
	}
}
