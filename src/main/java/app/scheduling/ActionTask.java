/*
 * Carries an attempt number and two stored objects for one of two uses, picked by constructor: as
 * a ValueProvider it reschedules a transport context through a DatabaseHelper's scheduler, and as
 * a Consumer it reports two play modes to a PlayerCallbackTarget.
 */
package app.scheduling;

import app.api.ValueProvider;

import app.transport.TransportContext;

import app.event.Consumer;

import app.level.PlayMode;
import app.player.PlayerCallbackTarget;

public final class ActionTask implements ValueProvider, Consumer {
    public final int attempt;
    public final Object owner;
    public final Object job;

    public ActionTask(DatabaseHelper databaseHelper, TransportContext transportContext, int attempt) {
        this.owner = databaseHelper;
        this.job = transportContext;
        this.attempt = attempt;
    }

    public ActionTask(int attempt, PlayMode firstMode, PlayMode secondMode) {
        this.attempt = attempt;
        this.owner = firstMode;
        this.job = secondMode;
    }

    @Override
    public Object getValue() {
        ((DatabaseHelper) this.owner).scheduler.schedule((TransportContext) this.job, this.attempt + 1, false);
        return null;
    }

    @Override
    public void invoke(Object obj) {
        ((PlayerCallbackTarget) obj).onPlayModeChanged(this.attempt, (PlayMode) this.owner, (PlayMode) this.job);
    }
}
