/*
 * Drives one looping track through state changes; each change is a 0.5-second volume fade stepped
 * every 1/30 second by MusicFadeTask. play acts on state: -1 fades the current track out and
 * stops, and any other nonzero value fades out any current track, then loads currentPath and fades
 * it in. loadMusic keeps one Music per name, and dispose releases every cached track. Fade fields
 * are guarded by the player's own lock, and the cache is guarded by the cache map's lock.
 */
package app.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.Timer;

import java.util.Iterator;
import java.util.LinkedHashMap;

import app.messaging.MessagingSessionHelper;

/**
 * Plays background music tracks and fades their volume in and out.
 */
public final class MusicPlayer implements Disposable {

    /**
     * 0 means nothing is pending; play returns it to 0 once it acts.
     */
    public int state;
    public String currentPath;
    /**
     * Stays 0 unless the musicVolume preference exists; a value of 0 or less keeps play from
     * loading a track.
     */
    public float volume;
    public Music music;
    public Timer.Task fadeTask;
    /**
     * Seconds left in the current fade, starting at 0.5; a value above zero means a fade is
     * running.
     */
    public float fadeTimer;
    public Runnable fadeEndAction;
    public final LinkedHashMap musicCache;
    /**
     * Fade endpoints; the volume that is actually set is scaled by 0.6.
     */
    public float fadeStartVolume;
    public float targetVolume;

    public MusicPlayer() {
        this.state = 0;
        this.fadeTask = null;
        this.fadeTimer = 0.0F;
        this.musicCache = new LinkedHashMap();
        Preferences prefs = Gdx.app.getPreferences("setting");
        if (prefs.contains("musicVolume")) {
            this.volume = prefs.getFloat("musicVolume");
        }

    }

    /**
     * Interpolates linearly from fadeStartVolume at timer 0.5 toward targetVolume at timer 0 and
     * scales the result by 0.6. It then lowers the timer by 1/30 s and reschedules itself until
     * the timer runs out, when the end action runs. For example, fading in from 0 to 0.8, the step
     * at timer 0.5 sets 0, and the step at 0.25 sets (0.8 - 0.8*0.5)*0.6 = 0.24.
     */
    public final void updateFade() {
        synchronized (this) {
            Music music = this.music;
            if (music != null) {
                music.setVolume((this.targetVolume - (this.targetVolume - this.fadeStartVolume) * this.fadeTimer / 0.5F) * 0.6F);
                this.fadeTimer -= 0.033333335F;
                if (this.fadeTimer > 0.0F) {
                    this.fadeTask = Timer.schedule(new MusicFadeTask(this), 0.033333335F);
                } else {
                    Timer.Task task = this.fadeTask;
                    if (task != null) {
                        task.cancel();
                        this.fadeTask = null;
                    }

                    this.fadeEndAction.run();
                }
            }
        }
    }

    /**
     * Jumps any running fade to its end: sets the target volume, cancels the timer and runs the
     * end action. Does nothing when no fade is running.
     */
    public final void fadeOutAndStop() {
        synchronized (this) {
            if (!(this.fadeTimer <= 0.0F)) {
                this.music.setVolume(this.targetVolume * 0.6F);
                this.fadeTimer = 0.0F;
                Timer.Task task = this.fadeTask;
                if (task != null) {
                    task.cancel();
                    this.fadeTask = null;
                }

                this.fadeEndAction.run();
            }
        }
    }

    /**
     * Cached per name, so repeat calls return the same Music. When an audio manager exists, a
     * local tmp file named by the MD5 hex of the asset path is preferred. If that file is absent
     * or any step throws, the bundled music/<name>.mp3 is opened instead, and a failure there
     * propagates to the caller.
     */
    public final Music loadMusic(String name) {
        Music music;
        synchronized (this.musicCache) {
            music = (Music) this.musicCache.get(name);
            if (music == null) {
                String path = "music/" + name + ".mp3";

                try {
                    if ((AppHelper.getAudioManager()) != null) {
                        String localName = MessagingSessionHelper.md5Hex(path.replace('\\', '/')) + ".local";
                        FileHandle handle = Gdx.files.local("tmp/" + localName);
                        if (handle.exists()) {
                            music = Gdx.audio.newMusic(handle);
                        }

                        if (music == null) {
                            throw new Exception("Could not find music file in " + handle);
                        }
                    }
                } catch (Exception e) {
                    music = Gdx.audio.newMusic(Gdx.files.internal(path));
                }

                this.musicCache.put(name, music);
            }
        }

        return music;
    }

    /**
     * Finishing a running fade first can run its end action, which may call play again and start a
     * new fade; the check below then stops this call from acting a second time.
     */
    public final void play() {
        synchronized (this) {
            this.fadeOutAndStop();
            if (this.fadeTimer > 0.0F) {
                // a fade is still running
            } else {
                if (this.state != 0) {
                    // State -1 returns to idle; with no track loaded there is nothing to fade out.
                    if (this.state == -1) {
                        this.state = 0;
                        if (this.music == null) {
                            return;
                        }
                    }

                    // Fades the current track to silence. The mode-0 end action then clears it and
                    // calls play again, which reaches the load branch for any state other than -1.
                    if (this.music != null) {
                        this.fadeStartVolume = this.volume;
                        this.targetVolume = 0.0F;
                        this.fadeTimer = 0.5F;
                        this.fadeEndAction = new MusicFadeRunnable(this, 0);
                        this.updateFade();
                    } else {
                        this.state = 0;
                        if (!(this.volume <= 0.0F)) {
                            if (this.currentPath != null && !this.currentPath.isEmpty()) {
                                try {
                                    this.music = this.loadMusic(this.currentPath);
                                } catch (Exception e) {
                                    AppHelper.handleError(true, e);
                                    return;
                                }

                                this.music.setLooping(true);
                                this.fadeStartVolume = 0.0F;
                                this.targetVolume = this.volume;
                                this.fadeTimer = 0.5F;
                                this.fadeEndAction = new MusicFadeRunnable(this, 1);
                                // The first fade step runs before music.play, so playback starts
                                // at volume 0.
                                this.updateFade();
                                this.music.play();
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Releases every cached track and empties the cache.
     */
    @Override
    public final void dispose() {
        synchronized (musicCache) {
            Iterator iterator = this.musicCache.values().iterator();
            while (iterator.hasNext()) {
                Music music = (Music) iterator.next();
                music.dispose();
            }
            this.musicCache.clear();
        }
    }

}
