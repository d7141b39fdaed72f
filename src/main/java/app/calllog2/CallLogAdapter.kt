/*
 * Shows a call history as a list that mixes call entries with date header rows, and lets the user
 * pick rows in a selection mode. The items list holds both kinds in display order, and each row is
 * inflated and bound by the kind of its item. A header is followed by the entries it covers, up to
 * the next header. Selection state lives in selectedItems and selectionMode, which every bind
 * reads to show and check the checkboxes. Changes go back through CallListener, and changing the
 * fields is followed by notifyDataSetChanged so visible rows rebind.
 */
package app.calllog2

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.os.Build
import android.provider.CallLog
import android.text.Spannable
import android.text.style.BackgroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.analytics.AppLogger
import app.audio.codec.CallTrigger
import app.binding.AppBarBinding
import app.binding.CallLogItemBinding
import android.text.style.TypefaceSpan
import androidx.core.content.res.ResourcesCompat
import entity.CallLogEntry
import app.locale.LocaleUtils
import com.google.android.gms.internal.ads.a_2
import com.galsavik.jse.R
import com.galsavik.jse.data.model.BaseModel
import com.galsavik.jse.data.model.CallLogDate
import com.galsavik.jse.util.mediaIntegration.model.CallData
import com.galsavik.jioads.jioreel.tracker.model.TrackerLogHelper
import de.hdodenhof.circleimageview.CircleImageView
import storage.NetworkUtils
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Holds the listener that is told about selection changes; rows also reach it through their
 * holders, since each holder is created with this adapter.
 */
class CallLogAdapter(val callListener:CallListener) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Call entries and date headers in display order, and the source for getItemCount and binding;
     * setDateSelected relies on each header sitting directly before its own entries.
     */
    val items = ArrayList<BaseModel>()
    /**
     * Can hold both entries and headers, because a header row shows as checked when it is in the
     * set; for that reason only entries are counted.
     */
    val selectedItems = HashSet<BaseModel>()
    /**
     * Text to mark inside contact names; null turns highlighting off.
     */
    var highlightText:String? = null
    companion object{
        /**
         * Builds a CallData for the given slot, name and number with fixed values for the other
         * constructor arguments; a null image leaves the contact image unset.
         */
        fun buildCallData(slot:Int,name:String,number:String,image:String?):CallData{
            return CallData(
                -1L,
                name,
                number,
                slot,
                CallTrigger.TRIGGER,
                false,
                1).also {
                image?.let { path->it.setmContactImage(path)}
            }
        }
    }
    var selectionMode = false
    var selectedPosition = -1

    /**
     * Leaves selection mode, tells the listener and empties the set, then rebinds every row so all
     * checkboxes are hidden again.
     */
    fun clearSelection() {
        selectionMode = false
        callListener.onSelectionModeChanged(false)
        selectedItems.clear()
        notifyDataSetChanged()
    }

    /**
     * Checks or unchecks every entry under one header: the walk starts just after datePosition and
     * stops at the next CallLogDate or at the end of the list. The header itself is not added or
     * removed here. Example: with items [D0, E1, E2, D3, E4] and datePosition 0, only E1 and E2
     * change and the walk stops at index 3.
     */
    fun setDateSelected(datePosition: Int, isSelected: Boolean) {
        var pos = datePosition + 1
        val size = items.size

        while (pos < size && items[pos] !is CallLogDate) {
            if (isSelected)
                selectedItems.add(items[pos])
            else
                selectedItems.remove(items[pos])
            pos++
        }
        notifyDataSetChanged()
    }

    /**
     * Reports how many selected items are call entries. Headers in the set are skipped, so the set
     * {D0, E1, E2} gives a count of 2.
     */
    fun updateSelectionCount() {
        var count = 0
        for (selected in selectedItems) {
            if (selected is CallLogEntry)
                count++
        }
        callListener.onSelectionCountChanged(count)
    }



    var isLoading = false


    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        // Call entries get view type 112 and every other item gets 113; onCreateViewHolder and
        // onBindViewHolder branch on these same two numbers.
        return if (items[position] is CallLogEntry) 112 else 113
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]

        // A row is bound only when its holder type and its item kind agree; any other pair leaves
        // the holder as it is.
        if (holder.itemViewType == 112 && item is CallLogEntry) {
            val callLogViewHolder = holder as CallLogViewHolder2

            val call = item as CallLogEntry
            val adapter = callLogViewHolder.adapter
            val itemBinding = callLogViewHolder.binding
            itemBinding?.let {
                val root = itemBinding.root
                // Tags the row root with its entry so that code holding only the view can read the
                // entry back.
                root!!.tag = call

                val context: Context = root!!.getContext()

                // In selection mode the checkbox state comes from whether this entry is in
                // selectedItems.
                if (adapter.selectionMode) {
                    itemBinding.checkbox.setSelected(adapter.selectedItems.contains(call))
                }

                //sms icon
                val smsIcon = itemBinding.smsIcon
                if (LocaleUtils.isSmsSupported()) {
                    smsIcon.visibility = View.VISIBLE
                } else {
                    smsIcon.visibility = View.GONE
                }

                // For each checked row that is bound while selection mode is on, the listener
                // hears onSelectionStarted and gets a fresh count. This happens on every such
                // bind, not only once.
                if (adapter.selectionMode) {
                    if (itemBinding.checkbox != null) {
                        if (itemBinding.checkbox.isSelected) {
                            adapter.callListener.onSelectionStarted()
                            adapter.updateSelectionCount()
                        }
                    }
                    itemBinding.checkbox.setVisibility(View.VISIBLE)
                } else {
                    itemBinding.checkbox.setVisibility(View.GONE)
                }

                // A null name gives the text "null" through toString, so both a null name and an
                // empty name end up as an empty name field.
                if (call.name.toString().isEmpty() || call.name.toString() == "null") {
                    itemBinding.name.text = ""
                } else {
                    itemBinding.name.text = call.name
                }
                NetworkUtils.trackName(itemBinding.name.text.toString())
                AppLogger.instance()
                // The block icon shows only when blockedFlag is exactly 1.
                if (call.blockedFlag == 1) {
                    itemBinding.blockIcon.setVisibility(View.VISIBLE)
                } else {
                    if (itemBinding.blockIcon != null) itemBinding.blockIcon.setVisibility(
                        View.GONE
                    )
                }

                itemBinding.number.text = TrackerLogHelper.formatNumber(call.number)
                val callType = call.callType
                var callTypeStr = ""
                // Only missed and rejected calls change this to dark red. Incoming, outgoing, type
                // 7 and unknown types keep black for both the call-type text and the time.
                var colorId = R.color.black
                when (callType) {
                    // For each known type the icon is picked from two facts: isNative picks the
                    // native or the jse set, and a mediaType of 1 picks the audio icon while any
                    // other value picks video.
                    CallLog.Calls.MISSED_TYPE, CallLog.Calls.REJECTED_TYPE -> {
                        colorId = R.color.dark_red
                        callTypeStr = context.getString(R.string.log_builder_missed)
                        if (call!!.isNative) {
                            if (call!!.mediaType == 1) {
                                itemBinding.callTypeIcon.setImageResource(R.drawable.log_native_missed_audio)
                            } else {
                                itemBinding.callTypeIcon.setImageResource(R.drawable.log_native_missed_video)
                            }
                        } else {
                            if (call!!.mediaType == 1) {
                                itemBinding.callTypeIcon.setImageResource(R.drawable.log_jse_missed_audio)
                            } else {
                                itemBinding.callTypeIcon.setImageResource(R.drawable.log_jse_missed_video)
                            }
                        }
                    }

                    CallLog.Calls.INCOMING_TYPE -> {
                        callTypeStr = context.getString(R.string.log_builder_incoming)
                        if (call!!.isNative) {
                            if (call!!.mediaType == 1) {
                                itemBinding.callTypeIcon.setImageResource(R.drawable.log_native_in_audio)
                            } else {
                                itemBinding.callTypeIcon.setImageResource(R.drawable.log_native_in_video)
                            }
                        } else {
                            if (call!!.mediaType == 1) {
                                itemBinding.callTypeIcon.setImageResource(R.drawable.log_jse_in_audio)
                            } else {
                                itemBinding.callTypeIcon.setImageResource(R.drawable.log_jse_in_video)
                            }
                        }
                    }

                    CallLog.Calls.OUTGOING_TYPE -> {
                        callTypeStr = context.getString(R.string.log_builder_outgoing)
                        if (call!!.isNative) {
                            if (call!!.mediaType == 1) {
                                itemBinding.callTypeIcon.setImageResource(R.drawable.log_native_out_audio)
                            } else {
                                itemBinding.callTypeIcon.setImageResource(R.drawable.log_native_out_video)
                            }
                        } else {
                            if (call!!.mediaType == 1) {
                                itemBinding.callTypeIcon.setImageResource(R.drawable.log_jse_out_audio)
                            } else {
                                itemBinding.callTypeIcon.setImageResource(R.drawable.log_jse_out_video)
                            }
                        }
                    }

                    // Type 7 uses the answered_on_other_device label and always the jse incoming
                    // icons, whatever isNative says.
                    7 -> {
                        callTypeStr = context.getString(R.string.answered_on_other_device)
                        if (call!!.mediaType == 1) {
                            itemBinding.callTypeIcon.setImageResource(R.drawable.log_jse_in_audio)
                        } else {
                            itemBinding.callTypeIcon.setImageResource(R.drawable.log_jse_in_video)
                        }
                    }

                    else -> {}
                }
                val callTypeColor = root!!.getContext().getResources()
                    .getColor(colorId, null)
                val textView: TextView? = itemBinding.incomingAudioCall
                textView!!.setTextColor(callTypeColor)

                val callTimeColor = root!!.getContext().getResources()
                    .getColor(colorId, null)
                val timeView: TextView? = itemBinding.time
                timeView!!.setTextColor(callTimeColor)
                // Only a mediaType of 2 is labelled as a video call; every other value is labelled
                // audio.
                val callMediaType =
                    if (call!!.mediaType == 2) context.getString(
                        R.string.video_call
                    ) else context.getString(R.string.audio_call)
                // The call-type label and the media label are both passed to a_2.p, and its result
                // becomes the text of this line.
                itemBinding.incomingAudioCall.text = a_2.p(callTypeStr, callMediaType)
                itemBinding.number.text = TrackerLogHelper.formatNumber(
                    call.number
                )
                val time = call!!.date
                // Shows only the time of day, in 12-hour form with an AM/PM marker. For example,
                // 14:05 shows as "02:05 PM" in an English locale. The day itself is shown by the
                // header rows.
                var pattern = "hh:mm aa"

                val sdf = SimpleDateFormat(pattern, Locale.getDefault())
                val cal = Calendar.getInstance()
                cal.setTimeInMillis(time)
                itemBinding.time.setText(sdf.format(cal.getTime()))

                // The divider shows only for unread calls.
                if (call.isUnread) {
                    itemBinding.divider.setVisibility(View.VISIBLE)
                } else {
                    itemBinding.divider.setVisibility(View.GONE)
                }

                // A conference call replaces the call-type text and the picture, clears the name,
                // and disables the call and detail icons. The else branch resets all of these,
                // because a holder may have been used for a conference row before.
                if (call.isConference) {
                    itemBinding.incomingAudioCall.text =
                        root!!.resources.getString(R.string.conference_call)
                    itemBinding.profileImage.setImageResource(R.drawable.user_conference)
                    itemBinding.name.text = ""
                    itemBinding.audioCallIcon.setEnabled(false)
                    itemBinding.detailIcon.setEnabled(false)
                } else {
                    itemBinding.profileImage.setImageResource(R.drawable.ic_default_picture)
                    itemBinding.audioCallIcon.setEnabled(true)
                    itemBinding.detailIcon.setEnabled(true)
                    // For a non-null number, it observes the result of openContactActions, using
                    // the hosting activity as lifecycle owner, and ContactNameBinder receives this
                    // binding, the entry and the adapter. The context must be an
                    // AppCompatActivity, or the cast throws.
                    call.number?.let {
                        callLogViewHolder.viewModel.openContactActions(root, it)
                            .observe((root.context as AppCompatActivity),
                                ContactNameBinder(itemBinding,call,adapter))
                    }
                    // The match is case-sensitive and only the first match is marked. Example: the
                    // name "Anna Bell" with the highlight "Bell" gives start 5 and end 9. The name
                    // checked is the text set earlier in this bind.
                    if(adapter.highlightText!=null && itemBinding.name.text.contains(adapter.highlightText!!)){
                        val startIndex = itemBinding.name.text.indexOf(adapter.highlightText!!)
                        val span: Spannable =
                            Spannable.Factory.getInstance().newSpannable(itemBinding.name.text.toString())
                        val typface = Typeface.create(
                            ResourcesCompat.getFont(root.context, R.font.jiotypebold), Typeface.NORMAL
                        )
                        // On API 28 and above, the matched range gets the bold font through the
                        // TypefaceSpan constructor that takes a Typeface, which that level added.
                        // Older versions mark the range with a gray background instead.
                        if (Build.VERSION.SDK_INT >= 28) {
                            span.setSpan(
                                TypefaceSpan(typface), startIndex, startIndex + adapter.highlightText!!.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                            )

                        } else {
                            span.setSpan(
                                BackgroundColorSpan(Color.GRAY),
                                startIndex,
                                startIndex + adapter.highlightText!!.length,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                        }

                        // Replaces the plain name with the styled copy, so the span only lasts
                        // until the next time the name text is set.
                        itemBinding.name.setText(span, TextView.BufferType.SPANNABLE)
                    }
                }

            }
        } else if (holder.itemViewType == 113 && item is CallLogDate) {
            // The header holder carries this adapter as owner, and its selection fields decide the
            // checkbox.
            val dateViewHolder = holder as CallLogViewHolder

            val adapter = dateViewHolder.owner
            val headerRow = item as CallLogDate

            val headerBinding = dateViewHolder.binding

            headerBinding?.let {
                val root = it.root

                // Divider for the first item
                if (position == 0) {
                    // Only the header at the very top of the list shows its divider.
                    it.divider.visibility = View.VISIBLE
                } else {
                    it.divider.visibility = View.GONE
                }

                // Set tag based on kind
                when (it.kind) {
                    // Both branches tag the root with the header row, so the tag does not depend
                    // on kind.
                    1 -> (root as ConstraintLayout).tag = headerRow
                    else -> (root as ConstraintLayout).tag = headerRow
                }

                // Checkbox visibility
                if (adapter.selectionMode) {
                    // Header checkboxes appear only in selection mode and are checked when the
                    // header itself is in selectedItems. setDateSelected does not add the header,
                    // so something else must put it in the set.
                    it.checkbox.visibility = View.VISIBLE
                } else {
                    it.checkbox.visibility = View.GONE
                }

                // Set checkbox state
                if (adapter.selectionMode) {
                    it.checkbox.isSelected = adapter.selectedItems.contains(headerRow)
                }

                // Show the call log date
                val date = headerRow.getCallLogDate()
                // Shows the header's date in its plain string form.
                val month = String.format("%s", date)
                (it.historyDate as TextView).text = month
            }
        }

    }

    /**
     * Inflates the layout for the view type and binds its children by hand. If a required child is
     * missing, it fails with a NullPointerException that names the missing id.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val viewGroup = viewType == 112

        if (viewGroup) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_parent_call_log, parent, false)
            // Id of the required child looked up last, reported when it is missing
            var missingId = R.id.audio_call_icon
            // Looks up each required child in a fixed order; the first lookup that finds nothing
            // ends the block with null. Before each lookup, missingId is set to that id, so after
            // a failure it holds the id that was missing.
            val binding = run bind@{
                val audioCallIcon = ViewBindings.findChildViewById<ImageView>(view, R.id.audio_call_icon)
                    ?: return@bind null
                missingId = R.id.block_icon_call_log
                val blockIcon = ViewBindings.findChildViewById<ImageView>(view, R.id.block_icon_call_log)
                    ?: return@bind null
                missingId = R.id.call_type_icon
                val callTypeIcon = ViewBindings.findChildViewById<ImageView>(view, R.id.call_type_icon)
                    ?: return@bind null
                missingId = R.id.checkbox
                val checkbox = ViewBindings.findChildViewById<ImageView>(view, R.id.checkbox)
                    ?: return@bind null
                missingId = R.id.detail_icon
                val detailIcon = ViewBindings.findChildViewById<ImageView>(view, R.id.detail_icon)
                    ?: return@bind null
                missingId = R.id.divider
                val divider = ViewBindings.findChildViewById<View>(view, R.id.divider)
                    ?: return@bind null
                missingId = R.id.duration
                val duration = ViewBindings.findChildViewById<TextView>(view, R.id.duration)
                    ?: return@bind null
                missingId = R.id.duration_layout
                // duration_layout must be present, but it is not kept in the binding.
                ViewBindings.findChildViewById<LinearLayout>(view, R.id.duration_layout)
                    ?: return@bind null
                missingId = R.id.expand_layout
                val expandLayout = ViewBindings.findChildViewById<LinearLayout>(view, R.id.expand_layout)
                    ?: return@bind null
                missingId = R.id.frameLayout
                val frameLayout = ViewBindings.findChildViewById<FrameLayout>(view, R.id.frameLayout)
                    ?: return@bind null
                missingId = R.id.header_layout
                val headerLayout = ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.header_layout)
                    ?: return@bind null
                missingId = R.id.name
                val name = ViewBindings.findChildViewById<TextView>(view, R.id.name)
                    ?: return@bind null
                missingId = R.id.name_layout
                // name_layout is also required but not kept.
                ViewBindings.findChildViewById<LinearLayout>(view, R.id.name_layout)
                    ?: return@bind null
                missingId = R.id.number
                val number = ViewBindings.findChildViewById<TextView>(view, R.id.number)
                    ?: return@bind null
                missingId = R.id.profile_image
                val profileImage = ViewBindings.findChildViewById<CircleImageView>(view, R.id.profile_image)
                    ?: return@bind null
                missingId = R.id.sms_iv_icon
                val smsIcon = ViewBindings.findChildViewById<ImageView>(view, R.id.sms_iv_icon)
                    ?: return@bind null
                missingId = R.id.text_profile
                val textProfile = ViewBindings.findChildViewById<TextView>(view, R.id.text_profile)
                    ?: return@bind null
                missingId = R.id.time
                val time = ViewBindings.findChildViewById<TextView>(view, R.id.time)
                    ?: return@bind null
                missingId = R.id.tv_incoming_audio_call
                val incomingAudioCall = ViewBindings.findChildViewById<TextView>(view, R.id.tv_incoming_audio_call)
                    ?: return@bind null
                missingId = R.id.video_call_icon
                val videoCallIcon = ViewBindings.findChildViewById<ImageView>(view, R.id.video_call_icon)
                    ?: return@bind null
                // The layout root must be a LinearLayout, or this cast throws a
                // ClassCastException.
                CallLogItemBinding(
                    view as LinearLayout,
                    audioCallIcon, blockIcon, callTypeIcon, checkbox, detailIcon,
                    divider, duration, expandLayout, frameLayout, headerLayout,
                    name, number, profileImage, smsIcon, textProfile,
                    time, incomingAudioCall, videoCallIcon
                )
            }
            if (binding != null) {
                return CallLogViewHolder2(this,binding)
            }
            // Turns the recorded id into its resource name for the error message.
            val resourceName = view.resources.getResourceName(missingId)
            throw NullPointerException("Missing required view with ID: " + resourceName)
        }
        // Date headers are bound the same way from call_date_row, with a ConstraintLayout root and
        // 1 as the binding kind.
        if (viewType == 113) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.call_date_row, parent, false)
            // Id of the required child looked up last, reported when it is missing
            var missingId = R.id.checkbox_date
            val headerBinding = run bind@{
                val checkboxDate = ViewBindings.findChildViewById<ImageView>(view, R.id.checkbox_date)
                    ?: return@bind null
                missingId = R.id.divider_log_date
                val dividerLogDate = ViewBindings.findChildViewById<View>(view, R.id.divider_log_date)
                    ?: return@bind null
                missingId = R.id.history_date
                val historyDate = ViewBindings.findChildViewById<TextView>(view, R.id.history_date)
                    ?: return@bind null
                AppBarBinding(view as ConstraintLayout, checkboxDate, dividerLogDate, historyDate, 1)
            }
            if (headerBinding != null) {
                return CallLogViewHolder(this,headerBinding)
            }
            val resourceName = view.resources.getResourceName(missingId)
            throw NullPointerException("Missing required view with ID: " + resourceName)
        }
        // Any view type other than 112 or 113 fails here with a NullPointerException that has no
        // message. getItemViewType only returns those two values.
        throw NullPointerException()
    }
}
