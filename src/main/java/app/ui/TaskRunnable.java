/*
 * Runnable whose taskId selects one small action. It can re-enable debounced clicks, stop the
 * embedded DNS-SD daemon, send a system resume call event when its conditions hold, broadcast a
 * socket close locally, or quit the current thread's looper.
 */
package app.ui;

import android.content.Intent;
import android.os.Looper;

import com.github.druk.dnssd.DNSSDEmbedded;
import com.galsavik.jse.App;

import app.ads3.MultiRoleHolder;
import app.call2.CallEventHandler;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public final class TaskRunnable implements Runnable {
    public final int taskId;

    public TaskRunnable(int taskId) {
        this.taskId = taskId;
    }

    @Override
    public final void run() {
        switch (taskId){
            case 0:
                // Task 0 is the reset that DebouncedClickListener posts.
                DebouncedClickListener.clickEnabled = true;
                break;
            case 1:
                DNSSDEmbedded.nativeExit();
                break;
            case 2:
                DNSSDEmbedded.nativeExit();
                break;
            case 3:
                sendSystemResume();
                break;
            case 4:
                LocalBroadcastManager.getInstance(App.instance).sendBroadcast(new Intent("Socket.Close"));
                break;
            default:
                // Any other id quits the looper of the calling thread. quitSafely still lets
                // messages that are already due run, and a thread with no looper is skipped.
                Looper looper = Looper.myLooper();
                if (looper != null) {
                    looper.quitSafely();
                }
                break;

        }
    }

    private void sendSystemResume() {
        // The resume event is sent only when resume is not blocked, the system is suspended, the
        // registration handle is positive and onboarding is set.
        if (!MultiRoleHolder.getInstance().isResumeBlocked()) {
            if (MultiRoleHolder.getInstance().isSysSuspendStatus()) {
                if (MultiRoleHolder.getInstance().getAppRegHandle() > 0 && MultiRoleHolder.getInstance().isOnboarding()) {
                    CallEventHandler.getInstance(App.instance).sendSystemResume();
                }
            }
        }
    }
}
