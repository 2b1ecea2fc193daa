/*
 * Setting that, when loaded with null JSON, sets its photo attribute to the name of a random
 * avatar.
 */
package app.game;

import app.game3.GameController;
import app.game3.SnapshotResetter;

import com.badlogic.gdx.utils.JsonValue;

public final class PhotoSetting extends SnapshotResetter {

	@Override
	public final void load(JsonValue json) {
		super.load(json);
		if (json == null) {
			String region = AppHelper.getRandomAvatar().name;
			setAttribute("photo", region);
		}
	}


	public PhotoSetting(GameController controller) {
		super(controller);
	}
}
