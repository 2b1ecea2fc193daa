package com.facebook;

/**
 * One of the two text hooks BaseApp installs on TextFormat (kind 28 the primary, 29 the secondary
 * one) for the app's lifetime. Nothing in the game reads them back; the kind is all they carry.
 */
public final class TextFormatHook {
    public final int kind;

    public TextFormatHook(int kind) {
        this.kind = kind;
    }
}
