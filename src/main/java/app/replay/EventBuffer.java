/*
 * Holds four loosely typed slots whose meaning depends on the constructor and on type. The int
 * constructor with any id but 2 fills them with the hit, ball, cushion and pot sounds that
 * playEvents plays. With id 2 the slots stay empty, and toString reports pendingEvents as a
 * product id. The zzpv constructor stores the context used by tryAddEvent, which grows
 * pendingEvents and pendingTimestamps as parallel lists.
 */
package app.replay;

import com.badlogic.gdx.audio.Sound;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.internal.measurement.zzhm;
import com.google.android.gms.measurement.internal.zzgi;
import com.google.android.gms.measurement.internal.zzpv;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;

import app.game.AppHelper;
import app.game.SoundCache;
import billiards.game.BallContact;
import billiards.game.Contact;
import billiards.game.CushionContact;
import billiards.game.HitContact;
import billiards.game.PotContact;
import app.text.StringFormat;

public final class EventBuffer {

    public final int type;
    public Object hitSound;
    public Object pendingTimestamps;
    public Object pendingEvents;
    public Object measurementContext;

    public long lastEventTime;

    public EventBuffer(int id) {
        this.type = id;
        switch (this.type) {
            case 2: return ;
            default:
                this.hitSound = AppHelper.getSoundManager().getSound("hit");
                this.pendingTimestamps = AppHelper.getSoundManager().getSound("ballContact");
                this.pendingEvents = AppHelper.getSoundManager().getSound("cushionContact");
                this.measurementContext = AppHelper.getSoundManager().getSound("pot");
                return;
        }
    }

    public EventBuffer(zzpv zzpv) {
        this.type = 1;
        this.measurementContext = zzpv;
    }

    /**
     * Plays nothing when the sound is null, there is no sound manager, or the volume is 0 or
     * below; otherwise it plays at f times the global sound volume.
     */
    public static void playSound(Sound sound, float f) {
        SoundCache soundCache;
        if (sound != null && (soundCache = AppHelper.getSoundManager()) != null && soundCache.soundVolume > 0.0f) {
            sound.play(f * soundCache.soundVolume);
        }
    }

    public void playEvents(LinkedList linkedList) {
        Iterator iterator = linkedList.iterator();
        while (iterator.hasNext()) {
            Contact contact = (Contact) iterator.next();
            long gameTime = contact.id;
            // Only contacts whose id is above the highest id played so far make a sound, so
            // passing the same list again plays nothing new.
            if (gameTime > lastEventTime) {
                lastEventTime = gameTime;
                // Example: speed 1.2 gives f = 0.6, which plays at 0.3 when the sound volume is
                // 0.5. Pots ignore speed and always use 1.0.
                float f = (float) (contact.speed * 0.5);
                if (contact instanceof HitContact) {
                    playSound((Sound) this.hitSound, f);
                } else if (contact instanceof BallContact) {
                    playSound((Sound) this.pendingTimestamps, f);
                } else if (contact instanceof CushionContact) {
                    playSound((Sound) this.pendingEvents, f);
                } else if (contact instanceof PotContact) {
                    playSound((Sound) this.measurementContext, 1.0f);
                }
            }
        }
    }

    public boolean tryAddEvent(zzhm event, long j) {
        Preconditions.checkNotNull(event);
        if (pendingEvents == null) {
            pendingEvents = new ArrayList();
        }
        if (pendingTimestamps == null) {
            pendingTimestamps = new ArrayList();
        }
        // An event is refused when zzd() divided by 3,600,000 differs from that of the first
        // queued event. For example, 7,200,000 and 10,799,999 both give 2, so those two events can
        // share a batch.
        if (!((ArrayList) pendingEvents).isEmpty() && ((zzhm) ((ArrayList) pendingEvents).get(0)).zzd() / 1000 / 60 / 60 != event.zzd() / 1000 / 60 / 60) {
            return false;
        }
        // Here lastEventTime works as a running total of zzcf() across the batch; it is only
        // stored once the event is accepted.
        long j2 = lastEventTime + event.zzcf();
        zzpv context = (zzpv) measurementContext;
        // When context.h0().y(null, zzgi.r1) is true, the first event into an empty list skips the
        // total check. Otherwise every event must keep the total below the larger of 0 and the
        // Integer from zzgi.j.
        if (!context.h0().y(null, zzgi.r1)) {
            context.h0();
            if (j2 >= Math.max(0, ((Integer) zzgi.j.a(null)).intValue())) {
                return false;
            }
        } else if (((ArrayList) pendingEvents).isEmpty()) {
        } else {
            context.h0();
            if (j2 >= Math.max(0, ((Integer) zzgi.j.a(null)).intValue())) {
                return false;
            }
        }
        lastEventTime = j2;
        ((ArrayList) pendingEvents).add(event);
        ((ArrayList) pendingTimestamps).add(Long.valueOf(j));
        // Returns true while the list is still shorter than the larger of 1 and the Integer from
        // zzgi.k. So false means the event was added and no more will fit.
        int size = ((ArrayList) pendingEvents).size();
        context.h0();
        return size < Math.max(1, ((Integer) zzgi.k.a(null)).intValue());
    }

    @Override
    public String toString() {
        switch (this.type) {
            case 2: return StringFormat.surround("Purchase{productId='", (String) this.pendingEvents, "'}");
            default: return super.toString();
        }
    }
}
