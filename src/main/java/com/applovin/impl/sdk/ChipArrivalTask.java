package com.applovin.impl.sdk;

import app.ui.AnimatedLabel;

/**
 * One chip reaching its place: an entry fee chip adds its amount to the pile's counter, a reward
 * chip takes it off the pile's counter.
 */
public final class ChipArrivalTask implements Runnable {
    public final AnimatedLabel label;
    public final long amount;
    public final boolean isCost;

    public ChipArrivalTask(AnimatedLabel label, long amount, boolean isCost) {
        this.label = label;
        this.amount = amount;
        this.isCost = isCost;
    }

    @Override
    public final void run() {
        label.state.baseTime += isCost ? amount : -amount;
    }
}
