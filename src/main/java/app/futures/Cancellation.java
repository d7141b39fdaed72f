package app.futures;

/** Value class to hold the result of cancelling a future. */
public final class Cancellation {
  /** Shared instance for a cancellation with the flag set and no cause. */
  public static Cancellation TRUE_CANCELLATION;

  /** Shared instance for a cancellation with the flag cleared and no cause. */
  public static Cancellation FALSE_CANCELLATION;

  public final boolean cancelled;
  public final Throwable cause;

  public Cancellation(boolean cancelled, Throwable cause) {
    this.cancelled = cancelled;
    this.cause = cause;
  }

  static {
    // When causes are generated, both shared instances stay null; they are only reused when causes
    // are not generated.
    if (AbstractFuture.generateCancellationCauses) {
      FALSE_CANCELLATION = null;
      TRUE_CANCELLATION = null;
    } else {
      FALSE_CANCELLATION = new Cancellation(false, null);
      TRUE_CANCELLATION = new Cancellation(true, null);
    }
  }
}
