/*
 * Runs one of three background jobs, chosen by mode: a foreground check (0), sending a string to a
 * TCP server (1), or sending the stored profile picture path (2). The constructors fix the mode.
 * They also fix target, which is cast to TcpServerThread in mode 1. onPostExecute reacts only to
 * mode 1's returned string; an "END" reply stops the server thread.
 */
package app.call2;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import app.ads3.MultiRoleHolder;

import app.analytics.AppLogger;

import app.mediastream.TcpServerThread;

import app.util.GeneralUtils;

import com.galsavik.jse.ui.view.PhotoCaptureActivity;

import java.io.IOException;
import java.util.List;

public final class PhotoUploadTask extends AsyncTask {
    // 0: checks whether the app is in the foreground, 1: sends a message to the server,
    // 2: sends the stored profile picture path
    public int mode;
    /**
     * Holds a TcpServerThread for mode 1 and a PhotoCaptureActivity for mode 2; mode 2 never reads
     * it.
     */
    public final Object target;

    public PhotoUploadTask(TcpServerThread server) {
        this(server, 1);
        mode = 1;
    }

    public PhotoUploadTask(PhotoCaptureActivity activity) {
        this(activity, 2);
        mode = 2;
    }

    @Override
    public Object doInBackground(Object[] paramArrays) {
        switch (this.mode) {
            case 0:
                // Mode 0 expects a Context array as the execute arguments and uses only its first
                // element.
                Context context = ((Context[]) paramArrays)[0].getApplicationContext();
                List<ActivityManager.RunningAppProcessInfo> appProcesses =
                        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE))
                                .getRunningAppProcesses();

                // getRunningAppProcesses can return null; that case, like finding no match, yields
                // false.
                if (appProcesses != null) {
                    final String packageName = context.getPackageName();
                    for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                        // Only a foreground process whose name equals this app's package name
                        // yields true.
                        if (appProcess.importance ==
                                ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                                && appProcess.processName.equals(packageName)) {
                            return true;
                        }
                    }
                }
                return false;

            case 1:
                // Mode 1 expects a String array, and its first element is the message to send.
                String response = ((String[]) paramArrays)[0];
                if (response.contains("PICTURE")) {
                    AppLogger.getInstance();
                } else {
                    AppLogger.getInstance();
                }

                // The message is framed as a length then the bytes. For "END" that is writeInt(3)
                // and then the three bytes. output is re-checked before each step because it may
                // have become null in the meantime.
                if (((TcpServerThread) this.target).output != null) {
                    try {
                        ((TcpServerThread) this.target).output
                                .writeInt(response.getBytes().length);
                        if (((TcpServerThread) this.target).output != null) {
                            ((TcpServerThread) this.target).output.flush();
                            ((TcpServerThread) this.target).output.write(response.getBytes());

                            if (((TcpServerThread) this.target).output != null) {
                                ((TcpServerThread) this.target).output.flush();
                                if (response.contains("PICTURE")) {
                                    AppLogger.getInstance();
                                } else {
                                    AppLogger.getInstance();
                                }
                            }
                        }
                    } catch (IOException io) {
                        // An IOException is only logged, and the message is still returned, so
                        // onPostExecute runs either way.
                        GeneralUtils.logIOException(io);
                    }
                }
                return response;

            default:
                // Mode 2 prefixes the stored path with "PICTURE"; a missing preference sends
                // "PICTURE" alone.
                TcpServerThread.getInstance().sendReply("PICTURE"
                        + ((SharedPreferences) MultiRoleHolder.getInstance().preferences)
                                .getString("ProfilePathJtc", ""));
                return null;
        }
    }

    @Override
    public void onPostExecute(Object result) {
        switch (mode) {
            case 1:
                String message = (String) result;
                super.onPostExecute(message);

                // An "END" message clears the server thread's running flag.
                if (message.equals("END")) {
                    ((TcpServerThread) target).running = false;
                    AppLogger.getInstance();
                    return;
                }
                break;

            case 2:
                break;

            default:
                super.onPostExecute(result);
        }
    }

    /**
     * Any other mode value, including 0, comes only from this constructor.
     */
    public PhotoUploadTask(Object target, int used) {
        super();
        this.mode = used;
        this.target = target;
    }
}
