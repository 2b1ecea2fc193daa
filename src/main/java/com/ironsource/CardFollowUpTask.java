package com.ironsource;

import app.ui4.RankCard;

/**
 * The game's card follow-up, picked by kind: 2 loads the next avatar of a rank card for the
 * revision taken when it was scheduled (a newer revision makes it do nothing).
 */
public final class CardFollowUpTask implements Runnable {
    public final Object target;
    public final long revision;
    public final int kind;

    public CardFollowUpTask(Object target, long revision, int kind) {
        this.target = target;
        this.revision = revision;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 2:
                ((RankCard) target).loadAvatar(revision);
                return;
            default:
                throw new IllegalArgumentException("kind " + kind);
        }
    }
}
