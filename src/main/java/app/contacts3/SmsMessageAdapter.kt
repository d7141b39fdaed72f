/*
 * Shows a list of SMS messages as a chat: each message becomes an incoming or an outgoing bubble,
 * and a day header appears where the day changes. getItemViewType picks view type 0 or 1 from the
 * message's type, and onCreateViewHolder inflates the matching layout. onBindViewHolder fills that
 * layout through ChatMessageBinding, comparing each message with the one before it.
 * toggleSelection keeps selectedMessages, each message's selected flag and hasSelection in step,
 * reports the count to the activity and redraws every row. Binding reads that shared state for the
 * highlight.
 */
package app.contacts3

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.telephony.SubscriptionManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.ChatMessageBinding
import app.blocking.LongClickHandler
import app.calllog2.ItemViewHolder
import androidx.core.content.ContextCompat
import model.SmsMessage2
import app.sms.SubscriptionItem
import com.galsavik.jioads.instream.audio.ClickActionHandler
import com.galsavik.jse.R
import com.galsavik.jse.sms.activity.SMSActivity
import fcap.ContextHolder

/**
 * toggleSelection casts onMsmAdapterListener to SMSActivity, so passing any other
 * CallLogsChangedObserver throws ClassCastException on the first selection.
 */
class SmsMessageAdapter(
    val context: Context,
    val onMsmAdapterListener: CallLogsChangedObserver,
    val retryListener: RetrySmsListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Positions from the RecyclerView index straight into this list, so it must be in display
     * order before the adapter is notified.
     */
    val messages = ArrayList<SmsMessage2>()
    var hasSelection = false
    /**
     * Membership is checked with contains before adding, so a message is listed at most once while
     * its selected flag is true.
     */
    val selectedMessages = ArrayList<SmsMessage2>()
    val dateFormatter = ContextHolder(context, 9)
    /**
     * Computed once at construction: if READ_PHONE_STATE is not granted, the manager is missing or
     * it reports no active list, this stays empty even if permission is granted later.
     */
    val subscriptions = SubscriptionManager.from(context).let { subScriptionManager ->
        if (subScriptionManager == null || ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.READ_PHONE_STATE
            ) != PackageManager.PERMISSION_GRANTED
        ) null else subScriptionManager
    }.let { subScriptionManager ->
        subScriptionManager?.activeSubscriptionInfoList?.map {
            SubscriptionItem(it)
        }
    } ?: emptyList()

    /**
     * A position outside 0 until messages.size is ignored. Example: with nothing selected,
     * toggling position 2 gives a count of 1 and hasSelection true; toggling it again gives 0 and
     * false.
     */
    fun toggleSelection(position: Int) {
        if (position >= 0 && position < messages.size) {
            val message = messages[position]
            if (!selectedMessages.contains(message)) {
                selectedMessages.add(message)
                message.selected = true
            } else {
                selectedMessages.remove(message)
                message.selected = false
            }
            hasSelection = selectedMessages.size != 0
            // The size is read after the add or remove, so the activity receives the new count.
            val selectedMessagesCount = selectedMessages.size
            hasSelection = selectedMessages.isNotEmpty()
            (onMsmAdapterListener as SMSActivity).onSelectionChanged(
                selectedMessagesCount,
                hasSelection
            )
            // A full refresh is needed because a change in hasSelection alters the background of
            // every visible row, not only the toggled one.
            notifyDataSetChanged()
        }
    }

    override fun getItemCount(): Int {
        return messages.size
    }

    override fun getItemViewType(i: Int): Int {
        val message: SmsMessage2? = messages.get(i)
        // Types 0 and 1 are shown as incoming, all others as outgoing
        return when {
            message == null -> 0
            // Example: a message with type 2 maps to view type 1 and is drawn as outgoing, while
            // types 0 and 1 map to view type 0.
            message.type != 1 && message.type != 0 -> 1
            else -> 0
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, i: Int): RecyclerView.ViewHolder {
        val myView: View
        val inflater = LayoutInflater.from(parent.getContext())
        // A second copy of the layout is inflated and bound; that binding is not used further
        val myView2 = when (i) {
            0 -> {
                val view = inflater.inflate(
                    R.layout.layout_incoming_message,
                    parent, false
                )
                ChatMessageBinding.bindIncoming(
                    inflater.inflate(R.layout.layout_incoming_message, parent, false)
                )
                view
            }
            else -> {
                val view = inflater.inflate(
                    R.layout.layout_outgoing_message,
                    parent, false
                )
                ChatMessageBinding.bindOutgoing(
                    inflater.inflate(R.layout.layout_outgoing_message, parent, false)
                )
                view
            }
        }
        myView = myView2
        // The click handler and the long-click handler both receive this adapter and the same
        // holder.
        val vh = ItemViewHolder(myView)
        myView.setOnClickListener(
            ClickActionHandler(
                this,
                vh,
                4
            )
        )
        myView.setOnLongClickListener(
            LongClickHandler(
                this,
                vh,
                2
            )
        )

        return vh
    }


    /**
     * The day header shows only on the first row with a non-null label, or when this message's day
     * label differs from the previous message's. Example: a message on Monday evening followed by
     * one on Tuesday morning gives the Tuesday row a header.
     */
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val m: SmsMessage2? = messages[position]
        if (m == null) return
        val i = viewHolder.itemViewType
        val pm = (position - 1).let { if (it < 0) null else messages.get(it) }
        val t = dateFormatter.dayLabel(m.timestamp)
        when (i) {
            0 -> {
                ChatMessageBinding.bindIncoming(viewHolder.itemView).run {
                    val root = this.root
                    val layout = this.timestampDay
                    // Unselected rows are set back to grey_100 explicitly, so a recycled view that
                    // was highlighted does not keep its colour.
                    if (hasSelection && messages[position].selected) {
                        root.background = context.getDrawable(R.color.selected)
                        layout.background = context.getDrawable(R.color.selected)
                    } else {
                        root.background = context.getDrawable(R.color.grey_100)
                        layout.background = context.getDrawable(R.color.grey_100)
                    }

                    this.body.text = m.body
                    this.timestamp.text = dateFormatter.formatter("h:mm a").format(m.timestamp)
                    // The header is hidden first because holders are reused, and a recycled view
                    // may still show an earlier header.
                    layout.visibility = View.GONE
                    if (pm == null && t != null) {
                        layout.visibility = View.VISIBLE
                        layout.text = t
                    } else if (pm != null && t != dateFormatter.dayLabel(pm.timestamp)) {
                        layout.visibility = View.VISIBLE
                        layout.text = t

                    }
                }
            }
            else -> {
                ChatMessageBinding.bindOutgoing(viewHolder.itemView).run {
                    val root = this.root
                    val layout = this.timestampDay
                    if (hasSelection && messages[position].selected) {
                        root.background = context.getDrawable(R.color.selected)
                        layout.background = context.getDrawable(R.color.selected)
                    } else {
                        root.background = context.getDrawable(R.color.grey_100)
                        layout.background = context.getDrawable(R.color.grey_100)
                    }
                    this.body.text = m.body
                    this.timestamp.text = dateFormatter.formatter("h:mm a").format(m.timestamp)
                    layout.visibility = View.GONE
                    // Any not-sent icon left from a reused view is cleared before this row's
                    // status is checked.
                    this.timestamp.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
                    // Status 3 reads "Sent" and -1 reads "Sending...". Any other value gets the
                    // not-sent icon and the retry text; for example, status 5 shows "Not sent, try
                    // again".
                    if (messages[position].status == 3) {
                        this.status.visibility = View.VISIBLE
                        this.status.text = "Sent"
                    } else if (messages[position].status == -1) {
                        this.status.visibility = View.VISIBLE
                        this.status.text = "Sending..."
                    } else if (m.status != -1) {
                        this.timestamp.setCompoundDrawablesRelativeWithIntrinsicBounds(
                            0,
                            0,
                            R.drawable.ic_not_sent,
                            0
                        )
                        this.status.visibility = View.VISIBLE
                        this.status.text = "Not sent, try again"
                    }
                    // Outgoing rows use the same day-header rule as incoming rows.
                    if (pm == null && t != null) {
                        layout.visibility = View.VISIBLE
                        layout.text = t

                    } else if (pm != null && t != dateFormatter.dayLabel(pm.timestamp)) {
                        layout.visibility = View.VISIBLE
                        layout.text = t

                    }
                }
            }
        }
    }

}
