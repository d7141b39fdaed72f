/*
 * Receives Firebase data messages and acts only on the "REGISTER" action. Depending on state, that
 * action starts the foreground service, defers or resumes work while the device dozes, or triggers
 * SIP registration through CallEventHandler. The registration handle and the progress and suspend
 * flags are read from the MultiRoleHolder singleton on each message. onMessageReceived first
 * stores the caller, replaced by a matching contact name when one is found, and the current Wi-Fi
 * connection info in fields. showMissedCallNotification reads caller, so it depends on that field
 * being set first. New Firebase tokens are saved to the preferences that MultiRoleHolder holds.
 */
package com.galsavik.jse.fcm;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.provider.ContactsContract;
import android.text.Spanned;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.galsavik.jioads.jioreel.tracker.model.b_2;
import com.galsavik.jse.App;
import com.galsavik.jse.R;
import com.galsavik.jse.mobile.listener.DeclineBroadcastReceiver;
import com.galsavik.jse.mobile.ui.activity.MainActivity;
import com.galsavik.jse.ui.service.JseForegroundService;

import app.analytics.AppLogger;
import app.call2.CallEventHandler;
import garvetec.ApiCompat;
import androidx.core.content.ContextCompat;
import androidx.core.app.NotificationCompat;
import app.ads3.MultiRoleHolder;
import app.ui.TaskRunnable;

public class PushNotificationService extends FirebaseMessagingService {


    /**
     * Set at the start of each onMessageReceived from the "pnCaller" data field.
     * showMissedCallNotification reads it and posts nothing when it is null or empty.
     */
    public String caller;
    public static final int DEFAULT_VALUE = 0;
    /**
     * Refreshed on every message; its supplicant state decides whether a missed-call notification
     * is shown.
     */
    public WifiInfo connectionInfo;
    @Override
    public final void onMessageReceived(RemoteMessage message) {

        // handle when receive notification via data event
        super.onMessageReceived(message);
        AppLogger.getInstance().d("From: " + message.getData());
        // A message without an "action" entry yields null here, which reaches the final else
        // branch and is only logged.
        String action = (String) message.getData().get("action");
        caller = (String) message.getData().get("pnCaller");
        // The contact lookup runs before any action check, so it happens even for unknown or
        // missing actions. When no contact matches, the lookup returns the empty string and caller
        // keeps the raw number.
        String contactName = lookUpContactName(caller);

        if (contactName != null) {
            if(contactName!="")
            caller = contactName;
        }

        ConnectivityManager connManager = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        connectionInfo = wifiManager.getConnectionInfo();

        // Check if the message carries an action.
        if (action != null) {
            // Handle the data message here.
            AppLogger.getInstance().d("Message data payload: " + action);
            switch (action) {
                case "REGISTER":
                    AppLogger.getInstance().d("REGISTER" + action);
                    // The mode "Disable" skips all registration handling; any other mode value
                    // proceeds.
                    if (!MultiRoleHolder.getInstance().getSelectionMode().equals("Disable")) {
                        AppLogger.getInstance().i("From FCM Select sim to Register" + " " + MultiRoleHolder.getInstance().isAppRegStatus() + " " +
                                MultiRoleHolder.getInstance().isDeRegInProgress() + " " + MultiRoleHolder.getInstance().isInProgress() + " " +
                                MultiRoleHolder.getInstance().getAppRegHandle() + " Enabled FunctionalityMode = " + MultiRoleHolder.getInstance().getSelectionMode());
                        new JseForegroundService();
                        boolean isServiceRunning = false;
                        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
                        // Integer.MAX_VALUE keeps the list from being capped before a match is
                        // found. On Android 8.0 and later this call returns only the app's own
                        // services, which still includes JseForegroundService.
                        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
                            if (JseForegroundService.class.getName().equals(service.service.getClassName())) {
                                isServiceRunning = true;
                                break;
                            }
                        }
                        AppLogger.getInstance().i("ForegroundService is running " + isServiceRunning);


                        AppLogger.getInstance().i("App Inreg Handle " + MultiRoleHolder.getInstance().getAppRegHandle());

                        if (!isServiceRunning) {
                            // When the service was not running, starting it is the whole response:
                            // the return below skips the Doze and SIP steps for this message.
                            startService(new Intent(this, JseForegroundService.class));
                            // COMPLETED means the Wi-Fi link finished association and
                            // authentication. Any other state, including Wi-Fi being off, leads to
                            // the missed-call notification.
                            if (connectionInfo.getSupplicantState() == SupplicantState.COMPLETED) {
                                AppLogger.getInstance().i("wifi is available");
                            } else {
                                AppLogger.getInstance().e("wifi is enabled and not connected");
                                showMissedCallNotification();
                            }
                            return;
                        }

                        PowerManager powerManager = (PowerManager) App.instance.getSystemService(Context.POWER_SERVICE);


                        // isDeviceIdleMode needs API 23. While the device dozes, no SIP
                        // registration is attempted for this message, and the method returns after
                        // this branch.
                        if (powerManager != null && powerManager.isDeviceIdleMode()) {
                            // Device is in Doze mode
                            AppLogger.getInstance().i("Device is in Doze mode");
                            if (MultiRoleHolder.getInstance().isSysSuspendProgressStatus()) {

                                // While a suspend is still in progress, a TaskRunnable(3) is
                                // posted to the main thread with a 5000 ms delay instead of acting
                                // now.
                                Handler handler = new Handler(Looper.getMainLooper());
                                handler.postDelayed(new TaskRunnable(3), 5000);

                            } else {
                                // A resume is sent only when no suspend is in progress, the system
                                // is marked suspended, the registration handle is above 0 and
                                // onboarding is set. If any of these is false, nothing happens.
                                if (!MultiRoleHolder.getInstance().isSysSuspendProgressStatus() && MultiRoleHolder.getInstance().isSysSuspendStatus()
                                        && MultiRoleHolder.getInstance().getAppRegHandle() > 0 && MultiRoleHolder.getInstance().isOnboarding()) {
                                    CallEventHandler.getInstance(App.instance).sendSystemResume();
                                }
                            }

                            return;
                        }


                        // A handle above 0 is required for SIP registration; 0 or a negative
                        // handle goes to the notification branch instead.
                        if (MultiRoleHolder.getInstance().getAppRegHandle() > 0) {
                            // The in-progress flag is raised before registerSip is called, so it
                            // is already set while registration runs.
                            MultiRoleHolder.getInstance().setInProgress(true);
                            CallEventHandler.getInstance(App.instance).registerSip();
                            if (connectionInfo.getSupplicantState() == SupplicantState.COMPLETED) {
                                AppLogger.getInstance().i("wifi is available");

                            } else {
                                AppLogger.getInstance().e("wifi is enabled and not connected");
                                showMissedCallNotification();
                            }
                        } else {
                            AppLogger.getInstance().i("App RegHandle received");
                            showMissedCallNotification();
                        }

                    } else {
                        AppLogger.getInstance().i("Multispipfunctionality was disabled ");

                    }
                    break;
                default:
                    // Any action other than "REGISTER" is only logged.
                    AppLogger.getInstance().i("Unknown action in pushNotification");
            }

        } else {
            AppLogger.getInstance().i("Empty action in pushNotification");
        }
    }

    /**
     * Builds and posts a notification naming caller. Tapping its content opens MainActivity with
     * an offline-missed-call extra, and its close action sends a broadcast to
     * DeclineBroadcastReceiver.
     */
    public final void showMissedCallNotification() {
        if (caller == null || caller.isEmpty()) {
            AppLogger.getInstance().e("caller is null");
        } else {

            // The caller text goes into the title and also into the channel id given to the
            // builder below, so each distinct caller gets its own channel.
            String channelName = getString(R.string.notification_channel_calls_missed_name) + " from " + caller;
            String channelDescription = getString(R.string.register_to_receive_calls);

            // The int cast keeps the low 32 bits of the millisecond clock: for example,
            // 5,000,000,000 ms becomes 705,032,704, and larger values can wrap to negatives. The
            // same id is used as the notify() id, as the request code of both PendingIntents, and
            // as an extra on the close intent.
            int notificationID = (int) System.currentTimeMillis();
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            // The second argument is the channel id. On Android O and later, the notification only
            // appears if a channel with that id exists when notify() runs.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), channelName);
            Intent closeActivity = new Intent(this, DeclineBroadcastReceiver.class);
            closeActivity.putExtra("notificationtype", "push");
            closeActivity.putExtra("notificationId", notificationID);
            builder.setContentTitle(channelName);
            builder.setContentText(getString(R.string.connect_to_receive_call));
            NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
            style.bigText(channelName);
            style.setSummaryText(channelDescription);
            builder.setStyle(style);
            // FLAG_IMMUTABLE is required for apps targeting Android 12 or later.
            // FLAG_CANCEL_CURRENT cancels any matching existing PendingIntent, so the new extras
            // take effect.
            int flag = PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE;

            PendingIntent declineCallPendingIntent = PendingIntent.getBroadcast(this, notificationID, closeActivity, flag);
            // Close label rendered in red via an HTML font tag
            Spanned closeLabel = b_2.Z("<font color=\"" + ContextCompat.getColor(App.instance, R.color.dark_red) + "\">"
                    + getString(R.string.des_close) + "</font>");
            // Icon 0 gives the action no icon; only the styled label is shown.
            NotificationCompat.Action.Builder closeAction = new NotificationCompat.Action.Builder(0, closeLabel, declineCallPendingIntent);
            builder.addAction(closeAction.build());
            Intent missedcallActiivity = new Intent(this, MainActivity.class);
            missedcallActiivity.putExtra("isFromJseOfflineMissedCall", true);
            PendingIntent missedCallContentIntent = PendingIntent.getActivity(this, notificationID, missedcallActiivity, flag);
            builder.setContentIntent(missedCallContentIntent);
            builder.setSmallIcon(R.drawable.noti_icon);
            int color1 = ContextCompat.getColor(App.instance, R.color.icon_green);
            builder.setColor(color1);
            builder.setOngoing(true);
            builder.setCategory(Notification.CATEGORY_CALL);
            builder.setOngoing(false);
            builder.setPriority(Notification.PRIORITY_DEFAULT);
            // Channels exist only from API 26, so the channel is created just before notify() on
            // those versions; older versions ignore the channel id.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                notificationManager.createNotificationChannel(ApiCompat.createChannel(channelName,channelDescription));
            }
            notificationManager.notify(notificationID, builder.build());
        }

    }

    /**
     * Queries the contacts provider's phone lookup for the number. It returns the first match's
     * display name, the empty string when no row matches, or the original number if anything
     * throws, such as a null cursor.
     */
    public final String lookUpContactName(String phoneNumber) {
        try {
            String[] projection = new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME};
            // Uri.encode escapes characters such as + and spaces, so the number forms a single
            // path segment of the filter URI.
            Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNumber));
            Cursor cursor = getContentResolver().query(uri, projection, null, null, null);
            String contactName = "";
            if (cursor.moveToFirst()) {
                contactName = cursor.getString(0);
            }
            cursor.close();
            return contactName;
        } catch (Exception e) {
            return phoneNumber;
        }
    }

    @Override
    public final void onNewToken(String token) {
        // The token is stored under "FirebaseToken" with commit(), which writes synchronously
        // before the method returns.
        super.onNewToken(token);
        ((SharedPreferences) MultiRoleHolder.getInstance().preferences).edit().putString("FirebaseToken", token).commit();
        AppLogger.getInstance().d("new token received");
    }

}
