/*
 * Fills SMS conversation rows with a selection background, title, snippet, relative date label,
 * unread badge and initials placeholder. Selection is held both in each SmsRecord's selected flag
 * and in selectedMessages. clearSelection resets both, while updateSelection derives hasSelection
 * from the list, so callers must change the list first. The listener is cast to
 * MessageListFragment in both methods and when a selected row binds, so any other listener type
 * fails at the cast. Every selection change redraws all rows.
 */
package app.contacts3

import android.content.Context
import android.provider.ContactsContract
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.work.c_2
import app.binding.ChatListItemBinding
import app.blocking.LongClickHandler
import app.calllog2.ClickListener
import app.calllog2.ItemViewHolder
import app.util2.AppUtils
import com.galsavik.jse.R
import com.galsavik.jse.mobile.ui.activity.MainActivity
import fcap.ContextHolder
import model.SmsRecord
import storage.isSameDay
import ui.messages.MessageListFragment
import java.text.Format
import java.util.Calendar

class MessageListAdapter(
    context: FragmentActivity,
    val listener: MessageActionListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val messages = ArrayList<SmsRecord>()
    val selectedMessages = ArrayList<SmsRecord>()
    private val dateFormatter: ContextHolder = ContextHolder(context, 9)
    private val context: Context = context;
    /**
     * While false, every row is drawn grey even if its message is flagged selected.
     */
    var hasSelection: Boolean = false
    val callHelper = c_2()


    fun clearSelection() {
        for (message in messages) {
            message.selected = false
        }
        selectedMessages.clear()
        hasSelection = false

        (listener as MessageListFragment).setSelectionMode(false)
        listener.updateSelectionCount(0)

        notifyDataSetChanged()
    }

    /**
     * Example: with two entries in selectedMessages the fragment gets 2 and hasSelection becomes
     * true. With none it gets 0, and every row reverts to grey on the redraw.
     */
    fun updateSelection() {
        val selectedCount = selectedMessages.size
        this.hasSelection = selectedMessages.isNotEmpty()

        val frag = (listener as MessageListFragment)
        frag.updateSelectionCount(selectedCount)


        notifyDataSetChanged()
    }


    override fun getItemCount(): Int {
        return messages.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Fill each item view with the appropriate data
        val message = messages[position]
        val binding = ChatListItemBinding.bind(holder.itemView)

        val item = binding.lyItem

        //if its selected already, set the selected background
        if (hasSelection) {
            // Binding a selected row also refreshes the host's action bar and shows the selection
            // menu, so this repeats on every bind of every selected row.
            if (messages[position].selected) {

                val frag = (listener as MessageListFragment)
                if (frag.activityHost != null)
                    (frag.activityHost as MainActivity).updateActionBarState()


                frag.selectionActive = true
                frag.updateMenuVisibility(true)
                item!!.background = context.getDrawable(R.color.selected)
            } else {
                item!!.background = context.getDrawable(R.color.grey_100)
            }
        } else {
            item!!.background = context.getDrawable(R.color.grey_100)
        }

        // Look up the contact name for the number
        val resolver = context.contentResolver
        var name: String? = null
        // Matches the stored number exactly, so a number saved in another format finds no row. A
        // null phoneNumber throws at !!.
        val selection =
            ContactsContract.CommonDataKinds.Phone.NUMBER.toString() + " = ?"
        val selectionArgs = arrayOf<String>(message.phoneNumber!!)

        val cursor = resolver.query(
            ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
            arrayOf(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME), selection,
            selectionArgs, null
        )
        // use closes the cursor even if reading throws; with no matching row, name becomes null.
        cursor?.use {
            name = if (it.moveToFirst())
                it.getString(it.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME))
            else
                null
        }
        if (name.toString() == "") {
            name = message.phoneNumber!!
        }

        val lookupContactName = callHelper.k(context, message.phoneNumber)
        // Prefers a non-empty string from callHelper.k, otherwise shows the raw number.
        if (lookupContactName != null && lookupContactName.length>0) {
            binding.title.text = lookupContactName
        } else {
            binding.title.text = message.phoneNumber
        }
        binding.snippet.text = message.snippet

        // Set date or time
        val date = message.date

        val now = Calendar.getInstance()
        val dbTime = Calendar.getInstance()
        dbTime.timeInMillis = date

        // Picks the label by recency: time of day for today, weekday name within the same week of
        // the same year, month and day within the same year, and day/month/two-digit year for
        // anything older.
        val format: Format
        if (isSameDay(now, dbTime))
            format = dateFormatter.getFormat("h:mm a")
        else if (now.get(Calendar.YEAR) == dbTime.get(Calendar.YEAR) &&
            now.get(Calendar.WEEK_OF_YEAR) == dbTime.get(Calendar.WEEK_OF_YEAR)
        )
            format = dateFormatter.getFormat("E")
        else if (now.get(Calendar.YEAR) == dbTime.get(Calendar.YEAR))
            format = dateFormatter.getFormat("MMM d")
        else
            format = dateFormatter.getFormat("d/MM/yy")
        val dateString = format.format(date)
        binding.date.text = dateString

        // Set unread state
        val unread = !message.read
        // GONE removes the badge's space when the conversation is read.
        if (unread) {
            binding.unreadCount.text = message.unreadCount.toString()
            binding.unreadCount.visibility = View.VISIBLE
        } else {
            binding.unreadCount.visibility = View.GONE
        }


        binding.avatar.visibility = View.GONE
        // An initials value of exactly "+" or a single digit such as "5" gets empty text and the
        // unknown-contact picture. matches needs the whole string to fit, so "55" is shown as
        // initials.
        var initials = c_2.m(binding.title.text.toString())
        if (initials == "+") {
            binding.textProfile.text = ""
            binding.textProfile.background = context.getDrawable(R.drawable.ic_unknown_contact)
        } else if (Regex("^\\d").matches(initials)) {
            binding.textProfile.text = ""
            binding.textProfile.background = context.getDrawable(R.drawable.ic_unknown_contact)
        } else {
            binding.textProfile.text = initials
            AppUtils.styleItemPhoto(context, binding.textProfile)
        }
        binding.textProfile.visibility = View.VISIBLE
    }

    /**
     * Listeners are attached once per created row and receive the holder and binding, which stay
     * with that view across later binds.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater =
            LayoutInflater.from(parent.context)
        val itemView = inflater.inflate(R.layout.contact_msg_item, parent, false)

        val viewBinding = ChatListItemBinding.bind(itemView)
        val holder = ItemViewHolder(viewBinding.root)

        val binding = ChatListItemBinding.bind(viewBinding.root)
        // The avatar is styled once here, although onBindViewHolder always hides it.
        AppUtils.styleItemPhoto(context, binding.avatar)

        val item = binding!!.lyItem
        item!!.setOnClickListener(
            ClickListener(this, 3, holder, binding)
        )

     item.setOnLongClickListener(LongClickHandler(this, holder ,1));

        return holder
    }
}
