/*
 * Runs as an AsyncTask: it fills in contact names and photos for missed-call entries in the
 * background, then builds one notification from them on the main thread. doInBackground reads the
 * missed-call list from the app database, queries the contacts provider with each entry's number,
 * and writes any name and photo URI it finds back into the entry objects. onPostExecute receives
 * that same list. One entry gives a single-call notification that can carry the contact photo; two
 * or more give an inbox-style summary; an empty list posts nothing.
 */
package app.call.dispatch;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.ContactsContract;
import android.provider.MediaStore;

import app.analytics.AppLogger;
import garvetec.ApiCompat;
import androidx.core.app.NotificationCompat;

import com.galsavik.jse.R;
import com.galsavik.jse.data.database.AppDatabase;
import com.galsavik.jse.mobile.ui.activity.MainActivity;
import com.galsavik.jse.ui.service.JseForegroundService;

import entity.CallLogEntry;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import androidx.core.content.ContextCompat;

/**
 * Resolves contact names for logged missed calls and posts a missed-call notification.
 */
public final class MissedCallNotifier extends AsyncTask {
    /**
     * Supplies the content resolver, strings, system services and the context for both the
     * notification and its tap intent.
     */
    public final JseForegroundService service;

    public MissedCallNotifier(JseForegroundService jseForegroundService) {
        this.service = jseForegroundService;
    }

    @Override
    public final Object doInBackground(Object[] params) {
        // Every entry from getMissedCall() is looked up, and the whole list, matched or not, goes to
        // onPostExecute().
        ArrayList all = AppDatabase.getDatabase().getCallLogDao().getMissedCall();
        Iterator it = all.iterator();
        while (it.hasNext()) {
            CallLogEntry callLogEntry = (CallLogEntry) it.next();
            try {
                // The number is URI-encoded and appended as a path segment, which is how
                // PhoneLookup's filter URI receives the number to match.
                Uri lookupUri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(callLogEntry.number));
                ContentResolver contentResolver = this.service.getContentResolver();
                String[] projection = {"display_name", "photo_uri"};
                String displayName = null;
                // A null cursor skips the entry, leaving its name and photo URI as read from the
                // database.
                Cursor cursor = contentResolver.query(lookupUri, projection, null, null, null);
                if (cursor != null) {
                    // Only the first matching contact is used; with no match the entry keeps its
                    // stored values.
                    if (cursor.moveToFirst()) {
                        displayName = cursor.getString(cursor.getColumnIndexOrThrow("display_name"));
                        callLogEntry.name = displayName;
                        callLogEntry.photoUri = cursor.getString(cursor.getColumnIndexOrThrow("photo_uri"));
                    }
                    if (!cursor.isClosed()) {
                        cursor.close();
                    }
                }
            } catch (Exception e) {
                // A failed lookup is swallowed here, so the loop goes on to the remaining entries
                // and this entry keeps its database values.
                AppLogger logger = AppLogger.getLogger();
                String message = e.getMessage();
                logger.getClass();
                e.printStackTrace();
            }
        }
        return all;
    }

    @Override
    public final void onPostExecute(Object obj) {
        // The list built in doInBackground, with names and photo URIs filled in where a contact
        // matched.
        List list = (List) obj;
        // With no missed calls nothing is posted and no channel is created.
        if (!list.isEmpty()) {
            Context context = this.service;
            String channelName = context.getString(R.string.notification_channel_calls_missed_name);
            String channelDescription = context.getString(R.string.notification_channel_calls_missed_description);
            NotificationManager notificationManager = (NotificationManager) context.getSystemService("notification");
            // The localized channel name string also serves as the builder's channel id.
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context.getApplicationContext(), channelName);
            Intent intent = new Intent(context, MainActivity.class);
            // Marks the MainActivity launch as coming from the missed-call notification.
            intent.putExtra("isFromMissedCallNotification", true);
            notificationBuilder.setContentIntent(PendingIntent.getActivity(context, 0, intent, 335544320));
            if (list.size() == 1) {
                // A null name, or "Unknown" in any casing, counts as no contact, so the raw number
                // is used instead; for example name "UNKNOWN" with number "555" gives the title
                // "555".
                if (((CallLogEntry) list.get(0)).name == null || ((CallLogEntry) list.get(0)).name.equalsIgnoreCase("Unknown")) {
                    notificationBuilder.setContentTitle(((CallLogEntry) list.get(0)).number);
                } else {
                    notificationBuilder.setContentTitle(((CallLogEntry) list.get(0)).name);
                    // A photo is only tried when a real name was found. If loading it fails, only
                    // the large icon is lost and the notification is still posted.
                    if (((CallLogEntry) list.get(0)).photoUri != null) {
                        try {
                            Bitmap bitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), Uri.parse(((CallLogEntry) list.get(0)).photoUri));
                            if (bitmap != null) {
                                notificationBuilder.setLargeIcon(JseForegroundService.makeCircularBitmap(bitmap));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            AppLogger.getLogger().getClass();
                        }
                    }
                }
                // callType 2 is worded as a video call; any other value is worded as a voice call.
                if (((CallLogEntry) list.get(0)).callType == 2) {
                    notificationBuilder.setContentText("Missed video call");
                } else {
                    notificationBuilder.setContentText("Missed voice call");
                }
            } else {
                AppLogger logger = AppLogger.getLogger();
                list.size();
                logger.getClass();
                // Example: three entries give badge number 3, the title and expanded title "3
                // Missed Calls", and the summary "3".
                notificationBuilder.setNumber(list.size());
                notificationBuilder.setContentTitle(list.size() + " Missed Calls");
                // The collapsed text names only the first entry, in the order getMissedCall()
                // returned them.
                if (((CallLogEntry) list.get(0)).name == null || ((CallLogEntry) list.get(0)).name.equalsIgnoreCase("Unknown")) {
                    notificationBuilder.setContentText(((CallLogEntry) list.get(0)).number);
                } else {
                    notificationBuilder.setContentText(((CallLogEntry) list.get(0)).name);
                }
                NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
                inboxStyle.setBigContentTitle(list.size() + " Missed Calls");
                inboxStyle.setSummaryText("" + list.size());
                // Adds one inbox line per entry, using the same name-or-number and video-or-voice
                // rules as the single-call case, e.g. "555: Missed voice call".
                Iterator it = list.iterator();
                while (it.hasNext()) {
                    CallLogEntry callLogEntry = (CallLogEntry) it.next();
                    String name = callLogEntry.name;
                    if (name == null || name.equalsIgnoreCase("Unknown")) {
                        if (callLogEntry.callType == 2) {
                            inboxStyle.addLine(callLogEntry.number + ": Missed video call");
                        } else {
                            inboxStyle.addLine(callLogEntry.number + ": Missed voice call");
                        }
                    } else if (callLogEntry.callType == 2) {
                        inboxStyle.addLine(callLogEntry.name + ": Missed video call");
                    } else {
                        inboxStyle.addLine(callLogEntry.name + ": Missed voice call");
                    }
                }
                notificationBuilder.setStyle(inboxStyle);
            }
            notificationBuilder.setSmallIcon(R.drawable.noti_icon);
            notificationBuilder.setColor(ContextCompat.getColor(context, R.color.icon_green));
            notificationBuilder.setCategory("call");
            // Tapping opens MainActivity and dismisses the notification.
            notificationBuilder.setAutoCancel(true);
            notificationBuilder.setPriority(0);
            // Notification channels exist only from API 26, so the channel is created there, and
            // before notify() so the notification has a channel to post to.
            if (Build.VERSION.SDK_INT >= 26) {
                notificationManager.createNotificationChannel(ApiCompat.createChannel(channelName, channelDescription));
            }
            // The fixed id makes each run replace the previous missed-call notification instead of
            // adding another.
            notificationManager.notify(8, notificationBuilder.build());
        }
    }
}
