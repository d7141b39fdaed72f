package app.calllog2

import android.database.Cursor
import android.net.Uri
import android.provider.ContactsContract
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.work.c_2
import app.binding.CallLogRowBinding
import com.galsavik.jse.R
import de.hdodenhof.circleimageview.CircleImageView
import model.Contact

/**
 * The favourites strip: one row (layout contact_horizantal_layout) per starred contact of the
 * cursor, with its photo or initials and its name; a tap opens the contact's detail screen.
 */
class FavoriteContactsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var cursor: Cursor? = null

    fun swapCursor(newCursor: Cursor?) {
        cursor = newCursor
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        val current = cursor
        return if (current == null || current.isClosed) 0 else current.count
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = CallLogRowBinding.bindDeleteItem(
            LayoutInflater.from(parent.context).inflate(R.layout.contact_horizantal_layout, parent, false)
        )
        // Favourites are opened, not deleted: the delete mark stays hidden.
        (binding.callTypeIcon as FrameLayout).visibility = View.GONE
        val itemView = binding.root
        itemView.setOnClickListener(ItemClickListener(itemView, 2))
        return ItemViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val current = cursor ?: return
        if (!current.moveToPosition(position)) {
            return
        }
        val contact = Contact()
        contact.id = current.getString(current.getColumnIndexOrThrow(ContactsContract.Contacts._ID))
        contact.name = current.getString(current.getColumnIndexOrThrow(ContactsContract.Contacts.DISPLAY_NAME))
        contact.photoUri = current.getString(current.getColumnIndexOrThrow(ContactsContract.Contacts.PHOTO_URI))
        contact.starred = 1
        val binding = CallLogRowBinding.bindDeleteItem(holder.itemView)
        binding.root.tag = contact
        binding.callType.text = contact.name
        binding.duration.visibility = View.GONE
        val photoView = binding.layoutTitle as CircleImageView
        val initialsView = binding.mtime as TextView
        if (contact.photoUri == null) {
            photoView.visibility = View.GONE
            initialsView.text = c_2.m(contact.name)
            initialsView.visibility = View.VISIBLE
        } else {
            photoView.visibility = View.VISIBLE
            initialsView.visibility = View.GONE
            photoView.setImageURI(Uri.parse(contact.photoUri))
        }
    }
}
