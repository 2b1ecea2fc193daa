/*
 * Loads sounds by name and keeps each loaded Sound in an insertion-ordered map under a lock. A
 * lookup tries an .ogg file, then an .mp3 file. For each path, a local copy named by the hashed
 * path wins over the bundled asset. Calling dispose releases every cached sound and empties the
 * map.
 */
package app.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Disposable;

import app.messaging.MessagingSessionHelper;

import java.util.Collection;
import java.util.LinkedHashMap;

public final class SoundCache implements Disposable {

    public final float defaultVolume = 1f;
    public final LinkedHashMap soundCache = new LinkedHashMap();
    /**
     * Stays 0 unless the setting preferences contain soundVolume. Nothing here falls back to
     * defaultVolume.
     */
    public float soundVolume;

    public SoundCache() {
        Preferences pref = Gdx.app.getPreferences("setting");
        if (pref.contains("soundVolume")) {
            soundVolume = pref.getFloat("soundVolume");
        }
    }

    public static com.badlogic.gdx.audio.Sound loadSound(String path) {
        try {
            // The local copy is only checked when an audio manager exists. Any exception here
            // falls through to the bundled file.
            if (AppHelper.getAudioManager() != null) {
                // A local copy under tmp/, named by the hashed path, takes precedence over the bundled asset.
                final String name = MessagingSessionHelper.md5Hex(path.replace('\\', '/')) + ".local";
                FileHandle localFile = Gdx.files.local("tmp/" + name);
                if (localFile.exists()) {
                    return Gdx.audio.newSound(localFile);
                }
            }
        } catch (Exception ex) {
            // ignore
        }
        // Returns null when neither the local copy nor the bundled file exists.
        FileHandle handle = Gdx.files.internal(path);
        if (handle.exists()) {
            return Gdx.audio.newSound(handle);
        } else {
            return null;
        }
    }

    public com.badlogic.gdx.audio.Sound getSound(String name) {
        if (name == null) {
            return null;
        }
        synchronized (soundCache) {
            com.badlogic.gdx.audio.Sound sound = (com.badlogic.gdx.audio.Sound) soundCache.get(name);
            // A stored null reads back the same as an absent key. A name with no file is therefore
            // looked up again on every call.
            if (sound == null) {
                // For example, click tries sound/click.ogg, then sound/click.mp3.
                sound = loadSound("sound/" + name + ".ogg");
                if (sound == null) {
                    sound = loadSound("sound/" + name + ".mp3");
                }
                soundCache.put(name, sound);
            }
            return sound;
        }
    }

    @Override
    public void dispose() {
        // Null entries are skipped. Clearing the map afterward means a later getSound loads a
        // fresh Sound instead of returning a disposed one.
        synchronized (soundCache) {
            for (com.badlogic.gdx.audio.Sound sound : (Collection<com.badlogic.gdx.audio.Sound>) soundCache.values()) {
                if (sound != null) {
                    sound.dispose();
                }
            }
            soundCache.clear();
        }
    }

}
