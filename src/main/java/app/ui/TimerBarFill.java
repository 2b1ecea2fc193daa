/*
 * A RegionDrawable over an atlas region that also keeps a reference to the CountdownBar it fills.
 */
package app.ui;

import app.graphics.RegionDrawable;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

public final class TimerBarFill extends RegionDrawable {
	public final CountdownBar owner;

	public TimerBarFill(CountdownBar owner, TextureAtlas.AtlasRegion region) {
		super(region);
		this.owner = owner;
	}
}
