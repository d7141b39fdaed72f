/*
 * Shows Contact rows in a RecyclerView with optional multi-select and letter section headers.
 * updateItems replaces the backing list and triggers a full rebind. onCreateViewHolder inflates
 * item_contact, checks each required child view and wraps them in a ChatBubbleBinding held by a
 * ContactViewHolder. onBindViewHolder then reads the contact at that position, plus the previous
 * one for the header letter. Selection state lives in selectionMode and selectedItems, which
 * binding only reads while reporting selected rows to callListener; stripTitle removes a leading
 * Mr/Ms/Dr before names are compared.
 */
package app.calllog2

import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.work.c_2
import app.binding.ChatBubbleBinding
import model.Contact
import androidx.viewbinding.ViewBindings
import com.galsavik.jse.R
import de.hdodenhof.circleimageview.CircleImageView
import java.util.Arrays
import java.util.Locale

class ContactAdapter2(val callListener: CallListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Backing list read by getItemCount and onBindViewHolder; only updateItems changes it here, so
     * any other change needs its own notify call.
     */
    val items = ArrayList<Contact>()
    var selectionMode = false
    var allSelected = false
    /**
     * Membership decides the selected state drawn in selection mode; as a HashSet, lookups rely on
     * Contact's equals and hashCode.
     */
    val selectedItems = HashSet<Contact>()

    /**
     * Clears and refills rather than diffing, so notifyDataSetChanged rebinds every visible row
     * and recomputes every section letter.
     */
    fun updateItems(all: List<Contact>) {
        items.clear()
        items.addAll(all)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only creates ContactViewHolder, and the
        // adapter read back through the holder is this instance.
        val viewHolder = holder as ContactViewHolder
        val adapter = viewHolder.adapter
        val item = adapter.items[position]
        val binding = viewHolder.binding
        binding.root.tag = item
        val imageView = binding.leadingImage
        // The selected flag is refreshed only in selection mode; outside it the view is hidden
        // further down, so a stale flag is never drawn.
        if (adapter.selectionMode) {
            imageView.setSelected(adapter.selectedItems.contains(item))
        }
        // selection mode check
        if (adapter.selectionMode) {
            // Each bind of a selected row calls onSelectionStarted and reports the whole size of
            // selectedItems, not a per-row count, so these calls repeat as rows are rebound.
            if (imageView != null && imageView.isSelected()) {
                adapter.callListener.onSelectionStarted()
                adapter.callListener.onSelectionCountChanged(adapter.selectedItems.size)
            }
            imageView.visibility = View.VISIBLE
        } else {
            imageView.visibility = View.GONE
        }
        val name = item.name
        // The header letter is the first character of the uppercased, title-stripped name, set at
        // position 0 or when it differs from the previous item's letter. Example: "Dr Ann",
        // "Alex", "Bob" give A, none, B. An empty name or a null previous name leaves alphaName
        // null.
        var alphaName: String? = null
        if (name != null) {
            val fName = stripTitle(name).uppercase(Locale.getDefault()).toCharArray()
            if (position == 0) {
                alphaName = fName.getOrNull(0)?.toString()
            } else {
                val preName = adapter.items[position - 1]?.name
                if (preName != null) {
                    val pName = stripTitle(preName).uppercase(Locale.getDefault()).toCharArray()
                    if (fName.getOrNull(0) != pName.getOrNull(0)) {
                        alphaName = fName.getOrNull(0)?.toString()
                    }
                }
            }
        }
        // alphabets
        val alphabet = binding.contentView as TextView
        // INVISIBLE rather than GONE keeps the header's space in the row layout when no letter is
        // shown.
        if (alphaName != null) {
            alphabet.setText(alphaName.uppercase(Locale.getDefault()))
            alphabet.visibility = View.VISIBLE
        } else {
            alphabet.visibility = View.INVISIBLE
        }
        val contactName = item.name
        val numberList = item.numbers
        // A contact without numbers gets an empty secondaryText.
        if (numberList.isNotEmpty()) {
            // Only the first number of the contact is displayed.
            var number: String? = numberList[0].phoneNumber
            try {
                // Runs of characters matched by the class are deleted; if number is null, number!!
                // throws, the catch swallows it and setText receives null.
                val regex = "[()\\s-~_]+"
                number = number!!.replace(Regex(regex), "")
            } catch (e: Exception) {
            }
            binding.secondaryText.setText(number)
        } else {
            binding.secondaryText.setText("")
        }
        binding.primaryText.setText(contactName)
        val photo = item.photoUri
        val textPhoto = binding.footerView as TextView
        val profilePictureView = binding.avatarView as CircleImageView
        // With no photo URI the avatar is hidden and the text view shows whatever c_2.m returns
        // for the name; otherwise the URI is loaded and the text hidden. Both branches set both
        // visibilities because holders are reused.
        if (photo == null) {
            profilePictureView.visibility = View.GONE
            val initials: String = c_2.m(contactName)
            textPhoto.setText(initials)
            textPhoto.setVisibility(View.VISIBLE)
        } else {
            profilePictureView.visibility = View.VISIBLE
            textPhoto.setVisibility(View.GONE)
            profilePictureView.setImageURI(Uri.parse(item.photoUri))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Inflated without attaching to parent, since RecyclerView attaches item views itself.
        val binding = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_contact, parent, false)
        // id of the child view currently looked up, reported if it is missing
        var missingId = R.id.checkbox
        // Lookups are nested in a fixed order, so only the first absent child is reported and
        // later ones are never checked.
        val checkbox = ViewBindings.findChildViewById<View>(binding, R.id.checkbox) as ImageView?
        if (checkbox != null) {
            missingId = R.id.frameLayout
            val frameLayout = ViewBindings.findChildViewById<View>(binding, R.id.frameLayout) as FrameLayout?
            if (frameLayout != null) {
                missingId = R.id.item_big_text
                val bigText = ViewBindings.findChildViewById<View>(binding, R.id.item_big_text) as TextView?
                if (bigText != null) {
                    missingId = R.id.item_photo
                    val photo = ViewBindings.findChildViewById<View>(binding, R.id.item_photo) as CircleImageView?
                    if (photo != null) {
                        missingId = R.id.item_small_text
                        val smallText = ViewBindings.findChildViewById<View>(binding, R.id.item_small_text) as TextView?
                        if (smallText != null) {
                            missingId = R.id.letter_img
                            val letterImage = ViewBindings.findChildViewById<View>(binding, R.id.letter_img) as ImageView?
                            if (letterImage != null) {
                                missingId = R.id.letter_text
                                val letterText = ViewBindings.findChildViewById<View>(binding, R.id.letter_text) as TextView?
                                if (letterText != null) {
                                    missingId = R.id.text_profile
                                    val profileText = ViewBindings.findChildViewById<View>(binding, R.id.text_profile) as TextView?
                                    if (profileText != null) {
                                        // Requires the root of item_contact to be a
                                        // ConstraintLayout; any other root type throws
                                        // ClassCastException here.
                                        val binding1 = ChatBubbleBinding(
                                            binding as ConstraintLayout, checkbox, frameLayout, bigText, photo,
                                            smallText, letterImage, letterText, profileText
                                        )
                                        val holder = ContactViewHolder(this, binding1)
                                        return holder
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; getResourceName turns missingId into its
        // package:type/name form for the message.
        val resourceName = binding.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    companion object {
        /**
         * Returns name without a leading "Mr ", "Ms " or "Dr " (exact case, space included) and
         * without characters at or below ' ' around the rest. Example: "Dr  Ann " gives "Ann"; "dr
         * Ann" and "Dr " come back unchanged, since matching is case-sensitive and length must
         * exceed 3. A null name reaches name!! and throws NullPointerException.
         */
        fun stripTitle(name: String?): String {
            if (name != null && name.length > 3) {
                var titles: Array<String?> = arrayOf<String?>("Mr ", "Ms ", "Dr ")
                titles = Arrays.copyOf(titles, 3)
                val title: MutableList<String?> = Arrays.asList(*titles)
                val prefix = name.substring(0, 3)
                if (title.contains(prefix)) {
                    val postfix = name.substring(3)
                    var firstIndex = 0
                    var lastIndex = postfix.length - 1
                    // true while leading whitespace is skipped, false while trailing whitespace is
                    var flag = true
                    // Two phases: firstIndex advances past leading whitespace, then flag flips and
                    // lastIndex moves back over trailing whitespace. An all-whitespace remainder
                    // such as "  " ends with firstIndex 2, lastIndex 1 and yields "".
                    while (firstIndex <= lastIndex) {
                        val index = if (flag) firstIndex else lastIndex
                        val match = postfix.get(index).compareTo(' ') <= 0
                        if (flag) {
                            if (!match) {
                                flag = false
                            } else {
                                ++firstIndex
                            }
                        } else {
                            if (!match) break
                            --lastIndex
                        }
                    }
                    val trimmedText = postfix.substring(firstIndex, lastIndex + 1)
                    return trimmedText
                }
            }
            return name!!
        }
    }
}
