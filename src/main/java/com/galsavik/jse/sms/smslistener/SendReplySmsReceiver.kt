package com.galsavik.jse.sms.smslistener

import android.app.NotificationManager
import android.app.RemoteInput
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import androidx.work.c_2
import app.analytics.AppLogger
import app.juice.callback.SysResultHandler
import com.galsavik.jse.R
import com.vallelia.android.juiceinterface.JuiceInterface
import app.ads3.MultiRoleHolder
import app.sms.SmsStore
import model.SmsMessage2
import model.SmsRecord
import storage.NetworkUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class SendReplySmsReceiver : BroadcastReceiver() {
    lateinit var actionType: String
    lateinit var threadId: String
    lateinit var name: String
    lateinit var destinationNumber: String

    private val smsTracker = SysResultHandler()
    override fun onReceive(context: Context, intent: Intent) {
        try {
            AppLogger.getInstance().javaClass
            // A missing extra becomes the text "null" rather than an empty string, so it matches
            // neither action below.
            actionType = "${intent.getStringExtra("ACTION_TYPE")}"
            // When extras exist, "ActionType" overrides "ACTION_TYPE". threadId, name and
            // destinationNumber stay uninitialised otherwise, and reading them throws.
            if(intent.extras != null) {
                actionType = "${intent.extras!!.getString("ActionType")}"
                threadId = "${intent.extras!!.getString("threadId")}"
                name = "${intent.extras!!.getString("name")}"
                destinationNumber = "${intent.extras!!.getString("phoneNumber")}"
            }

            if(actionType.isNotEmpty()){
                if (actionType == "action_reply") {
                    // This is null unless the intent came from a notification's inline reply.
                    val resultBundle = RemoteInput.getResultsFromIntent(intent)
                    if (resultBundle != null) {
                        // An absent "reply_key" entry is sent as the text "null".
                        val responseText = "${resultBundle.getCharSequence("reply_key")}"
                        val notification = NotificationCompat.Builder(context, "2131952134")
                            .setSmallIcon(R.drawable.ic_compose_sms)
                            .setContentText("Your reply is received: $responseText")
                            .build()

                        val notificationManager =
                            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

                        notificationManager.cancel(c_2.p)
                        // cancelAll removes every notification this app has posted, not only the
                        // incoming-message one.
                        notificationManager.cancelAll()
                        sendSms(context, destinationNumber, responseText)


                    }



                    // Returns even when there was no reply text, so a reply intent never reaches
                    // the mark-read branch.
                    return
                }
            }
            if(actionType.isNotEmpty()){
                if (actionType == "action_mark_read") {
                    val notificationManager =
                        context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

                    notificationManager.cancel(c_2.p)
                    val threadIds = arrayListOf<Long>()
                    // An absent or non-numeric threadId throws here and is caught below, after the
                    // notification is already cancelled.
                    threadIds.add(threadId.toLong())
                    GlobalScope.launch(Dispatchers.IO) {
                        SmsStore.getInstance(context).markAsRead(threadIds)
                    }

                }
            }


        }catch (e:Exception){
            // Every failure is swallowed, so onReceive always returns normally.
            e.printStackTrace()
        }
    }



    fun sendSms(context: Context, destNum: String, bodyText: String) {
        try {
            // One timestamp is shared by the stored record, the UI message and the send call.
            val dateSend = System.currentTimeMillis()
            val smsRec = SmsRecord()
            smsRec.address = destNum
            smsRec.body = bodyText
            smsRec.read = true
            smsRec.type = 0
            smsRec.date = dateSend

            val smsUiMsg = SmsMessage2()
            smsUiMsg.body = bodyText
            smsUiMsg.address = destNum
            smsUiMsg.type = 4
            smsUiMsg.date = dateSend
            smsUiMsg.dateSent = dateSend
            smsUiMsg.status = -1

            // Keep the last ten digits and prefix the country code
            val lastTenDigits = destNum.substring(
                Math.max(
                    destNum.length - 10,
                    0
                )
            )
            // Example: "01234567890" keeps "1234567890" and becomes "+911234567890". Length counts
            // characters, not digits, and a number shorter than ten is kept whole because the
            // start index is clamped at 0.
            val normalizedNumber =
                NetworkUtils.normalizeNumber("+91$lastTenDigits", bodyText).result
            val smsData = MultiRoleHolder.getInstance()
            val handleRaw = smsData.getHandle()

            AppLogger.getInstance().javaClass
            smsTracker.javaClass
            AppLogger.getInstance().javaClass

                val status = JuiceInterface.getInstance().JuiceSendSms(handleRaw, dateSend, normalizedNumber)
                // The reply joins its conversation, as sent once the engine took it.
                smsRec.threadId = threadId.toLongOrNull() ?: 0L
                smsUiMsg.threadId = smsRec.threadId
                smsUiMsg.sessionId = dateSend
                smsUiMsg.status = if (status == 0) 3 else 0
                val store = SmsStore.getInstance(context)
                GlobalScope.launch(Dispatchers.IO) {
                    store.saveConversation(smsRec)
                    store.insertMessage(smsUiMsg)
                }

            }catch (e:Exception){
            e.printStackTrace()
        }
    }

}
