package com.facebook.internal;

/**
 * The default (kind 0) hook object: BaseApp installs it as TextFormat's event logger and the media
 * code keeps it as the DRM default; nothing in the game calls into it, so it carries only its kind.
 */
public final class DefaultHook {
    public final int kind;

    public DefaultHook(int kind) {
        this.kind = kind;
    }
}
