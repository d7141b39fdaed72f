/*
 * Reads the data object in the item view's tag at click time and casts the view's context to the
 * activity that case expects. Type 0 opens contact details for a DialerResult, type 1 copies its
 * number into the dialpad, type 2 opens details for a Contact, and type 3 asks to remove a call
 * participant. Types 4 and 5 start an outgoing call, differing only in the value passed to
 * startOutgoingCall, and any other value shows a whitelist removal dialog. A tag or context of the
 * wrong type throws ClassCastException, except in types 0 and 1, which ignore tags that are not
 * DialerResult.
 */
package app.calllog2

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.os.Handler
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.w_2
import androidx.work.CallHelper
import app.AlertDialogBuilder
import app.blocking.ActivityCallback
import app.blocking.DialerRunnable
import contacts.ContactInfo
import model.Contact
import model.PhoneNumber
import app.settings.DialogClickListener
import garvetec.RemoveParticipantListener
import com.galsavik.jse.R
import com.galsavik.jse.data.model.DialerResult
import com.galsavik.jse.mobile.ui.activity.ContactDetailActivity
import com.galsavik.jse.mobile.ui.activity.DialerActivity
import com.galsavik.jse.mobile.ui.activity.SettingsScreenActivity
import com.galsavik.jse.ui.view.calling.OutgoingCallingActivity

// Shared click handler; type picks the behaviour for the item view it is attached to.
class ItemClickListener(private val itemView: View?, private val type: Int) :
    View.OnClickListener {
    override fun onClick(view: View?) {
        when (type) {
            0 -> {
                // A known contact is opened by contactId; otherwise the screen gets only the
                // number plus isUnknown, matching the reset done by ContactInfoObserver when no
                // name was found.
                val data = itemView!!.tag
                if (data is DialerResult) {
                    if (data.isContact && data.contactId != null) {
                        val intent = Intent(
                            itemView.context,
                            ContactDetailActivity::class.java
                        )
                        intent.putExtra("number", data.number)
                        intent.putExtra("contactId", data.contactId)
                        itemView.context.startActivity(intent)
                    } else {
                        val intent = Intent(
                            itemView.context,
                            ContactDetailActivity::class.java
                        )
                        intent.putExtra("number", data.number)
                        intent.putExtra("isUnknown", true)
                        itemView.context.startActivity(intent)
                    }
                }
            }
            1 -> {
                val dialerResult = itemView!!.tag
                // The dialpad gets the number first; DialerRunnable with 1 is posted 50 ms later
                // on the current thread's looper, so it runs after this click returns.
                if (dialerResult != null && dialerResult is DialerResult) {
                    val activity = itemView.context as DialerActivity
                    val number = dialerResult.number
                    activity.mDialpadFragment.setNumber(number)
                    Handler().postDelayed(DialerRunnable(activity, 1), 50L)
                }
            }
            2 -> {
                // The tag must be a Contact, and only its contactId is passed to the detail
                // screen.
                val contact = itemView!!.tag as Contact
                val intent = Intent(
                    itemView.context,
                    ContactDetailActivity::class.java
                )
                intent.putExtra("contactId", contact.contactId)
                itemView.context.startActivity(intent)
            }
            3 -> {
                val contactInfo = itemView!!.tag as ContactInfo
                val activity = itemView.context as OutgoingCallingActivity
                val participantName = contactInfo.displayName
                // The positive button hands callId and participantId to RemoveParticipantListener;
                // the negative one uses DialogClickListener(7).
                val dialog = AlertDialog.Builder(activity, 4).create()
                dialog.setTitle(activity.getString(R.string.remove_participant))
                dialog.setMessage(
                    activity.getString(R.string.desc_remove) + " " + participantName
                            + activity.getString(R.string.frm_call)
                )
                dialog.setButton(
                    DialogInterface.BUTTON_POSITIVE,
                    activity.getString(R.string.remove_button),
                    RemoveParticipantListener(activity, contactInfo.callId, contactInfo.participantId)
                )
                dialog.setButton(
                    DialogInterface.BUTTON_NEGATIVE,
                    activity.getString(R.string.cancel_button),
                    DialogClickListener(7)
                )
                dialog.show()
                // Colors are applied after show() because AlertDialog creates its buttons only
                // when shown; getButton returns null before that.
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.RED)
                dialog.getButton(DialogInterface.BUTTON_NEGATIVE)
                    .setTextColor(activity.resources.getColor(R.color.black, null))
            }
            4 -> {
                val phoneNumber = itemView!!.tag as PhoneNumber
                // numberTo!! throws if the tagged PhoneNumber has no number.
                val numberTo = phoneNumber.phoneNumber!!
                val phoneUtil = w_2.l()
                val networkCountryIso = phoneUtil.o()
                // The call starts only when CallHelper.canStartCallTo returns true for numberTo and phoneUtil.o();
                // otherwise the click does nothing.
                val canCall = CallHelper.canStartCallTo(numberTo, networkCountryIso)
                if (canCall) {
                    ContactDetailActivity.startOutgoingCall(
                        itemView.context as ContactDetailActivity,
                        numberTo,
                        1
                    )
                }
            }
            5 -> {
                // Same flow as type 4, except startOutgoingCall receives 2 instead of 1.
                val phoneNumber1 = itemView!!.tag as PhoneNumber
                val numberTo1 = phoneNumber1.phoneNumber!!
                val phoneUtil1 = w_2.l()
                val canCall1 = CallHelper.canStartCallTo(
                    numberTo1,
                    phoneUtil1.o()
                )
                if (canCall1) {
                    ContactDetailActivity.startOutgoingCall(
                        itemView.context as ContactDetailActivity,
                        numberTo1,
                        2
                    )
                }
            }
            else -> {
                // Reached for every type outside 0 to 5; the context must be a
                // SettingsScreenActivity, and what the remove button does is left to
                // ActivityCallback(activity, 1).
                val activity = itemView!!.context as SettingsScreenActivity
                val dialogBuilder = AlertDialogBuilder(activity)
                dialogBuilder.setTitleAndMessage(
                    activity.getString(R.string.remove_whitelist),
                    activity.getString(R.string.remove_whitelist_msg)
                )
                dialogBuilder.setButtonTexts(
                    activity.getString(R.string.remove_button),
                    activity.getString(R.string.cancel_button)
                )
                dialogBuilder.setButtonColor(R.color.green_color)
                dialogBuilder.listener = ActivityCallback(activity, 1)
                dialogBuilder.show(activity)
            }
        }
    }
}
