/*
 * One RecyclerView adapter serves seven kinds of list, fixed once by the constructor through
 * viewType: TV device rows (0), manage-call contacts (1), call log entries (2), one contact's
 * phone numbers (3), blocked contacts (4), manage-number strings (5) and contacts shown with a
 * photo or initials (6, or any value outside 0 to 5). getItemCount, onCreateViewHolder and
 * onBindViewHolder all branch on that stored value, and each constructor decides what items and
 * extra hold for its branch. onCreateViewHolder inflates the layout and attaches click listeners.
 * For 1, 2, 3 and 5 it also stores the newest binding in extra or on the ContactDetailActivity.
 * onBindViewHolder rebinds from holder.itemView and reads session state from MultiRoleHolder and
 * its SharedPreferences.
 */
package app.calllog2

import android.content.Context
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.net.Uri
import android.provider.CallLog
import android.provider.ContactsContract
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import app.ads3.MultiRoleHolder
import app.binding.CallLogRowBinding
import app.binding.ListItemBinding
import com.galsavik.jioads.instream.audio.ClickActionHandler
import app.blocking.DialerSearchObserver
import app.blocking.LongClickHandler
import app.settings.BlockContactFragment
import app.settings.BlockContactHolder
import app.settings.BlockedContact

import com.bumptech.glide.Glide
import com.galsavik.jse.App
import com.galsavik.jse.R
import com.galsavik.jse.mobile.ui.activity.ContactDetailActivity

import de.hdodenhof.circleimageview.CircleImageView

import entity.CallLogEntry
import model.Contact
import model.PhoneNumber
import contacts.ContactInfo
import model.ContactModel
import storage.NetworkUtils

// one adapter for several lists; viewType picks the row layout and what items and extra hold
class ContactAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Set once by whichever constructor ran. All three overrides switch on it rather than on
     * RecyclerView's per-position view type, so every row in one adapter uses the same layout.
     */
    val viewType: Int

    // the row data for view types 0 to 5, the context for view type 6
    val items: Any

    // the owning screen, the row binding, or the contact list for view type 6
    var extra: Any? = null

    // the screen told about clicks on a device row (view type 0)
    @JvmField var listener: Any? = null

    /**
     * Contact list with photos or initials. The contacts live in extra, which starts empty, so
     * getItemCount reports 0 until that list is filled.
     */
    constructor(context: Context) {
        viewType = 6
        items = context
        extra = ArrayList<Any?>()
    }

    /**
     * Phone numbers of one contact. The activity is kept in extra because binding writes selection
     * state to it and onCreateViewHolder stores the row binding on it. The caller's list is
     * assigned, not copied.
     */
    constructor(activity: ContactDetailActivity, entities: ArrayList<*>) {
        viewType = 3
        extra = activity
        items = entities
    }

    /**
     * For view types 1 and 5, or any value outside 0 to 5. items starts empty for setEntities to
     * fill. extra stays null until onCreateViewHolder stores a binding there for types 1 and 5.
     */
    constructor(viewType: Int) {
        this.viewType = viewType
        items = ArrayList<Any?>()
    }

    /**
     * Device rows. items is the caller's list itself, so changes to it show after a notify call.
     */
    constructor(contact: ArrayList<*>) {
        viewType = 0
        items = contact
    }

    /**
     * Blocked numbers. The fragment supplies the view model for name lookups and the activity used
     * as lifecycle owner.
     */
    constructor(fragment: BlockContactFragment, entities: ArrayList<*>) {
        viewType = 4
        extra = fragment
        items = entities
    }

    /**
     * Call log rows for the contact detail screen. The list starts empty and is filled through
     * setEntities.
     */
    constructor(activity: ContactDetailActivity) {
        viewType = 2
        extra = activity
        items = ArrayList<Any?>()
    }

    /**
     * Replaces the contents in place, so the list object a constructor received stays the one
     * being shown. items must be an ArrayList, which the Context constructor does not give.
     * Example: 3 rows, then setEntities with 5 entries, gives a count of 5.
     */
    @Suppress("UNCHECKED_CAST")
    fun setEntities(entity: List<*>) {
        (items as ArrayList<Any?>).clear()
        (items as ArrayList<Any?>).addAll(entity)
        // A full refresh with no per-item diff, so every visible row binds again.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        // The count must come from the same object that onBindViewHolder indexes, otherwise a
        // position could run past the data.
        return when (viewType) {
            0, 1, 2, 4, 5 -> (items as ArrayList<*>).size
            3 -> (items as List<*>).size
            else -> {
                // Reached for view type 6 and for any unlisted value. A null extra, as with
                // constructor(7), yields 0 rows instead of throwing.
                val contacts = extra as List<*>?
                contacts?.size ?: 0
            }
        }
    }

    /**
     * Each branch reads the item at position, casts it to the type its constructor implies, and
     * rewraps holder.itemView. The same branch of onCreateViewHolder must have built that view.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (viewType) {
            0 -> {
                val deviceHolder = holder as DeviceViewHolder
                val device = (items as ArrayList<*>)[position] as ContactModel
                // Example: name "Den" gives "TV -Den". A null or empty name falls back to the MAC
                // address, as in "TV -" followed by macAddress.
                val label = if (device.name != null && !device.name.isEmpty()) {
                    "TV -" + device.name
                } else {
                    "TV -" + device.macAddress
                }
                deviceHolder.macAddress.text = label
                // A new listener is made on every bind and keeps the position given to this call.
                deviceHolder.parentRow.setOnClickListener(DeviceClickListener(this, position))
            }

            1 -> {
                // The row view is rewrapped here instead of reusing extra, because extra only
                // refers to the last row created.
                val bindingManageCallAdapter = CallLogRowBinding.bindDetails(holder.itemView)
                val contcatInfo = (items as ArrayList<*>)[position] as ContactInfo
                // The tag lets code that has only the row view, such as the ItemClickListener
                // added in onCreateViewHolder, reach this row's ContactInfo.
                bindingManageCallAdapter.root.tag = contcatInfo

                (bindingManageCallAdapter.mtime as TextView).text = contcatInfo.number
                // Exact, case-sensitive match. A name of "Unknown" shows the number in both text
                // views.
                if (contcatInfo.name == "Unknown") {
                    bindingManageCallAdapter.duration.text = contcatInfo.number
                } else {
                    bindingManageCallAdapter.duration.text = contcatInfo.name
                }
                val photoView = bindingManageCallAdapter.time as CircleImageView
                if (contcatInfo.photoUrl != null) {
                    val app = App.instance
                    // Glide loads asynchronously with the application object, so the request is
                    // not tied to any activity's lifecycle.
                    Glide.with(app).load(
                        contcatInfo.photoUrl
                    )
                        .into(photoView)
                } else {
                    // Resetting to the placeholder keeps a recycled row from showing the previous
                    // contact's photo.
                    photoView.setImageResource(R.drawable.mobile_profile_pix)
                }

                // Both numbers get the +91 prefix when it is missing, so the forms compare alike.
                // Example: "12345" and "+9112345" both become "+9112345" and match.
                val session = MultiRoleHolder.getInstance()
                var cFln = session.fln
                if (!cFln.startsWith("+91")) {
                    cFln = "+91$cFln"
                }
                var iFln: String = contcatInfo.number
                if (!iFln.startsWith("+91")) {
                    iFln = "+91$iFln"
                }
                // The user's own number: the block icon is hidden, and the stored user name (or
                // the my_number string when that name is empty) replaces the contact name.
                if (iFln == cFln) {
                    bindingManageCallAdapter.blockIcon.visibility = View.GONE
                    if ((MultiRoleHolder.getInstance().delegate as SharedPreferences).getString(
                            "CurrentUserName",
                            ""
                        )!!.length > 0
                    ) {
                        bindingManageCallAdapter.duration.text =
                            (MultiRoleHolder.getInstance().delegate as SharedPreferences).getString(
                                "CurrentUserName", ""
                            )
                    } else {
                        bindingManageCallAdapter.duration.text =
                            holder.itemView.context.getString(R.string.my_number)
                    }
                    // The saved picture is used only when profilePic is non-empty and not the
                    // literal text "null". Otherwise the photo chosen above stays.
                    if (MultiRoleHolder.getInstance().profilePic.length != 0
                        && MultiRoleHolder.getInstance().profilePic != "null"
                    ) {
                        val d_bitmap: Bitmap? = com.galsavik.jioads.jioreel.tracker.model.b_2.R(
                            MultiRoleHolder.getInstance().profilePic
                        )
                        photoView.setImageBitmap(d_bitmap)
                    }
                } else {
                    // Set explicitly so a recycled row that last showed the user's own number gets
                    // its block icon back.
                    bindingManageCallAdapter.blockIcon.visibility = View.VISIBLE
                }
            }

            2 -> {
                // Call log row: date, direction text and icon, color and time for one
                // CallLogEntry.
                val bindingAdapter = CallLogRowBinding.bind(holder.itemView)
                val logEntity = (items as ArrayList<*>)[position] as CallLogEntry
                bindingAdapter.root.tag = logEntity
                //set call date
                val date = com.galsavik.jioads.jioreel.tracker.model.b_2.g0(logEntity.date)
                bindingAdapter.duration.text = date
                //hide call time text
                val callTimeView = bindingAdapter.mtime as TextView
                // Hidden by default; only the missed and rejected branch shows this view again,
                // further down.
                callTimeView.visibility = View.GONE
                // Default for every row. Only non-native outgoing or missed calls with blockStatus
                // 1 show the block icon.
                bindingAdapter.blockIcon.visibility = View.GONE
                val callTypeIcon = bindingAdapter.callTypeIcon as ImageView

                // only missed calls show their time in the call time view
                var callTime = true
                var callTypeText = ""
                val callColor: Int
                // The icon depends on direction, then isNative, then mediaType, with 1 meaning
                // audio and any other value video. Example: incoming, not native, mediaType 2
                // gives log_jse_in_video.
                if (logEntity.callType == CallLog.Calls.INCOMING_TYPE) {
                    callTypeText =
                        holder.itemView
                            .context.getString(R.string.log_builder_incoming)
                    if (logEntity.isNative) {
                        if (logEntity.mediaType == 1) {
                            callTypeIcon.setImageResource(R.drawable.log_native_in_audio)
                        } else {
                            callTypeIcon.setImageResource(R.drawable.log_native_in_video)
                        }
                    } else {
                        if (logEntity.mediaType == 1) {
                            callTypeIcon.setImageResource(R.drawable.log_jse_in_audio)
                        } else {
                            callTypeIcon.setImageResource(R.drawable.log_jse_in_video)
                        }
                    }
                    // Incoming calls show their time in the time view, not in mtime.
                    callTime = false
                    callColor = R.color.black
                } else if (logEntity.callType == CallLog.Calls.OUTGOING_TYPE) {
                    // Outgoing calls choose icons like incoming ones, but a non-native call also
                    // shows or hides the block icon by blockStatus.
                    callTypeText =
                        holder.itemView
                            .context.getString(R.string.log_builder_outgoing)
                    //set call type icon
                    if (logEntity.isNative) {
                        if (logEntity.mediaType == 1) {
                            callTypeIcon.setImageResource(R.drawable.log_native_out_audio)
                        } else {
                            callTypeIcon.setImageResource(R.drawable.log_native_out_video)
                        }
                    } else {
                        if (logEntity.blockStatus == 1) {
                            bindingAdapter.blockIcon.visibility = View.VISIBLE
                        } else {
                            bindingAdapter.blockIcon.visibility = View.GONE
                        }
                        if (logEntity.mediaType == 1) {
                            callTypeIcon.setImageResource(R.drawable.log_jse_out_audio)
                        } else {
                            callTypeIcon.setImageResource(R.drawable.log_jse_out_video)
                        }
                    }
                    callTime = false
                    callColor = R.color.black
                } else if (logEntity.callType == CallLog.Calls.MISSED_TYPE
                    || logEntity.callType == CallLog.Calls.REJECTED_TYPE
                ) {
                    // Missed and rejected calls share the missed text and icons. This is the only
                    // branch that leaves callTime true and colors the row dark red.
                    callTypeText =
                        holder.itemView
                            .context.getString(R.string.log_builder_missed)
                    //set call type icon
                    if (logEntity.isNative) {
                        if (logEntity.mediaType == 1) {
                            callTypeIcon.setImageResource(R.drawable.log_native_missed_audio)
                        } else {
                            callTypeIcon.setImageResource(R.drawable.log_native_missed_video)
                        }
                    } else {
                        if (logEntity.blockStatus == 1) {
                            bindingAdapter.blockIcon.visibility = View.VISIBLE
                        } else {
                            bindingAdapter.blockIcon.visibility = View.GONE
                        }
                        if (logEntity.mediaType == 1) {
                            callTypeIcon.setImageResource(R.drawable.log_jse_missed_audio)
                        } else {
                            callTypeIcon.setImageResource(R.drawable.log_jse_missed_video)
                        }
                    }
                    callColor = R.color.dark_red
                } else {
                    // Only an answered-elsewhere call sets text and icon here. Any other type
                    // keeps an empty direction text and leaves the icon unchanged.
                    if (logEntity.callType == CallLog.Calls.ANSWERED_EXTERNALLY_TYPE) {
                        callTypeText =
                            holder.itemView.context.getString(R.string.answered_on_other_device)
                        if (logEntity.mediaType == 1) {
                            callTypeIcon.setImageResource(R.drawable.log_jse_in_audio)
                        } else {
                            callTypeIcon.setImageResource(R.drawable.log_jse_in_video)
                        }
                    }
                    callTime = false
                    callColor = R.color.black
                }

                ///call type
                val callDurationTextView2 = bindingAdapter.callType
                // The type text and the time both take the color picked above, read with the
                // resources' getColor and a null theme.
                callDurationTextView2.setTextColor(
                    holder.itemView
                        .context.resources.getColor(callColor, null)
                )

                //call time
                val minutesView = bindingAdapter.time as TextView
                minutesView.setTextColor(
                    holder.itemView
                        .context.resources.getColor(callColor, null)
                )
                // Only mediaType 2 counts as video for the text; every other value appends
                // audio_call. Example: an incoming call with mediaType 2 shows the incoming string
                // followed by the video_call string.
                callTypeText += if (logEntity.mediaType == 2) {
                    holder.itemView
                        .context.getString(R.string.video_call)
                } else {
                    holder.itemView
                        .context.getString(R.string.audio_call)
                }
                callDurationTextView2.text = callTypeText
                // Missed or rejected: the time goes in mtime and layoutTitle is hidden. Otherwise
                // layoutTitle is shown and the time goes in the time view. Both use b_2.d0 on
                // logEntity.time.
                if (callTime) {
                    callTimeView.text = com.galsavik.jioads.jioreel.tracker.model.b_2.d0(logEntity.time)
                    callTimeView.visibility = View.VISIBLE
                    callTimeView.setTextColor(
                        holder.itemView
                            .context.resources.getColor(callColor, null)
                    )
                    (bindingAdapter.layoutTitle as LinearLayout).visibility = View.GONE
                } else {
                    (bindingAdapter.layoutTitle as LinearLayout).visibility = View.VISIBLE
                    minutesView.text = com.galsavik.jioads.jioreel.tracker.model.b_2.d0(
                        logEntity.time
                    )
                }
            }

            3 -> {
                // Number row on the contact detail screen. Binding also writes the row's number
                // and selection state onto the activity.
                val bindingNumber = CallLogRowBinding.bindCallButtons(holder.itemView)
                val phoneNumber = (items as List<*>)[position] as PhoneNumber
                bindingNumber.root.tag = phoneNumber
                val numberView = bindingNumber.callType
                numberView.text = phoneNumber.number

                // Each bind overwrites activity.number, so after a layout pass it holds the number
                // of the row bound last.
                val activity = extra as ContactDetailActivity
                activity.selectedNumbers = MultiRoleHolder.getInstance().numberList
                activity.number = numberView.text.toString()
                // Receives the number as displayed, before normalizeNumber runs on the next line.
                kotlin.collections.a_2.r(
                    MultiRoleHolder.getInstance().delegate as SharedPreferences,
                    "number",
                    activity.number
                )
                // Normalized so the membership test below compares in the same form as the entries
                // of numberList.
                activity.number = NetworkUtils.normalizeNumber(activity.number)
                // A nullable cast with safe calls, so a layout without this view is tolerated.
                val markIcon = bindingNumber.callTypeIcon as ImageView?
                if (activity.selectedNumbers.contains(activity.number)) {
                    markIcon?.visibility = View.VISIBLE
                } else {
                    markIcon?.visibility = View.GONE
                }

                val session = MultiRoleHolder.getInstance()
                val rejectedNumbers = ArrayList<String>()
                // A missing "reject_call" set leaves an empty list. The saved set is copied into a
                // new ArrayList before it is handed to the activity.
                val stringSet = (session.delegate as SharedPreferences).getStringSet("reject_call", null)
                if (stringSet != null) {
                    rejectedNumbers.addAll(stringSet)
                }
                activity.rejectedNumbers = rejectedNumbers
                activity.rejectedNumbers.contains(activity.number)

                // The row's context must be a ContactDetailActivity, or this cast throws.
                val notInContacts = (holder.itemView.context as ContactDetailActivity).isUnknownNumber
                val typeView = bindingNumber.duration
                // The icons are made visible before the branch so a recycled conference row gets
                // them back.
                bindingNumber.blockIcon.visibility = View.VISIBLE
                (bindingNumber.layoutTitle as ImageView).visibility = View.VISIBLE
                // Three cases: an unknown number shows "Not in contacts". A number equal to the
                // conference string shows no label, and its icons become INVISIBLE, keeping their
                // space. Any other number shows the platform's label for phoneNumber.type.
                if (notInContacts) {
                    typeView.text = "Not in contacts"
                } else if (numberView.text.equals(holder.itemView.resources.getString(R.string.conference))) {
                    typeView.text = ""
                    bindingNumber.blockIcon.visibility = View.INVISIBLE
                    (bindingNumber.layoutTitle as ImageView).visibility = View.INVISIBLE
                } else {
                    typeView.text = holder.itemView.resources.getString(
                        ContactsContract.CommonDataKinds.Phone.getTypeLabelResource(phoneNumber.type)
                    )
                }
                (bindingNumber.time as ImageView).setOnClickListener(
                    AdapterClickListener(this, 1, holder, phoneNumber)
                )
            }

            4 -> {
                // Blocked-number row. Only the number is set directly here.
                val contactHolder = holder as BlockContactHolder
                val blockedContact = (items as ArrayList<*>)[position] as BlockedContact
                contactHolder.number.text = blockedContact.number
                val fragment = extra as BlockContactFragment
                // The lookup's LiveData is observed with the hosting activity as lifecycle owner.
                // The observer receives this adapter and the holder being bound.
                fragment.viewModel.lookupContact(blockedContact.number)
                    .observe(fragment.requireActivity(), DialerSearchObserver(this, contactHolder, 2))
                contactHolder.unblock.setOnClickListener(
                    androidx.appcompat.widget.c_2(this, contactHolder, 2)
                )
            }

            5 -> {
                // Stored number row. Its badge appears only for the current number in selection
                // mode.
                val bindingManageAdapter = ListItemBinding.bind(holder.itemView)
                val entity1 = (items as ArrayList<*>)[position] as String
                bindingManageAdapter.linearRoot.tag = entity1

                // Every branch leaves the string starting with "+91", so replaceFirst hits those
                // digits. Example: "012345" becomes "+9112345" and then "+91 12345". "12 345"
                // becomes "+9112 345", then "+9112345", then "+91 12345".
                var mfln: String = entity1
                if (mfln.startsWith("0")) {
                    mfln = mfln.replaceFirst("0".toRegex(), "+91")
                } else if (!mfln.startsWith("+91")) {
                    mfln = "+91$mfln"
                }
                mfln = mfln.replace(" ".toRegex(), "").replaceFirst("91".toRegex(), "91 ")
                bindingManageAdapter.name.text = mfln
                // All three must hold: selection mode "Enable", registration status true, and fln
                // equal to the raw entity. The comparison uses the raw entity, not the formatted
                // text.
                val viewSelection: Boolean =
                    MultiRoleHolder.getInstance().getSelectionMode() == "Enable"
                val primaryNumer: Boolean =
                    MultiRoleHolder.getInstance().isAppRegStatus()
                val SelectedContact: String = MultiRoleHolder.getInstance().fln
                val textProfile = bindingManageAdapter.textProfile as TextView
                if (primaryNumer
                    && SelectedContact == entity1
                    && viewSelection
                ) {
                    textProfile.visibility = View.VISIBLE
                } else {
                    textProfile.visibility = View.GONE
                }
            }

            else -> {
                // Covers view type 6 and any unlisted value. Rows come from the list in extra, not
                // from items.
                val contactHolder = holder as ItemViewHolder
                val contact = (extra as List<*>)[position] as Contact
                val bindingContact = CallLogRowBinding.bindDeleteItem(contactHolder.itemView)
                bindingContact.root.tag = contact
                val name = contact.name
                // Only the first number is shown. With no numbers, the duration text is left as it
                // was.
                if (!contact.numbers.isEmpty()) {
                    var number = (contact.numbers[0] as PhoneNumber).number
                    try {
                        // Removes every run of characters matched by this class. A null number
                        // makes !! throw, the catch absorbs it, and null is shown.
                        number = Regex("[()\\s-~_]+").replace(number!!, "")
                    } catch (e: Exception) {
                        // show the number as stored
                    }
                    bindingContact.duration.text = number
                }
                bindingContact.callType.text = name
                val initialsView = bindingContact.mtime
                val photoView = bindingContact.layoutTitle
                // No photo: the photo view is hidden and the initials view shows
                // androidx.work.c_2.m of the name. With a photo, the initials are hidden instead.
                if (contact.photoUri == null) {
                    (photoView as CircleImageView).visibility = View.GONE
                    val view = initialsView as TextView
                    view.text = androidx.work.c_2.m(name)
                    view.visibility = View.VISIBLE
                } else {
                    val view = photoView as CircleImageView
                    view.visibility = View.VISIBLE
                    (initialsView as TextView).visibility = View.GONE
                    // The image is loaded from the parsed URI with ImageView.setImageURI, which
                    // decodes on the calling thread.
                    view.setImageURI(Uri.parse(contact.photoUri))
                }
            }
        }
    }

    /**
     * Switches on this.viewType; the viewType argument is ignored, since getItemViewType is not
     * overridden.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        when (this.viewType) {
            0 -> {
                // The two views are looked up once per holder and kept on it for every later bind.
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.contact_discovery_row_item, parent, false)
                val viewHolder = DeviceViewHolder(view)
                viewHolder.macAddress = view.findViewById<View>(R.id.mac_address) as TextView
                viewHolder.parentRow = view.findViewById<View>(R.id.parent_row) as RelativeLayout
                return viewHolder
            }

            1 -> {
                val inflater1 = LayoutInflater.from(parent.context)
                // Each new holder replaces the binding in extra, so extra only refers to the most
                // recently created row.
                extra = CallLogRowBinding.bindDetails(
                    inflater1.inflate(
                        R.layout.item_manage_call,
                        parent,
                        false
                    )
                )
                val itemView1: View = (extra as CallLogRowBinding).root
                val viewHolder = ItemViewHolder(itemView1)
                val iconInfo = (extra as CallLogRowBinding).callTypeIcon as ImageView
                // Listeners set here last for the holder's whole life. ItemClickListener gets only
                // the row view, whose tag onBindViewHolder points at the current item.
                iconInfo.setOnClickListener(com.galsavik.jioads.interstitial.PermissionClickListener(1))
                (extra as CallLogRowBinding).blockIcon.setOnClickListener(
                    ItemClickListener(itemView1, 3)
                )
                return viewHolder
            }

            2 -> {
                val inflater = LayoutInflater.from(parent.context)
                // extra must be the ContactDetailActivity from the type 2 constructor. Each new
                // holder replaces activity.bindingNumberItem.
                val activity = extra as ContactDetailActivity
                activity.bindingNumberItem = CallLogRowBinding.bind(
                    inflater.inflate(
                        R.layout.adapter_logs,
                        parent,
                        false
                    )
                )
                val itemView: View = (extra as ContactDetailActivity).bindingNumberItem!!.root
                return ItemViewHolder(itemView)
            }

            3 -> {
                val inflater = LayoutInflater.from(parent.context)
                // Each new holder replaces activity.bindingNumber, so it refers to the last row
                // created. The listeners below still receive their own itemView.
                val activity = extra as ContactDetailActivity
                activity.bindingNumber = CallLogRowBinding.bindCallButtons(
                    inflater.inflate(
                        R.layout.adapter_number,
                        parent,
                        false
                    )
                )
                val itemView: View = activity.bindingNumber.root
                val viewHolder = ItemViewHolder(itemView)
                activity.bindingNumber.blockIcon.setOnClickListener(ItemClickListener(itemView, 4))
                (activity.bindingNumber.layoutTitle as ImageView).setOnClickListener(
                    ItemClickListener(itemView, 5)
                )
                // Checked once, when the holder is created. Binding never checks connectivity
                // again, so a row made offline keeps the action hidden.
                if (NetworkUtils.isConnected()) {
                    (activity.bindingNumber.mtime as ImageView).visibility = View.VISIBLE
                    val actionView = activity.bindingNumber.mtime as ImageView
                    actionView.setOnClickListener(
                        ClickActionHandler(itemView, activity, 1)
                    )
                } else {
                    (activity.bindingNumber.mtime as ImageView).visibility = View.GONE
                }
                // Long press is wired once per holder, with the activity and the row view.
                itemView.setOnLongClickListener(LongClickHandler(activity, itemView, 0))
                return viewHolder
            }

            4 -> {
                // The name, number and unblock views are looked up once per holder.
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_block_contact, parent, false)
                val viewHolder = BlockContactHolder(view)
                viewHolder.name = view.findViewById<View>(R.id.name) as TextView
                viewHolder.number = view.findViewById<View>(R.id.number) as TextView
                viewHolder.unblock = view.findViewById<View>(R.id.unblock) as TextView
                return viewHolder
            }

            5 -> {
                val inflater2 = LayoutInflater.from(parent.context)
                // The binding in extra is replaced per holder. The holder wraps linearRoot, which
                // onBindViewHolder rebinds for each row.
                extra = ListItemBinding.bind(
                    inflater2.inflate(
                        R.layout.item_manage_fln,
                        parent,
                        false
                    )
                )
                val layout: View = (extra as ListItemBinding).linearRoot
                val viewHolder2 = ItemViewHolder(layout)
                ((extra as ListItemBinding).textProfile as TextView).setOnClickListener(
                    ItemClickListener(layout, 6)
                )
                return viewHolder2
            }

            else -> {
                // Contact row for view type 6 and unlisted values. No listeners are attached here.
                val bindingContact = CallLogRowBinding.bindDeleteItem(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.contact_horizantal_layout, parent, false)
                )
                val itemView: View = bindingContact.root
                return ItemViewHolder(itemView)
            }
        }
    }
}
