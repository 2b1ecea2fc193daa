package app.game2;

/** A reward about one cue. */
public interface CueHolder extends Reward {
    Cue getCue();
}
