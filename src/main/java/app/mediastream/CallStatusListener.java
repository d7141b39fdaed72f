package app.mediastream;

/**
 * The camera-call screen the foreground service hands STB call commands to (its nsdHelper), set
 * while Camera2ActivitySTBPair is bound.
 */
public interface CallStatusListener {
}
