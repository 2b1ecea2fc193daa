// Stand-in for the listener of ExoPlayer's AudioBecomingNoisyManager (androidx.media3.exoplayer.AudioBecomingNoisyManager.EventListener): only the type is used.
package app.receivers;

public interface ReceiverListener {
}
