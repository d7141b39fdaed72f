/*
 * Blocks, unblocks or refreshes the set of numbers selected on a contact detail screen, acting as
 * both the starting action and the Retrofit callback. `runAction` calls `collectNumbers()` on the
 * activity, then reads `normalizedNumbers`, `normalizedNumber` and `numbersText`. It sends either
 * a block request handled by a mode 1 callback or an unblock request handled by a mode 2 callback.
 * Mode 0 in `onResponse` replaces the blocked list in preferences with the server's list and
 * refreshes the number list. Modes 1 and 2 update the `MultiRoleHolder` list, copy it into
 * `activity.blockedNumbers`, compare it with the selected numbers, call `resetNumbers()` and
 * dismiss the popup.
 */
package app.blocking

import android.content.SharedPreferences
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
 * Refreshes the blocked list (mode 0), blocks (mode 1) or unblocks (other modes) the
 * activity's selected numbers.
 */
class ContactBulkBlockCallback(
    val activity: ContactDetailActivity,
    val mode: Int
) : Callback<String>, ActionListener {

    /**
     * Mode 0 only refreshes the number list. Modes 1 and 2 dismiss the popup, show the matching
     * failure toast and call `resetNumbers()`.
     */
    override fun onFailure(call: Call<String>, t: Throwable) {
        when (this.mode) {
            0 -> {
                val adapter = this.activity.bindingContactDetail.numberRecycler.adapter
                if (adapter != null) {
                    adapter.notifyDataSetChanged()
                }
                AppLogger.getInstance()
                t.message
            }
            1 -> {
                this.activity.progressPopup.dismiss()
                AppLogger.getInstance()
                t.message
                Toast.makeText(this.activity.applicationContext, R.string.block_failure, Toast.LENGTH_SHORT).show()
                this.activity.resetNumbers()
            }
            else -> {
                this.activity.progressPopup.dismiss()
                AppLogger.getInstance()
                t.message
                Toast.makeText(this.activity.applicationContext, R.string.unblock_failure, Toast.LENGTH_SHORT).show()
                this.activity.resetNumbers()
            }
        }
    }

    override fun onIdle() {
    }

    /**
     * Mode 0 refreshes the list, mode 1 handles a block answer, and any other mode handles an
     * unblock answer.
     */
    override fun onResponse(call: Call<String>, response: Response<String>) {
        when (this.mode) {
            0 -> {
                // The body is used as is, not turned into text, so a null body skips parsing, but
                // the adapter is still refreshed below.
                val body = response.body()
                AppLogger.getInstance()
                this.activity.logTag
                if (body != null) {
                    val holder = MultiRoleHolder.getInstance()
                    AppLogger.getInstance()
                    try {
                        // The body is parsed before the stored set is cleared, so a body that is
                        // not valid JSON throws here and the old list is kept.
                        val json = JSONObject(body)
                        (holder.preferences as SharedPreferences).edit().putStringSet("blocked_contact", null).commit()
                        val length = json.length()
                        // The loop checks keys "Contact#1" up to "Contact#" plus the key count.
                        // For {"Contact#1":"555","Contact#2":"777"} the length is 2, so both
                        // numbers are added and the loop breaks at index 2. An empty object skips
                        // the loop and leaves the list cleared.
                        if (1 <= length) {
                            var index = 1
                            while (true) {
                                val key = "Contact#" + index
                                if (json.has(key)) {
                                    val number = json.get(key).toString()
                                    MultiRoleHolder.getInstance().addBlockedContact(number)
                                }
                                if (index == length) {
                                    break
                                }
                                index++
                            }
                        }
                    } catch (e: JSONException) {
                        // A parse error is only printed, and the adapter below is refreshed either
                        // way.
                        e.printStackTrace()
                    }
                } else {
                    AppLogger.getInstance()
                }
                val adapter = this.activity.bindingContactDetail.numberRecycler.adapter
                if (adapter != null) {
                    adapter.notifyDataSetChanged()
                }
            }
            1 -> {
                val body = "${response.body()}"
                AppLogger.getInstance()
                this.activity.logTag
                // A null body becomes the text "null", and any body containing "null" or any body
                // that is not a JSON object is also treated as failure.
                if (body.contains("null") || !isJsonObject(body)) {
                    this.activity.resetNumbers()
                    AppLogger.getInstance()
                    Toast.makeText(this.activity.applicationContext, R.string.block_failure, Toast.LENGTH_SHORT).show()
                } else {
                    // The body already passed `isJsonObject`, so this second parse does not throw.
                    val json = JSONObject(body)
                    val length = json.length()
                    var index = 0
                    // The same key numbering is used as in mode 0, but the stored set is not
                    // cleared first, so the answer is merged into the existing list.
                    while (index < length) {
                        index++
                        val key = GeneralUtils.concatInt("Contact#", index)
                        if (json.has(key)) {
                            val number = json.get(key).toString()
                            MultiRoleHolder.getInstance().addBlockedContact(number)
                        }
                    }
                    val blocked = MultiRoleHolder.getInstance().getBlockedContacts()
                    this.activity.blockedNumbers = blocked
                    val numbers = this.activity.normalizedNumbers
                    try {
                        // If all selected numbers are now blocked, only the list is refreshed.
                        // Otherwise one selected number gives `block_failure`, and several give
                        // `multiple_block_failure`, even if some of them were blocked.
                        if (blocked.containsAll(numbers)) {
                            AppLogger.getInstance()
                            val adapter = this.activity.bindingContactDetail.numberRecycler.adapter
                            if (adapter != null) {
                                adapter.notifyDataSetChanged()
                            }
                        } else if (numbers.size == 1) {
                            val adapter = this.activity.bindingContactDetail.numberRecycler.adapter
                            if (adapter != null) {
                                adapter.notifyDataSetChanged()
                            }
                            AppLogger.getInstance()
                            Toast.makeText(this.activity.applicationContext, R.string.block_failure, Toast.LENGTH_SHORT).show()
                        } else {
                            val adapter = this.activity.bindingContactDetail.numberRecycler.adapter
                            if (adapter != null) {
                                adapter.notifyDataSetChanged()
                            }
                            AppLogger.getInstance()
                            Toast.makeText(this.activity.applicationContext, R.string.multiple_block_failure, Toast.LENGTH_SHORT).show()
                        }
                    } catch (e: Exception) {
                        // Any exception from the checks above falls back to looking for the
                        // combined `numbersText` in the list, showing the blocked icon if it is
                        // found and a failure toast if not.
                        e.toString()
                        if (this.activity.blockedNumbers.contains(this.activity.numbersText)) {
                            AppLogger.getInstance()
                            val blockedIcon = this.activity.bindingNumber.callTypeIcon as ImageView?
                            if (blockedIcon != null) {
                                blockedIcon.setVisibility(View.VISIBLE)
                            }
                        } else {
                            AppLogger.getInstance()
                            Toast.makeText(this.activity.applicationContext, R.string.block_failure, Toast.LENGTH_SHORT).show()
                        }
                    }
                    // The selection is reset on this path and on the failure path above, so the
                    // next action starts from a fresh `collectNumbers()`.
                    this.activity.resetNumbers()
                }
                // The popup is dismissed whether or not the block succeeded.
                this.activity.progressPopup.dismiss()
            }
            else -> {
                // The unblock answer is only checked for the text "null"; its other content is not
                // parsed or used.
                val body = "${response.body()}"
                AppLogger.getInstance()
                this.activity.logTag
                if (body.contains("null")) {
                    this.activity.resetNumbers()
                    AppLogger.getInstance()
                    Toast.makeText(this.activity.applicationContext, R.string.unblock_failure, Toast.LENGTH_SHORT).show()
                } else {
                    val numbers = this.activity.normalizedNumbers
                    val size = numbers.size
                    var index = 0
                    // Each selected number is removed from the local list, whatever numbers the
                    // server returned.
                    while (index < size) {
                        val number = numbers[index]
                        MultiRoleHolder.getInstance().removeBlockedContact(number)
                        index += 1
                    }
                    val blocked = MultiRoleHolder.getInstance().getBlockedContacts()
                    this.activity.blockedNumbers = blocked
                    try {
                        // A `true` here means every selected number is still blocked after
                        // removal. An empty selection also passes `containsAll` and, having no
                        // single number, reaches the `multiple_unblock_failure` toast.
                        if (blocked.containsAll(numbers)) {
                            if (numbers.size == 1) {
                                AppLogger.getInstance()
                                val adapter = this.activity.bindingContactDetail.numberRecycler.adapter
                                if (adapter != null) {
                                    adapter.notifyDataSetChanged()
                                }
                                Toast.makeText(this.activity.applicationContext, R.string.unblock_failure, Toast.LENGTH_SHORT)
                                        .show()
                            } else {
                                AppLogger.getInstance()
                                val adapter = this.activity.bindingContactDetail.numberRecycler.adapter
                                if (adapter != null) {
                                    adapter.notifyDataSetChanged()
                                }
                                Toast.makeText(this.activity.applicationContext, R.string.multiple_unblock_failure, Toast.LENGTH_SHORT)
                                        .show()
                            }
                        } else {
                            // At least one selected number was removed, which counts as success,
                            // so only the list is refreshed.
                            AppLogger.getInstance()
                            val adapter = this.activity.bindingContactDetail.numberRecycler.adapter
                            if (adapter != null) {
                                adapter.notifyDataSetChanged()
                            }
                        }
                    } catch (e: Exception) {
                        // The fallback checks the combined `numbersText`: if it is still blocked,
                        // an unblock failure is shown; otherwise the blocked icon is hidden.
                        e.toString()
                        if (this.activity.blockedNumbers.contains(this.activity.numbersText)) {
                            AppLogger.getInstance()
                            Toast.makeText(this.activity.applicationContext, R.string.unblock_failure, Toast.LENGTH_SHORT)
                                    .show()
                        } else {
                            AppLogger.getInstance()
                            val blockedIcon = this.activity.bindingNumber.callTypeIcon as ImageView?
                            if (blockedIcon != null) {
                                blockedIcon.setVisibility(View.GONE)
                            }
                        }
                    }
                    // The selection is cleared before the popup is dismissed, on both the success
                    // and the failure path.
                    this.activity.resetNumbers()
                }
                this.activity.progressPopup.dismiss()
            }
        }
    }

    /**
     * Mode 0 starts a block and any other mode starts an unblock. Each first re-collects the
     * selection, then needs it to pass the check below, or only a check-number toast is shown.
     */
    override fun runAction() {
        when (this.mode) {
            0 -> {
                this.activity.collectNumbers()
                AppLogger.getInstance()
                val numbers = this.activity.normalizedNumbers
                numbers.size
                // && binds tighter than ||. The request goes out when both texts are non-empty, or
                // when more than one number is selected. Otherwise the toast is shown instead.
                if (this.activity.normalizedNumber != "" && this.activity.numbersText != "" || numbers.size > 1) {
                    this.activity.progressPopup = AdLoadDetails(
                        WeakReference(this.activity),
                        this.activity.getString(R.string.progress_block_contact)
                    )
                    this.activity.progressPopup.show()
                    // The request carries the combined `numbersText`, not the single
                    // `normalizedNumber`, so several numbers go out in one call.
                    val macId = MultiRoleHolder.getInstance().getMacId()
                    val number = this.activity.numbersText
                    AppLogger.getInstance()
                    val call = RetrofitProvider.getRetrofit()!!.create(ApiService::class.java)
                        .blockContact(macId, "add", number)
                    if (call != null) {
                        // The answer is handled by mode 1, the bulk block branch.
                        call.enqueue(ContactBulkBlockCallback(this.activity, 1))
                    }
                } else {
                    Toast.makeText(this.activity, R.string.check_number, Toast.LENGTH_SHORT).show()
                }
            }
            else -> {
                this.activity.collectNumbers()
                AppLogger.getInstance()
                val numbers = this.activity.normalizedNumbers
                numbers.size
                if (this.activity.normalizedNumber != "" && this.activity.numbersText != "" || numbers.size > 1) {
                    this.activity.progressPopup = AdLoadDetails(
                        WeakReference(this.activity),
                        this.activity.getString(R.string.progress_unblock_contact)
                    )
                    this.activity.progressPopup.show()
                    // An unblock call that comes back null is not enqueued, so no callback runs
                    // for it.
                    val call = NetworkUtils.unblockContact(
                        MultiRoleHolder.getInstance().getMacId(),
                        this.activity.numbersText
                    )
                    if (call != null) {
                        // The answer is handled by mode 2, which takes the unblock branches in
                        // both callbacks.
                        call.enqueue(ContactBulkBlockCallback(this.activity, 2))
                    }
                } else {
                    Toast.makeText(this.activity, R.string.check_number, Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    /**
     * Returns `true` only when the text parses as a JSON object; the parsed object itself is
     * thrown away.
     */
    private fun isJsonObject(text: String): Boolean {
        return try {
            JSONObject(text)
            true
        } catch (e: JSONException) {
            false
        }
    }
}
