package app.calllog2

import android.content.Intent
import android.os.Bundle
import android.view.View
import app.analytics.EventTracker
import app.binding.CallLogItemBinding
import com.galsavik.jse.data.model.CallLogContact
import com.galsavik.jse.mobile.ui.activity.ContactDetailActivity
import com.galsavik.jse.sms.activity.SMSActivity
import d5.ThreadIdResolver
import entity.CallLogEntry

/**
 * Click on a recents row's photo (kind 0), SMS button (kind 1) or detail arrow (kind 2). The row's
 * tag is its call; the name view's tag is the contact found for its number, if any.
 * Kinds 0 and 2 open the detail screen: of the contact, or of the number when it has none (or of
 * the conference). Kind 1 opens the SMS conversation with the number.
 */
class CallLogClickListener(val holder: CallLogViewHolder2, val binding: CallLogItemBinding, val kind: Int) :
    View.OnClickListener {
    override fun onClick(view: View) {
        val context = holder.root.context
        val entry = holder.root.tag as CallLogEntry
        val contact = binding.name.tag as? CallLogContact
        when (kind) {
            1 -> {
                val number = entry.number ?: return
                EventTracker.getInstance().logSmsEvent(context, "clog")
                val bundle = Bundle()
                bundle.putString("name", contact?.name ?: "")
                bundle.putString("phoneNumber", number)
                bundle.putString("threadId", "" + ThreadIdResolver.resolve(context, number))
                val intent = Intent(context, SMSActivity::class.java)
                intent.putExtras(bundle)
                context.startActivity(intent)
            }
            else -> {
                val intent = Intent(context, ContactDetailActivity::class.java)
                intent.putExtra("number", entry.number)
                intent.putExtra("isConference", entry.isConference)
                // The detail screen renders a conference, like an unknown number, from the extras.
                if (!entry.isConference && contact?.contactId != null) {
                    intent.putExtra("contactId", contact.contactId)
                } else {
                    intent.putExtra("isUnknown", true)
                }
                context.startActivity(intent)
            }
        }
    }
}
