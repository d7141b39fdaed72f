package app.calllog2

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import app.ads3.MultiRoleHolder
import app.binding.ChatListItemBinding
import app.contacts3.MessageListAdapter
import app.settings.ContactsFragment
import com.galsavik.jse.sms.activity.SMSActivity

/**
 * Click listener shared by several screens; kind tells what target and the two arguments are.
 * Kind 2: the OK button of the device-name dialog of the contacts tab (target the name field, arg1
 * the dialog, arg2 the fragment): a non-empty name is stored, the dialog closes and the profile
 * header shows the name.
 * Kind 3: a conversation row of the Messages tab (target MessageListAdapter, arg1 its row holder,
 * arg2 the row binding): while conversations are selected the tap selects or deselects the row,
 * otherwise the conversation opens in SMSActivity.
 */
class ClickListener(val target: Any, val kind: Int, val arg1: Any?, val arg2: Any?) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            2 -> {
                val name = (target as EditText).text.toString().trim()
                // An empty name stores nothing and leaves the dialog open.
                if (name.isNotEmpty()) {
                    MultiRoleHolder.getInstance().setMobileDeviceName(name)
                    (arg1 as Dialog).dismiss()
                    (arg2 as ContactsFragment).updateProfileHeader()
                }
            }
            3 -> {
                val adapter = target as MessageListAdapter
                val holder = arg1 as ItemViewHolder
                val binding = arg2 as ChatListItemBinding
                val position = holder.adapterPosition
                if (position < 0 || position >= adapter.messages.size) return
                val record = adapter.messages[position]
                if (adapter.hasSelection) {
                    if (adapter.selectedMessages.contains(record)) {
                        adapter.selectedMessages.remove(record)
                        record.selected = false
                    } else {
                        adapter.selectedMessages.add(record)
                        record.selected = true
                    }
                    adapter.updateSelection()
                } else {
                    val bundle = Bundle()
                    // The row's title is the contact's name, or the number when there is none.
                    val title = binding.title.text.toString()
                    bundle.putString("name", if (title == record.address) "" else title)
                    bundle.putString("phoneNumber", record.address)
                    bundle.putString("threadId", "" + record.threadId)
                    val intent = Intent(view.context, SMSActivity::class.java)
                    intent.putExtras(bundle)
                    view.context.startActivity(intent)
                }
            }
        }
    }
}
