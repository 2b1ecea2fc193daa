/*
 * Runnable whose mode is fixed by the constructor used. The profile constructor makes a save job,
 * which writes one SaveableModule as pretty-printed JSON to its user file only while its stamp
 * still equals the shared LongBox. When several saves are queued, only the one stamped last
 * writes. The other constructor forwards a context, key, listener and timestamp to the ad SDK's
 * initialization call.
 */
package app.game;

import android.content.Context;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.JsonWriter;
import com.inmobi.sdk.InMobiSdk;
import com.inmobi.sdk.SdkInitializationListener;

import app.dispatch.LongBox;
import app.game2.SaveableModule;

// Either saves a module of the player profile (mode 0) or initializes the InMobi SDK (mode 1)
public final class InitTask implements Runnable {

	public final int mode;
	public final Object target;
	public final Object data;
	public final Object listener;
	public final long stamp;
	
	public InitTask(Context context, String key, SdkInitializationListener listener, long timestamp) {
		mode = 1;
		this.target = context;
		this.data = key;
		this.listener = listener;
		this.stamp = timestamp;
	}


	@Override
	public final void run() {
		switch (mode) {
			case 0: {
				PlayerProfile profile = (PlayerProfile) target;
				long timestamp = stamp;
				LongBox box = (LongBox) data;
				SaveableModule module = (SaveableModule) listener;
				// The stamp is compared while holding the profile's monitor. Example: jobs stamped
				// 5 and 6 are queued and the box holds 6, so job 5 returns and job 6 writes.
				synchronized (profile) {
					if (timestamp != box.value) {
						// A newer save has been scheduled meanwhile
						return;
					}
				}
				String key = module.getStorageKey();
				JsonValue json = module.toJson();
				FileHandle handle = PlayerProfile.userFile(key);
				// Missing parent directories are created before writing.
				if (!handle.parent().exists()) {
					handle.parent().mkdirs();
				}
				try {
					// Overwrites the file, since append is false, in UTF-8. A null toJson() writes
					// an empty file, and write errors are printed but not rethrown.
					handle.writeString(json == null ? "" : json.prettyPrint(JsonWriter.OutputType.javascript, 160), false, "utf-8");
				} catch (Exception e) {
					e.printStackTrace();
				}
					return;
				}
			default: {
				SdkInitializationListener listener = (SdkInitializationListener) this.listener;
				long timestamp = this.stamp;
				InMobiSdk.a((Context) target, (String) data, listener, timestamp);
				return;
			}
		}
	}


	public InitTask(PlayerProfile profile, long timestamp, LongBox box, SaveableModule module) {
		mode = 0;
		this.target = profile;
		this.stamp = timestamp;
		this.data = box;
		this.listener = module;
	}
}
