/*
 * Wraps a non-null Throwable as a failed outcome; SHARED_FAILURE is one prebuilt instance, and a
 * null argument throws NullPointerException.
 */
package app.futures;

public final class Failure {
  public static final Failure SHARED_FAILURE =
      new Failure(new androidx.concurrent.futures.c_2("Failure occurred while trying to finish a future.", 2));
  public final Throwable cause;

  public Failure(Throwable exception) {
    if (AbstractFuture.generateCancellationCauses) {}
    if (exception == null) {
      throw new NullPointerException();
    }
    this.cause = exception;
  }
}
