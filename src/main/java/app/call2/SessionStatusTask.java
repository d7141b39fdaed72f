/*
 * Runs as a task that pushes a termination status for the session's terminatingSession, but only
 * when the check made through w_2.l().z on that handle passes. The status is sent through
 * session.update with a null first argument.
 */
package app.call2;

import androidx.appcompat.widget.w_2;

import app.analytics.AppLogger;

import com.galsavik.jse.data.model.Status;

public final class SessionStatusTask implements Runnable {

    public final CallEventHandler session;

    public SessionStatusTask(CallEventHandler session) {
        this.session = session;
    }

    @Override
    public void run() {
        if (w_2.l().z(session.terminatingSession))
        {
            AppLogger.getInstance();
            session.update(null, new Status.Builder()
                    .setAppRegHandle(1)
                    .setSessionHandle(session.terminatingSession)
                    .setState(23)
                    .setTerminateReason(1)
                    .build());
        }
    }
}
