package app.blocking

import app.analytics.AppLogger
import app.network.ApiService
import app.network.RetrofitProvider
import app.task2.TaskRunnable
import com.galsavik.jse.mobile.ui.activity.ContactShareActivity
import model.Contact
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Sends the contacts picked in the share screen to the chosen set-top box: each contact becomes a
 * vCard 3.0 (ContactShareActivity.buildVCard; contacts without a number are left out), and all of
 * them go in one multipart POST to the box's /api/upload, through the app's HTTPS client. On
 * success the screen shows the "shared" message and closes. Runs where it is built (a worker).
 */
class ContactUploadRoutine(val activity: ContactShareActivity) {
    init {
        val host = activity.serverInfo?.host
        val cards = activity.contactsToShare.mapNotNull { activity.buildVCard(it as Contact) }
        if (host == null || cards.isEmpty()) {
            AppLogger.getInstance().log("ContactUploadRoutine: nothing to send to $host")
        } else {
            val body = MultipartBody.Builder().setType(MultipartBody.FORM)
            cards.forEachIndexed { i, card ->
                body.addFormDataPart("file", "contact_${i + 1}.vcf", card.toRequestBody("text/vcard".toMediaType()))
            }
            val baseUrl = if (host.contains(':')) "https://[$host]:7443/" else "https://$host:7443/"
            try {
                val api = RetrofitProvider.getRetrofit()!!.newBuilder().baseUrl(baseUrl).build().create(ApiService::class.java)
                val response = api.uploadFile(body.build()).execute()
                AppLogger.getInstance().log("ContactUploadRoutine: ${cards.size} vCards, answer ${response.code()}")
                if (response.isSuccessful) {
                    activity.runOnUiThread(TaskRunnable(activity, 16))
                }
            } catch (e: Exception) {
                AppLogger.getInstance().log("ContactUploadRoutine: $e")
            }
        }
    }
}
