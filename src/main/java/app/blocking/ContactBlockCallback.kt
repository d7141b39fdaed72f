/*
 * Blocks or unblocks one selected phone number from a contact detail screen. Each instance acts
 * both as the action that starts the request and as the Retrofit callback that handles the answer.
 * `runAction` checks the activity's `selectedNumber`, stores and shows a progress popup on the
 * activity, and enqueues a call whose callback is a new instance with the matching mode. That mode
 * then picks the branch in `onResponse` or `onFailure`. The callbacks update the blocked-contact
 * list held by `MultiRoleHolder`, copy it into `activity.blockedNumbers`, set the call-type icon
 * or show a toast, and dismiss the popup that `runAction` stored.
 */
package app.blocking

import android.view.View
import android.widget.ImageView
import android.widget.Toast
import com.galsavik.jse.R
import com.galsavik.jse.mobile.ui.activity.ContactDetailActivity
import storage.NetworkUtils
import app.network.ApiService
import app.network.RetrofitProvider
import app.analytics.AppLogger
import org.json.JSONException
import org.json.JSONObject
import app.loading.AdLoadDetails
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import app.util.GeneralUtils
import y4.ActionListener
import app.ads3.MultiRoleHolder
import java.lang.ref.WeakReference

/**
 * Unblocks (mode 0) or blocks (any other mode) the activity's pending number and shows the result.
 */
class ContactBlockCallback(
    val activity: ContactDetailActivity,
    val runnerView: View,
    val mode: Int
) : Callback<String>, ActionListener {

    /**
     * A network or conversion failure leaves the stored list and the icon unchanged; mode 0
     * reports an unblock failure and any other mode reports a block failure.
     */
    override fun onFailure(call: Call<String>, t: Throwable) {
        when (this.mode) {
            0 -> {
                this.activity.progressPopup.dismiss()
                AppLogger.getInstance()
                t.message
                Toast.makeText(this.runnerView.context as ContactDetailActivity, R.string.unblock_failure, Toast.LENGTH_SHORT).show()
            }
            else -> {
                this.activity.progressPopup.dismiss()
                AppLogger.getInstance()
                t.message
                Toast.makeText(this.runnerView.context as ContactDetailActivity, R.string.block_failure, Toast.LENGTH_SHORT).show()
            }
        }
    }

    override fun onIdle() {
    }

    /**
     * Mode 0 handles an unblock answer and any other mode handles a block answer; every branch
     * ends by dismissing the progress popup.
     */
    override fun onResponse(call: Call<String>, response: Response<String>) {
        when (this.mode) {
            0 -> {
                "${response.body()}"
                AppLogger.getInstance()
                this.activity.logTag
                // The local list is changed without reading the response body, so the unblock
                // counts as done whenever the number is removed locally.
                MultiRoleHolder.getInstance().removeBlockedContact(this.activity.selectedNumber)
                // Re-reading the list after the removal keeps the activity's copy equal to the
                // stored one, so the check below sees the result of the removal.
                this.activity.blockedNumbers = MultiRoleHolder.getInstance().getBlockedContacts()
                AppLogger.getInstance()
                this.activity.blockedNumbers.toString()
                // If the number is still in the list after removal, the unblock is reported as
                // failed; otherwise the blocked marker icon is hidden.
                if (this.activity.blockedNumbers.contains(this.activity.selectedNumber)) {
                    AppLogger.getInstance()
                    Toast.makeText(this.runnerView.context as ContactDetailActivity, R.string.unblock_failure, Toast.LENGTH_SHORT).show()
                } else {
                    AppLogger.getInstance()
                    // When the binding has no call-type icon, nothing is hidden, but the popup is
                    // still dismissed below.
                    val blockedIcon = this.activity.bindingNumber.callTypeIcon as ImageView?
                    if (blockedIcon != null) {
                        blockedIcon.setVisibility(View.GONE)
                    }
                }
                this.activity.progressPopup.dismiss()
            }
            else -> {
                // A null body becomes the text "null". JSONObject then throws JSONException, which
                // is caught below and reported as a block failure.
                val body = "${response.body()}"
                AppLogger.getInstance()
                this.activity.logTag
                // A body that is not a JSON object returns early after dismissing the popup, so
                // the stored list is left untouched.
                val json = try {
                    JSONObject(body)
                } catch (e: JSONException) {
                    this.activity.progressPopup.dismiss()
                    Toast.makeText(this.runnerView.context as ContactDetailActivity, R.string.block_failure, Toast.LENGTH_SHORT).show()
                    return
                }
                val length = json.length()
                var index = 0
                // The index is raised before the key is built, so it runs from 1 to the object's
                // key count inclusive; for an object with two keys, indexes 1 and 2 are checked.
                while (index < length) {
                    index++
                    val key = GeneralUtils.concatInt("Contact#", index)
                    if (json.has(key)) {
                        val number = json.get(key).toString()
                        // Every number listed in the answer is added, not only the selected one,
                        // so the response fills in the local list as a whole.
                        MultiRoleHolder.getInstance().addBlockedContact(number)
                    }
                }
                this.activity.blockedNumbers = MultiRoleHolder.getInstance().getBlockedContacts()
                AppLogger.getInstance()
                this.activity.blockedNumbers.toString()
                // Success is judged only by whether the selected number is now in the list; if it
                // is, the blocked marker icon is made visible.
                if (this.activity.blockedNumbers.contains(this.activity.selectedNumber)) {
                    AppLogger.getInstance()
                    val blockedIcon = this.activity.bindingNumber.callTypeIcon as ImageView?
                    if (blockedIcon != null) {
                        blockedIcon.setVisibility(View.VISIBLE)
                    }
                } else {
                    AppLogger.getInstance()
                    Toast.makeText(this.runnerView.context as ContactDetailActivity, R.string.block_failure, Toast.LENGTH_SHORT).show()
                }
                this.activity.progressPopup.dismiss()
            }
        }
    }

    /**
     * An empty `selectedNumber` gives a check-number toast, and no popup or request is started.
     */
    override fun runAction() {
        when (this.mode) {
            0 -> {
                if (this.activity.selectedNumber == "") {
                    Toast.makeText(this.runnerView.context as ContactDetailActivity, R.string.check_number, Toast.LENGTH_SHORT).show()
                } else {
                    this.activity.progressPopup = AdLoadDetails(
                        WeakReference(this.runnerView.context as ContactDetailActivity),
                        this.activity.getString(R.string.progress_unblock)
                    )
                    this.activity.progressPopup.show()
                    // When `unblockContact` returns null, nothing is enqueued and no callback will
                    // run.
                    val call = NetworkUtils.unblockContact(
                        MultiRoleHolder.getInstance().getMacId(),
                        this.activity.selectedNumber
                    )
                    if (call != null) {
                        // The new callback is fixed to mode 0, so the answer goes through the
                        // unblock branches.
                        call.enqueue(ContactBlockCallback(this.activity, this.runnerView, 0))
                    }
                }
            }
            else -> {
                if (this.activity.selectedNumber == "") {
                    Toast.makeText(this.runnerView.context as ContactDetailActivity, R.string.check_number, Toast.LENGTH_SHORT).show()
                } else {
                    this.activity.progressPopup = AdLoadDetails(
                        WeakReference(this.runnerView.context as ContactDetailActivity),
                        this.activity.getString(R.string.progress_block)
                    )
                    this.activity.progressPopup.show()
                    val macId = MultiRoleHolder.getInstance().getMacId()
                    val number = this.activity.selectedNumber
                    AppLogger.getInstance()
                    // The block request passes the MAC id, the action text "add" and the selected
                    // number.
                    val call = RetrofitProvider.getRetrofit()!!.create(ApiService::class.java)
                        .blockContact(macId, "add", number)
                    if (call != null) {
                        // The callback always gets mode 1, so any non-zero mode of this instance
                        // is answered by the block branches.
                        call.enqueue(ContactBlockCallback(this.activity, this.runnerView, 1))
                    }
                }
            }
        }
    }
}
