/*
 * Handles long presses with a kind fixed at construction, which also decides what host and arg
 * must be. Kind 0 takes a ContactDetailActivity and the number's container view, and offers to
 * block or unblock the number shown. Kind 1 takes a MessageListAdapter and a view holder, and
 * toggles one message in the selection. Any other kind takes an SmsMessageAdapter and a view
 * holder, and leaves the toggle to toggleSelection. Every kind returns true, so the long press is
 * always consumed.
 */
package app.blocking

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.contacts.RxCallbacks
import app.contacts3.MessageListAdapter
import app.contacts3.SmsMessageAdapter
import com.galsavik.jse.R
import com.galsavik.jse.mobile.ui.activity.ContactDetailActivity
import model.SmsRecord
import storage.NetworkUtils
import ui.messages.MessageListFragment
import app.AlertDialogBuilder

class LongClickHandler(
    val host: Any,
    val arg: Any,
    val kind: Int,
) : View.OnLongClickListener {

    override fun onLongClick(view: View): Boolean {
        when (kind) {
            0 -> {
                val activity = host as ContactDetailActivity
                val containerView = arg as View
                // selectedNumber is set raw, then replaced by the normalized form. The
                // blockedNumbers check uses the normalized value, so entries there must be
                // normalized the same way.
                var number = activity.bindingNumber.callType.getText().toString()
                activity.selectedNumber = number
                number = NetworkUtils.normalizeNumber(number)
                activity.selectedNumber = number
                // When RxCallbacks.isJfvVersionSupported() is false no dialog appears, yet the
                // press is still consumed.
                if (RxCallbacks.isJfvVersionSupported()) {
                    // Whether the normalized number is in blockedNumbers picks the dialog: a
                    // blocked number gets the unblock dialog with ContactBlockCallback kind 0, and
                    // any other number gets the block dialog with kind 1.
                    if (activity.blockedNumbers.contains(activity.selectedNumber)) {
                        val context = containerView.getContext() as ContactDetailActivity
                        val alertDialogBuilder = AlertDialogBuilder(context)
                        alertDialogBuilder.setUnblockStyle() // unblock variant
                        val title = activity.getString(R.string.unblock_number_title)
                        val message = activity.getString(R.string.unblock_number_text)
                        // The dialog shows the raw text from the view, not the normalized number
                        // used for the check.
                        val numberText = activity.bindingNumber.callType.getText().toString()
                        alertDialogBuilder.setTitleMessageAndNumber(title, message, numberText)
                        val negativeButtonText = activity.getString(R.string.cancel_button)
                        val positiveButtonText = activity.getString(R.string.unblock)
                        alertDialogBuilder.setButtonTexts(negativeButtonText, positiveButtonText)
                        alertDialogBuilder.listener = ContactBlockCallback(activity, containerView, 0)
                        alertDialogBuilder.showDialog(activity)
                    } else {
                        val context = containerView.getContext() as ContactDetailActivity
                        val alertDialogBuilder = AlertDialogBuilder(context)
                        alertDialogBuilder.setBlockStyle() // block variant
                        val title = activity.getString(R.string.block_number_title)
                        val message = activity.getString(R.string.block_number_text)
                        val numberText = activity.bindingNumber.callType.getText().toString()
                        alertDialogBuilder.setTitleMessageAndNumber(title, message, numberText)
                        val negativeButtonText = activity.getString(R.string.cancel_button)
                        val positiveButtonText = activity.getString(R.string.block)
                        alertDialogBuilder.setButtonTexts(negativeButtonText, positiveButtonText)
                        alertDialogBuilder.listener = ContactBlockCallback(activity, containerView, 1)
                        alertDialogBuilder.showDialog(activity)
                    }
                }
                return true
            }
            1 -> {
                val adapter = host as MessageListAdapter
                val viewHolder = arg as RecyclerView.ViewHolder
                val adapterPosition = viewHolder.adapterPosition
                // adapterPosition is -1 when the holder has no bound position, so this range check
                // skips such presses as well as positions past the end of the list.
                if (adapterPosition >= 0 && adapterPosition < adapter.messages.size) {
                    val entity = adapter.messages.get(adapterPosition) as SmsRecord
                    // Each long press flips the message: pressing an unselected one adds it and
                    // sets isSelected, and pressing it again removes it and clears the flag.
                    if (!adapter.selectedMessages.contains(entity)) {
                        adapter.selectedMessages.add(entity)
                        entity.isSelected = true
                    } else {
                        adapter.selectedMessages.remove(entity)
                        entity.isSelected = false
                    }
                    // Selection mode follows the set: the first selected message turns it on, and
                    // removing the last one, with the size going from 1 to 0, turns it off.
                    val boolean = adapter.selectedMessages.isNotEmpty()
                    adapter.hasSelection = boolean
                    (adapter.listener as MessageListFragment).setSelectionMode(boolean)
                    adapter.updateSelection()
                }
                return true
            }
            else -> {
                val adapter = host as SmsMessageAdapter
                val viewHolder = arg as RecyclerView.ViewHolder
                val adapterPosition = viewHolder.adapterPosition
                // The position goes to toggleSelection unchanged, with no range check at this
                // point.
                adapter.toggleSelection(adapterPosition)
                return true
            }
        }
    }
}
