// Stand-in for an SDK listener that MultiHolder's kind 0 makes for itself (merged SDK code; no caller in this build
// builds one). It keeps its holder only.
package app.support;

public final class ChannelListener {
    public final Object holder;

    public ChannelListener(Object holder) {
        this.holder = holder;
    }
}
