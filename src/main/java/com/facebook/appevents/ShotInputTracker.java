package com.facebook.appevents;

import util.BitReader;

/**
 * Base of the match screens' shot-input trackers (BattleScreen.tracker): the table view, the aim
 * widgets and the tutorial steps report the player's gestures here, and each subclass turns them into
 * aim, cue-ball and power changes. Every hook does nothing unless a subclass overrides it.
 */
public abstract class ShotInputTracker {

    /** Whether the tracker accepts input now (the spin wheel opens only then). */
    public abstract boolean acceptsInput();

    /** The angle ruler was dragged to a new angle. */
    public void onAngleDragged(double angle) {
    }

    /** The angle ruler drag ended. */
    public void onAngleDragEnded() {
    }

    /** A touch on the table, in table coordinates; the int is the pointer or press type. */
    public void onTableTouch(float x, float y, int pointer) {
    }

    /** The power slider moved to a new fraction. */
    public void onPowerChanged(float progress) {
    }

    /** The power slider was released at a fraction. */
    public void onPowerReleased(float progress) {
    }

    /** Aim at a table point; the flag asks for the shot to follow. */
    public void aimAt(float x, float y, boolean shoot) {
    }

    /**
     * Number of samples of a FLAC frame from the block-size key of its header: keys 6 and 7 read the
     * size (minus one) as an 8- or 16-bit number at the reader's position; -1 for a reserved key.
     */
    public static int flacBlockSampleCount(int blockSizeKey, BitReader reader) {
        switch (blockSizeKey) {
            case 1:
                return 192;
            case 2:
            case 3:
            case 4:
            case 5:
                return 576 << (blockSizeKey - 2);
            case 6:
                return reader.readUnsignedByte() + 1;
            case 7:
                return reader.readUnsignedShort() + 1;
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
                return 256 << (blockSizeKey - 8);
            default:
                return -1;
        }
    }
}
