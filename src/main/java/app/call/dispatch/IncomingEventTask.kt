/*
 * Handles one incoming event off the main thread and then posts a notification for it, choosing
 * the work by mode. For a call, the background step looks up the caller in the device contacts,
 * and the result drives a full-screen call notification with accept and decline actions. For an
 * SMS, the background step turns the hex text in smsData into a PDU, stores the parsed message in
 * SmsStore and acknowledges it through the call controller, or rejects it through the current call
 * state when anything fails. Only an accepted SMS goes on to the contact lookup and a message
 * notification. Any other mode parses delivery-report data and posts nothing. The CallData passed
 * in is shared state: the background step writes sender, thread and body into it, and
 * showNotification reads them back.
 */
package app.call.dispatch

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import android.provider.ContactsContract
import android.telephony.SmsMessage
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.core.app.RemoteInput
import androidx.core.content.ContextCompat
import app.call2.CallAction
import app.call2.CallEventHandler
import app.callback.ViewCallback
import com.galsavik.jioads.jioreel.tracker.model.b_2
import com.galsavik.jse.R
import com.galsavik.jse.mobile.listener.DeclineBroadcastReceiver
import com.galsavik.jse.ui.service.JseForegroundService
import com.galsavik.jse.util.mediaIntegration.model.CallData
import contacts.ContactInfo
import app.analytics.AppLogger
import app.sms.SmsStore
import model.SmsMessage2
import model.SmsRecord
import app.state.OnCallState
import app.state.RegisteredState
import utils.ChannelHelper
import storage.NetworkUtils
import java.text.SimpleDateFormat

/**
 * mode picks one of three paths in both phases: MODE_CALL, MODE_SMS, or any other value, which is
 * treated as delivery-report data. As an AsyncTask, doInBackground runs on a worker thread and its
 * ContactInfo result reaches onPostExecute on the main thread.
 */
class IncomingEventTask(val service: JseForegroundService, val callData: CallData, val mode: Int) :
        AsyncTask<Void, Void, ContactInfo?>() {
    /**
     * Both known modes go to showNotification, which branches on mode again and returns early on a
     * null result. So a failed SMS never shows a notification.
     */
    override fun onPostExecute(result: ContactInfo?) {
        when (mode) {
            MODE_CALL -> {
                showNotification(result)
            }
            MODE_SMS -> {
                showNotification(result)
            }
            else -> {
                super.onPostExecute(result)
            }
        }
    }

    /**
     * Returns a ContactInfo only for a call, or for an SMS that was stored and acknowledged. Every
     * other outcome returns null.
     */
    override fun doInBackground(vararg params: Void?): ContactInfo? {
        when (mode) {
            MODE_CALL -> {
                return loadContact()
            }
            MODE_SMS -> {
                Log.d("TESTLOG - > ", "SmsAsyncTask   doInBackground= ")
                // Set only after both store writes and acceptSms have completed. It alone decides
                // whether the contact lookup runs.
                var smsAccepted = false
                AppLogger.getInstance()
                val jseData = callData.smsData
                AppLogger.getInstance()
                // With no data, or fewer than 24 characters, nothing is parsed, stored,
                // acknowledged or rejected, and the task returns null.
                if (null == jseData || jseData.length < 24) {
                    AppLogger.getInstance()
                } else {
                    // Characters 2 to 4 are kept as-is and handed to NetworkUtils.buildSmsAck, for
                    // both the accept and the reject acknowledgement.
                    val sessionIdLength = jseData.substring(2, 4)
                    AppLogger.getInstance()

                    // Drops characters 0 to 4 and 20 to 24 of smsData. smsData needs at least 24
                    // characters, which the check above ensures. A
                    // 30-character string leaves 16 + 6 = 22 hex digits, which is 11 bytes.
                    val newString = jseData.substring(4, 20) + jseData.substring(24)
                    AppLogger.getInstance()
                    var receivedPdu: ByteArray? = null
                    try {
                        // every two hex digits form one byte of the pdu
                        val length = newString.length
                        // An odd digit count makes newString[i + 1] throw on the last pair. The
                        // catch then leaves receivedPdu null.
                        val bytes = ByteArray(length / 2)
                        var i = 0
                        while (i < length) {
                            // The first digit becomes the high four bits and the second the low
                            // four. For example, "1F" gives 1 * 16 + 15 = 31.
                            bytes[i / 2] = ((Character.digit(newString[i], 16) shl 4) +
                                    Character.digit(newString[i + 1], 16)).toByte()
                            i += 2
                        }
                        receivedPdu = bytes
                    } catch (e: Exception) {
                        kotlin.collections.a_2.t(e)
                    }

                    try {
                        receivedPdu?.let { AppLogger.getInstance() }
                    } catch (e: Exception) {
                        kotlin.collections.a_2.t(e)
                    }
                    try {
                        // a missing pdu throws here and is reported in the catch
                        receivedPdu!!.let {
                            for (i in it.indices) {
                                AppLogger.getInstance()
                            }
                        }
                    } catch (e: Exception) {
                        kotlin.collections.a_2.t(e)
                    }
                    try {
                        receivedPdu!!.let {
                            for (i in it.indices) {
                                AppLogger.getInstance()
                                String.format("%02X ", it[i])
                            }
                        }
                    } catch (e: Exception) {
                        kotlin.collections.a_2.t(e)
                    }

                    try {
                        // The bytes are parsed as a 3GPP-format PDU. A message is only used when
                        // it has both a sender address and a body.
                        val msg = SmsMessage.createFromPdu(receivedPdu, "3gpp")
                        AppLogger.getInstance()
                        if (null != msg && null != msg.displayOriginatingAddress && null != msg.messageBody) {
                            AppLogger.getInstance()
                            // The sender replaces destinationNumber, so the later loadContact call
                            // looks up the sender and the notification shows the sender's number
                            // when no name is found.
                            callData.setmDestinationNumber(msg.displayOriginatingAddress)

                            val timestamp = msg.timestampMillis
                            // The thread id is looked up from a set holding only the sender. It is
                            // then written into callData and onto the stored conversation record.
                            val hashSet = HashSet<String>()
                            hashSet.add(msg.displayOriginatingAddress)
                            val threadId = JseForegroundService.getOrCreateThreadId(service, hashSet)
                            callData.setmSmsThreadId(threadId)
                            callData.setmSmsBody(msg.messageBody)

                            // The conversation record is stored unread and with the message's own
                            // timestamp, so both records carry the same time.
                            val smsRecord = SmsRecord()
                            smsRecord.threadId = threadId
                            smsRecord.address = msg.displayOriginatingAddress
                            smsRecord.body = msg.messageBody
                            smsRecord.read = false
                            smsRecord.type = 1
                            smsRecord.timestamp = timestamp

                            // The message record also carries the session id from callData, which
                            // links the stored message to this session.
                            val smsMessage = SmsMessage2()
                            smsMessage.body = msg.messageBody
                            smsMessage.address = msg.displayOriginatingAddress
                            smsMessage.type = 1
                            smsMessage.timestamp = timestamp
                            smsMessage.sessionId = callData.sessionId
                            // Kept in the app's SMS store, where the conversation screens read it.
                            SmsStore.getInstance(service).saveConversation(smsRecord)
                            SmsStore.getInstance(service).insertMessage(smsMessage)
                            // The second argument is false here and true in the catch, which is
                            // the only difference between the accept and the reject
                            // acknowledgement.
                            val netUtils = NetworkUtils.buildSmsAck(sessionIdLength, false)
                            AppLogger.getInstance()
                            // The acknowledgement is sent only after both store writes have
                            // returned. An exception from either write, or from acceptSms itself,
                            // skips this and sends a reject from the catch instead.
                            service.callController.acceptSms(callData.sessionId, netUtils.data)
                            smsAccepted = true
                        } else {
                            AppLogger.getInstance()
                            // an incomplete message throws here and is rejected in the catch
                            throw IllegalStateException("incomplete message")
                        }
                    } catch (e: Exception) {
                        // Any exception from PDU parsing, storing or accepting ends here. A reject
                        // acknowledgement is built from the same sessionIdLength as the accept
                        // would have used.
                        Log.e("JseForegroundService -> Exception incomingSMS insertSMSData", e.message)
                        val netUtils = NetworkUtils.buildSmsAck(sessionIdLength, true)
                        AppLogger.getInstance()
                        val callController = service.callController
                        val sessionId = callData.sessionId
                        val viewCallback = callController.viewRef
                        // The reject can only be sent while viewRef still yields a view, because
                        // the CallEventHandler is obtained from that view's context. Otherwise no
                        // reject goes out.
                        if (viewCallback.get() != null) {
                            AppLogger.getInstance()
                            val callEventHandler = CallEventHandler.getInstance((viewCallback.get() as ViewCallback).getContext())
                            val regHandle = callEventHandler.settings.getAppRegHandle()
                            AppLogger.getInstance()
                            // The map carries the registration handle, the reject acknowledgement
                            // data and the session id under the keys the REJECT_SMS event
                            // receives.
                            val paramMap = HashMap<String, Any?>()
                            paramMap["appRegHandle"] = regHandle
                            paramMap["smsAckData"] = netUtils.data
                            paramMap["sessionHandle"] = sessionId
                            val callState = callEventHandler.callState
                            // Only RegisteredState and OnCallState receive the reject. In any
                            // other call state it is dropped.
                            if (callState is RegisteredState || callState is OnCallState) {
                                callState.handleEvent(CallAction.REJECT_SMS, paramMap)
                            }
                        }
                    }
                }
                // Returns null when parsing failed, since destinationNumber was not replaced
                // by the sender address.
                return if (smsAccepted) loadContact() else null
            }
            else -> {
                // Delivery-report path. The data is read as hex octets, two characters each, and
                // this path always returns null, so nothing is posted for it.
                var jio_rel = callData.getmSmsDeliveryReportData()
                var mTp_Mti: String? = null
                try {
                    mTp_Mti = "" + NetworkUtils.parseOctet(jio_rel.substring(0, 2))
                    NetworkUtils.parseOctet(jio_rel.substring(2, 4))
                    // When the first octet parses to 3, six zeros are spliced in: "0000" after
                    // character 4 and "00" after character 10. A 30-character string becomes 36
                    // characters, so the fixed offsets below line up for both layouts.
                    if (Integer.parseInt(mTp_Mti) == 0x03) {
                        val jio_rel_temp: String = jio_rel.substring(0, 4) + "0000" + jio_rel.substring(4, 10) + "00" + jio_rel.substring(10)
                        Log.d("decodePduAck_ACK=", jio_rel_temp + "")
                        jio_rel = jio_rel_temp
                    }
                    NetworkUtils.parseOctet(jio_rel.substring(4, 6))
                    NetworkUtils.parseOctet(jio_rel.substring(6, 8))
                    NetworkUtils.parseOctet(jio_rel.substring(8, 10))
                    NetworkUtils.parseOctet(jio_rel.substring(10, 12))
                    NetworkUtils.parseOctet(jio_rel.substring(12, 14))
                    NetworkUtils.parseOctet(jio_rel.substring(14, 16))
                    NetworkUtils.parseOctet(jio_rel.substring(16, 18))
                    // Characters 18 to 32 are 14 hex digits, which is seven octets. A shorter
                    // string throws here and is only logged in the catch.
                    val scts = jio_rel.substring(18, 32)

                    Log.d("getRawPdu_decodePduAck_scts", scts + "")
                    // Each digit pair is swapped before parsing. For example, "0123456789ABCD"
                    // becomes "1032547698BADC".
                    val scts_reverse_ts = swapReverseChars(scts.toCharArray())
                    Log.d("getRawPdu_decodePduAck_scts_reverse_ts", scts_reverse_ts + "")

                    // Only the first 12 swapped digits are parsed, as year, month, day, hour,
                    // minute and second. The last two are not parsed. SimpleDateFormat uses the
                    // device's default time zone, and the resulting millis are only logged.
                    val sdf = SimpleDateFormat("yyMMddHHmmss")
                    val date = sdf.parse(scts_reverse_ts.substring(0, 12))

                    val scts_reverse_ts_millis = date.getTime()
                    Log.d("getRawPdu_decodePduAck_scts_reverse_ts_ms", "" + scts_reverse_ts_millis)
                } catch (ex: Exception) {
                    Log.d("getRawPdu_decodePduAck_Exception", ex.message + "")
                }

                AppLogger.getInstance()
                try {
                    AppLogger.getInstance()
                    if (mTp_Mti != null) {
                        Integer.parseInt(mTp_Mti)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // Always null for this mode, so onPostExecute takes its default branch and no
                // notification is posted.
                return null
            }
        }
    }

    /**
     * Starts from a ContactInfo holding only the number and 0L, then fills in the display name and
     * the photo URI from the first PhoneLookup match. The photo URI is stored in contactId. With
     * no match, or on any exception such as a failed query, the partly filled object is still
     * returned, so the result is never null.
     */
    fun loadContact(): ContactInfo {
        val mContactInfo = ContactInfo(callData.destinationNumber, 0L)
        try {
            val uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
                    Uri.encode(callData.destinationNumber))
            val projection = arrayOf(ContactsContract.PhoneLookup.DISPLAY_NAME, ContactsContract.PhoneLookup.PHOTO_URI)
            // PhoneLookup's filter URI matches by phone number, so the encoded destinationNumber
            // is appended as the lookup key. A null cursor skips the block.
            service.contentResolver.query(uri, projection, null, null, null)?.apply {

                if (moveToFirst()) {
                    val name = getString(getColumnIndexOrThrow(ContactsContract.PhoneLookup.DISPLAY_NAME))
                    mContactInfo.contact = name
                    val photoUri = getString(getColumnIndexOrThrow(ContactsContract.PhoneLookup.PHOTO_URI))
                    mContactInfo.contactId = photoUri
                }

                if (!isClosed)
                    close()
            }
        } catch (e: Exception) {
            AppLogger.getInstance()
            e.printStackTrace()
        }
        return mContactInfo
    }

    /**
     * Builds and posts the notification for the current mode. Both branches return without posting
     * when the contact lookup gave no result.
     */
    fun showNotification(mContactInfo: ContactInfo?) {
        when (mode) {
            MODE_CALL -> {
                if (null == mContactInfo) {
                    return
                }
                // The looked-up name is written back into callData before the checks below, so
                // buildIncomingCallIntent sees it.
                callData.setmCallName(mContactInfo.contact)
                // currentTimeMillis is cut to its low 32 bits, so the id can be negative. The same
                // id goes into every intent's extras, into notify, and into
                // service.notificationIds.
                val notificationId = System.currentTimeMillis().toInt()
                val incomingCallName = service.getString(R.string.notification_channel_calls_incoming_name)
                val incomingCallDescription = service.getString(R.string.notification_channel_calls_incoming_description)

                // buildIncomingCallIntent is called once per target, so each PendingIntent wraps
                // its own Intent with its own extras. Request codes 0 to 3 keep these
                // PendingIntents distinct, because extras don't count when Android matches
                // PendingIntents.
                val fullscreenNotificationIntent = service.buildIncomingCallIntent(callData)
                fullscreenNotificationIntent.putExtra("notificationId", notificationId)
                val fullscreenPendingIntent = PendingIntent.getActivity(service, 0,
                        fullscreenNotificationIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
                // The full-screen intent is also kept on the service as incomingIntent.
                service.incomingIntent = fullscreenNotificationIntent
                val notificationManager = service.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

                // The channel id given to the builder is the same string later passed to
                // ChannelHelper.createChannel on Android O and above.
                val builder = NotificationCompat.Builder(service.applicationContext, incomingCallName)

                // The name is shown as the title unless it is null, empty, or equal to the
                // str_unKnown text ignoring case. In that case callData's name is set to the
                // unknown text and the number is shown instead.
                if (null != callData.getmCallName() && !callData.getmCallName().isEmpty() && !callData.getmCallName().equals(service.getString(R.string.str_unKnown), ignoreCase = true)) {
                    builder.setContentTitle(callData.getmCallName())
                } else {
                    callData.setmCallName(service.getString(R.string.str_unKnown))
                    builder.setContentTitle(callData.destinationNumber)
                }
                builder.setFullScreenIntent(fullscreenPendingIntent, true)

                //<--Audio Action-->
                val audioCallIntent = service.buildIncomingCallIntent(callData)
                audioCallIntent.putExtra("notificationId", notificationId)
                // key_accept_type tells the opened screen which way to accept: 1 for audio here,
                // and 2 for video below.
                audioCallIntent.putExtra("key_accept_type", 1)

                val audioPendingIntent = PendingIntent.getActivity(service, 1,
                        audioCallIntent, PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE)
                // The label is HTML font markup with a color from ContextCompat.getColor, passed
                // through b_2.Z before use as the action title.
                val audioAction = NotificationCompat.Action.Builder(0,
                        b_2.Z("<font color=\"" + ContextCompat.getColor(service, R.color.green_color) + "\">"
                                + service.getString(R.string.audio) + "</font>"), audioPendingIntent)

                builder.addAction(audioAction.build())

                val videoCallType = callData.audioVideoType
                // Only an audioVideoType of 2 adds the video accept action and the video text. Any
                // other value gets the voice-call text and audio and decline actions only.
                if (videoCallType == 2) {
                    builder.setContentText(service.getString(R.string.incoming_video))
                    val videoCallIntent = service.buildIncomingCallIntent(callData)
                    videoCallIntent.putExtra("notificationId", notificationId)
                    videoCallIntent.putExtra("key_accept_type", 2)
                    val videoPendingIntent = PendingIntent.getActivity(service, 2,
                            videoCallIntent, PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE)

                    val videoAction = NotificationCompat.Action.Builder(0,
                            b_2.Z("<font color=\"" + ContextCompat.getColor(service, R.color.green_color) + "\">"
                                    + service.getString(R.string.video) + "</font>"), videoPendingIntent)
                    builder.addAction(videoAction.build())
                } else {
                    builder.setContentText(service.getString(R.string.incoming_voice_call))
                }
                //<--Audio Action-->

                //<--Decline Action-->
                val declineCallIntent = Intent(service, DeclineBroadcastReceiver::class.java)
                declineCallIntent.putExtra("notificationtype", "incomingcall")
                declineCallIntent.putExtra("notificationId", notificationId)
                declineCallIntent.putExtra("incoming_session_id", callData.sessionId)

                val declinePendingIntent = PendingIntent.getBroadcast(service, 3,
                        declineCallIntent, PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE)

                val declineAction = NotificationCompat.Action.Builder(0,
                        b_2.Z("<font color=\"" + ContextCompat.getColor(service, R.color.dark_red) + "\">"
                                + service.getString(R.string.decline) + "</font>"), declinePendingIntent)

                builder.addAction(declineAction.build())
                //<--Decline Action-->

                builder.setSmallIcon(R.drawable.noti_icon)
                builder.setColor(ContextCompat.getColor(service, R.color.icon_green))

                // An ongoing notification can't be swiped away, and autoCancel false keeps it
                // after a tap. It stays until cancelled by its id.
                builder.setAutoCancel(false)
                builder.setOngoing(true)

                builder.setCategory(NotificationCompat.CATEGORY_CALL)
                builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                builder.setPriority(NotificationCompat.PRIORITY_MAX)
                // Zero defaults means the builder adds no default sound, vibration or lights.
                builder.setDefaults(0)

                // Channels exist only from Android O. On later calls, createNotificationChannel
                // with an existing id does not reset that channel's importance or other behaviour
                // settings.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    val mChannel = ChannelHelper.createChannel(incomingCallName, incomingCallDescription)
                    ChannelHelper.configureChannel(mChannel)
                    ChannelHelper.adjustChannel(mChannel)
                    ChannelHelper.silenceChannel(mChannel)
                    ChannelHelper.tuneChannel(mChannel)
                    ChannelHelper.finishChannel(mChannel)

                    notificationManager.createNotificationChannel(mChannel)
                }

                // The wake lock is taken before notify, so the device is awake when the
                // full-screen intent fires.
                service.acquireIncomingWakeLock()
                val nb = builder.build()
                notificationManager.notify(notificationId, nb)

                AppLogger.getInstance()

                service.notificationIds.add(notificationId)
            }
            else -> {
                // Reached for MODE_SMS, the only other mode onPostExecute passes here.
                if (null == mContactInfo) {
                    return
                }
                callData.setmCallName(mContactInfo.contact)
                // Needs the raw smsData and the sender number, which doInBackground stored in
                // destinationNumber. Without them nothing is shown.
                if (null == callData.smsData || callData.smsData.length <= 0 || null == callData.destinationNumber) {
                    return
                }
                try {
                    AppLogger.getInstance()
                    val notificationId = System.currentTimeMillis().toInt()
                    androidx.work.c_2.p = notificationId
                    Log.d("TESTLOG NOTIFICATION- > ", " JseForegroundService createSMSNotification id = " + notificationId)
                    val NOTIFICATION_CHANNEL_NAME = service.getString(R.string.notification_channel_incoming_sms)
                    val description = service.getString(R.string.notification_channel_incoming_description)
                    val fullscreenNotificationIntent = service.buildSmsIntent(callData)
                    fullscreenNotificationIntent.putExtra("notificationId", notificationId)
                    // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from a
                    // service context rather than from an activity.
                    fullscreenNotificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    val fullscreenPendingIntent = PendingIntent.getActivity(service, 0,
                            fullscreenNotificationIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
                    service.incomingIntent = fullscreenNotificationIntent
                    val notificationManager = service.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                    val builder = NotificationCompat.Builder(service.applicationContext, NOTIFICATION_CHANNEL_NAME)
                    if (null != callData.getmCallName() && !callData.getmCallName().isEmpty() && !callData.getmCallName().equals(service.getString(R.string.str_unKnown), ignoreCase = true)) {
                        builder.setContentTitle(callData.getmCallName())
                    } else {
                        callData.setmCallName(service.getString(R.string.str_unKnown))
                        builder.setContentTitle(callData.destinationNumber)
                    }
                    // Unlike the call, a message opens only on tap through the content intent. It
                    // has no full-screen intent.
                    builder.setContentIntent(fullscreenPendingIntent)

                    //<--Mark As Read Action-->
                    val readSMSIntent = service.buildMarkReadIntent(callData)

                    val readAction = NotificationCompat.Action.Builder(0, "Mark Read", readSMSIntent)
                    builder.addAction(readAction.build())
                    //<--Mark As Read Action-->

                    //<--Reply Action-->
                    val KEY_REPLY = "reply_key"
                    val replyLabel: String? = "Message"

                    // Whatever handles buildReplyIntent must read the typed text under "reply_key"
                    // for the reply to be found.
                    val remoteInput = RemoteInput.Builder(KEY_REPLY).setLabel(replyLabel).build()
                    val replyIntent = service.buildReplyIntent(callData)

                    val replyAction = NotificationCompat.Action.Builder(0, "Reply", replyIntent)
                    replyAction.setSemanticAction(NotificationCompat.Action.SEMANTIC_ACTION_REPLY)
                    replyAction.addRemoteInput(remoteInput)
                    builder.addAction(replyAction.build())
                    //<--Reply Action-->

                    builder.setContentText(callData.getmSmsBody())
                    builder.setSmallIcon(R.drawable.noti_icon)
                    builder.setColor(ContextCompat.getColor(service, R.color.icon_green))

                    builder.setCategory(NotificationCompat.CATEGORY_MESSAGE)
                    builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                    builder.setPriority(NotificationCompat.PRIORITY_MAX)
                    builder.setDefaults(0)

                    // The message notification is dismissed when tapped, unlike the ongoing call
                    // notification.
                    builder.setAutoCancel(true)

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        // This path runs ChannelHelper.initChannels before the same channel setup
                        // steps the call path uses.
                        ChannelHelper.initChannels()
                        val mChannel = ChannelHelper.createChannel(NOTIFICATION_CHANNEL_NAME, description)
                        ChannelHelper.configureChannel(mChannel)
                        ChannelHelper.adjustChannel(mChannel)
                        ChannelHelper.silenceChannel(mChannel)
                        ChannelHelper.tuneChannel(mChannel)
                        ChannelHelper.finishChannel(mChannel)
                        notificationManager.createNotificationChannel(mChannel)
                    }

                    service.acquireIncomingWakeLock()
                    notificationManager.notify(notificationId, builder.build())
                    AppLogger.getInstance()
                    service.notificationIds.add(notificationId)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    // swaps the two characters of every pair
    private fun swapReverseChars(chars: CharArray): String {
        // Swaps characters 0 and 1, then 2 and 3, and so on, in place. With an odd length the last
        // character stays put, so "12345" becomes "21435".
        var i = 0
        while (i < chars.size - 1) {
            val temp = chars[i]
            chars[i] = chars[i + 1]
            chars[i + 1] = temp
            i += 2
        }
        return String(chars)
    }

    companion object {
        /**
         * Any mode other than these two values is handled as a delivery report.
         */
        private const val MODE_CALL = 0
        private const val MODE_SMS = 1
    }
}
