/*
 * Shows contacts in a RecyclerView, one row per contact, with the name, a cleaned first number, a
 * photo or text placeholder, and a letter on the first row of each initial. setItems replaces the
 * backing list and redraws. onCreateViewHolder attaches click handlers once per row view, and
 * onBindViewHolder refreshes every field on each bind. The companion stripTitle removes a leading
 * courtesy title before initials are compared, so titled names group under the name itself.
 */
package app.contacts3

import android.content.Context
import android.graphics.PorterDuff
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.work.c_2
import app.binding.ContactRowBinding
import app.calllog2.ItemViewHolder
import com.galsavik.jioads.instream.audio.ClickActionHandler
import com.galsavik.jse.R
import androidx.core.content.ContextCompat
import de.hdodenhof.circleimageview.CircleImageView
import model.Contact
import java.util.Locale

class ContactListAdapter(
    val context: Context, val viewType: String,
    val clickListener: ContactClickListener
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val items = ArrayList<Contact>()
    val selectedItems = ArrayList<Contact>()
     /**
      * Row backgrounds are painted selected or white only when this is true and viewType is
      * "forward"; otherwise the background is left untouched.
      */
     var selectionEnabled = false

    /**
     * Copies the entries, so later changes to the caller's list do not reach the adapter.
     */
    fun setItems(all: List<Contact>) {
        items.clear()
        items.addAll(all)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        val items = this.items

        val binding = ContactRowBinding.bind(holder.itemView)
        val view = binding.root
        view.tag = item

        if (viewType == "forward" && selectionEnabled) {
            if (item.selected)
                (binding.container as ConstraintLayout).background = context.getDrawable(R.color.selected)
            else
                (binding.container as ConstraintLayout).background = context.getDrawable(R.color.white)
        }

        // Setup the section header
        var letter: String? = null
        // A letter shows only where the stripped, uppercased initial differs from the previous
        // row's, so headers group correctly only if items are ordered by stripped name. Example:
        // "Carl" then "Dr Bob" puts B on the second row, and "Alice" then "adam" puts A on the
        // first row only. An empty name has no initial, so it gets no letter.
        if (items[position] != null && items[position].name != null) {
            val initial = stripTitle(items[position].name!!).uppercase(Locale.getDefault()).toCharArray()
            if (position == 0) {
                letter = initial.firstOrNull()?.toString()
            } else if (items[position - 1] != null && items[position - 1].name != null) {
                val previousInitial =
                    stripTitle(items[position - 1].name!!).uppercase(Locale.getDefault()).toCharArray()
                if (initial.firstOrNull() != previousInitial.firstOrNull()) letter = initial.firstOrNull()?.toString()
            }
        }

        // INVISIBLE rather than GONE keeps the letter column's space, so names stay aligned
        // whether or not a header shows.
        if (letter != null) {
            (binding.letterText as TextView).text = letter.uppercase(Locale.getDefault())
            (binding.letterText as TextView).visibility = View.VISIBLE
        } else {
            (binding.letterText as TextView).visibility = View.INVISIBLE
        }
        val name = item.name

        if (item.phoneNumbers.isNotEmpty()) {
            var number = item.phoneNumbers[0].number
            // Removes parentheses, whitespace and other listed separators, so "(555) 123 4567"
            // becomes "5551234567". A null number throws at !!, the exception is caught, and the
            // value stays null.
            try {
                number =
                    number!!.replace("[()\\s-~_]+".toRegex(), "")
            } catch (ignore: Exception) {
            }
            (binding.smallText as TextView).text = number
        }

        (binding.bigText as TextView).text = name
        if (item.photoUri == null) {
            (binding.photo as CircleImageView).visibility = View.GONE
            (binding.profileText as TextView).text = c_2.m(name)
            (binding.profileText as TextView).visibility = View.VISIBLE
        } else {
            (binding.photo as CircleImageView).visibility = View.VISIBLE
            (binding.profileText as TextView).visibility = View.GONE
            (binding.photo as CircleImageView).setImageURI(Uri.parse(item.photoUri))
        }

        val view1 = binding.photo as CircleImageView
        view1.clipToOutline = true
        val icon = R.drawable.ic_default_picture

        // Tint the default picture with a randomly picked state colour
        val bgDrawable = ContextCompat.getDrawable(context, icon)
        // The colour is drawn afresh on every bind, so a contact's tint is not fixed between
        // binds.
        val androidColor = listOf(
            R.color.state1, R.color.state2, R.color.state3, R.color.state4,
            R.color.state5, R.color.state6, R.color.state7, R.color.state8,
            R.color.state9, R.color.state10, R.color.state11, R.color.state12
        ).random()
        bgDrawable?.setColorFilter(
            ContextCompat.getColor(context, androidColor),
            PorterDuff.Mode.SRC_ATOP
        )
        view1.background = bgDrawable
        // state5 and state6 get a black backing colour; the other ten get white.
        when (androidColor) {
            R.color.state5, R.color.state6 -> view1.setBackgroundColor(
                context.getColor(R.color.black)
            )
            else -> view1.setBackgroundColor(context.getColor(R.color.white))
        }
    }

    /**
     * Runs once per created row view, so the handlers set here stay with that view through every
     * later bind.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = ContactRowBinding.bind(inflater.inflate(R.layout.contact_list_item, parent, false))
        val view = binding.root
        val holder = ItemViewHolder(view)


        view.setOnClickListener(ClickActionHandler(view, this, 3))
        view.setOnLongClickListener(ContactLongClickListener(this));

        return holder
    }

    companion object {
        /**
         * Drops a leading "Mr ", "Ms " or "Dr " (case-sensitive, space included) and trims the
         * rest, so "Dr John" becomes "John". "Mrs Smith" is returned unchanged because it lacks
         * that prefix, and so is "Dr" because it is not longer than three characters.
         */
        fun stripTitle(rawTitle: String): String {
            val titles = arrayOf("Mr ", "Ms ", "Dr ")
            return if (rawTitle.length > 3 && listOf(*titles).contains(
                    rawTitle.substring(
                        0,
                        3
                    )
                )
            )
                rawTitle.substring(3).trim { it <= ' ' }
            else
                rawTitle

        }
    }
}
