package crop;

/** Progress of an ad's playback, as a fraction. */
public interface CropAnimationCallback {
    void k(float value);
}
