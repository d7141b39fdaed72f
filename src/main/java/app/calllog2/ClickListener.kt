package app.calllog2

import android.content.Intent
import android.os.Bundle
import android.view.View
import app.binding.ChatListItemBinding
import app.contacts3.MessageListAdapter
import com.galsavik.jse.sms.activity.SMSActivity

/**
 * Click listener shared by several screens; kind tells what target and the two arguments are.
 * Kind 3: a conversation row of the Messages tab (target MessageListAdapter, arg1 its row holder,
 * arg2 the row binding): while conversations are selected the tap selects or deselects the row,
 * otherwise the conversation opens in SMSActivity.
 */
class ClickListener(val target: Any, val kind: Int, val arg1: Any, val arg2: Any) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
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
