/*
 * Runs one of two deferred jobs, picked by kind, against the owner given at construction. Kind 0
 * treats the owner as a TimedEventListener. If the stored version still equals the match screen's
 * auditSequence, it cancels and clears the screen's turn timeout task, passes the start and end
 * times to the menu panel's wait indicator, and fades the panel onto the stage. Any other kind
 * treats the owner as an AdHolder and submits event 1006 to its dispatcher, with a StatsRecorder
 * built from the last session bundle and the stored version and times.
 */
package app.replay;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Timer;

import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

import app.messaging.AdSessionContext;
import ads.AdHolder;
import adevents.AdDispatcher;
import app.ads.dispatch.CacheKey;
import app.ads.dispatch.StatsRecorder;
import app.collect.FixedList;
import app.model.CacheValue;

public final class DelayedTask implements Runnable {
    public final int kind;
    public final Object owner;
    public final long startMillis;
    public final long endMillis;
    public final int version;

    public DelayedTask(Object owner, int version, long startMillis, long endMillis, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.version = version;
        this.startMillis = startMillis;
        this.endMillis = endMillis;
    }

    @Override
    public void run() {
        CacheValue adEntry = null;
        Object obj = this.owner;
        switch (this.kind) {
            case 0:
                TimedEventListener listener = (TimedEventListener) obj;
                AbstractMatchScreen matchScreen = listener.screen;
                int sequence = matchScreen.auditSequence;
                // A task whose version no longer matches does nothing. For example, a task created
                // with version 3 after auditSequence has moved to 4 returns without touching the
                // timer or the panel.
                if (this.version == sequence) {
                    Timer.Task task = matchScreen.turnTimeoutTask;
                    if (task != null) {
                        task.cancel();
                        matchScreen.turnTimeoutTask = null;
                    }
                    ApproveShotPanel panel = matchScreen.menuPanel;
                    // The indicator range is set even when the stage is null; the panel is added
                    // and faded in only when both the panel and the stage exist.
                    if (panel != null) {
                        panel.waitIndicator.setRange(this.startMillis, this.endMillis);
                        Group group = matchScreen.stage;
                        if (group != null) {
                            group.addActor(matchScreen.menuPanel);
                            // Clearing earlier actions first means a repeated call restarts the
                            // fade, from alpha 0 to 1 over 0.3 seconds, instead of stacking a
                            // second fade on top.
                            matchScreen.menuPanel.clearActions();
                            matchScreen.menuPanel.addAction(Actions.sequence(Actions.alpha(0.0f, 0.0f), Actions.alpha(1.0f, 0.3f, Interpolation.fastSlow)));
                        }
                    }
                    return;
                }
                return;
            default:
                AdHolder adHolder = (AdHolder) obj;
                AdDispatcher adDispatcher = adHolder.dispatcher;
                AdSessionContext adSessionContext = adDispatcher.session;
                // With no bundles, adEntry stays null and createKey receives null.
                boolean bundlesNonEmpty = !((FixedList) adSessionContext.bundles).isEmpty();
                if (bundlesNonEmpty) {
                    FixedList bundleMap = (FixedList) adSessionContext.bundles;
                    // Both branches give the last bundle: a List is indexed directly, anything
                    // else is iterated to its final element.
                    if (bundleMap instanceof List) {
                        if (bundleMap.isEmpty()) {
                            throw new NoSuchElementException();
                        }
                        adEntry = (CacheValue) bundleMap.get(bundleMap.size() - 1);
                    } else {
                        Iterator iterator = bundleMap.iterator();
                        while (true) {
                            adEntry = (CacheValue) iterator.next();
                            if (!iterator.hasNext()) break;
                        }
                    }
                }
                CacheKey cacheKey = adDispatcher.createKey(adEntry);
                StatsRecorder recorder = new StatsRecorder(cacheKey, this.version, this.startMillis, this.endMillis);
                adDispatcher.submitEvent(cacheKey, 1006, recorder);
                return;
        }
    }
}
