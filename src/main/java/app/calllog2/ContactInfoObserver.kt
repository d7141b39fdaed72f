/*
 * Fills in a dialer result row once the contact lookup for its number delivers a value. A
 * CallLogContact with a name copies name, photo and contact id into the DialerResult entity, marks
 * it as a contact, draws a photo or text placeholder and highlights owner.searchQuery in the name.
 * One without a name resets the entity to its number and shows the default picture. In both cases
 * the entity is stored as the item view's tag, which ItemClickListener reads on click.
 */
package app.calllog2

import android.graphics.Color
import android.graphics.Typeface
import android.net.Uri
import android.os.Build
import android.text.Spannable
import android.text.style.BackgroundColorSpan
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import androidx.work.c_2
import app.binding.ContactPhotoBinding
import android.text.style.TypefaceSpan
import androidx.core.content.res.ResourcesCompat
import com.galsavik.jse.R
import com.galsavik.jse.data.model.CallLogContact
import com.galsavik.jse.data.model.DialerResult

class ContactInfoObserver(
    val binding: ContactPhotoBinding,
    val entity: DialerResult,
    val holder: RecyclerView.ViewHolder,
    val owner: DialerResultAdapter
) : Observer<Any?> {
    override fun onChanged(contactLiveData: Any?) {
        // The cast throws if the delivered value is null or is not a CallLogContact.
        val contact = contactLiveData as CallLogContact
        if (contact.name != null) {
            binding.name.text = contact.name
            entity.name = contact.name
            entity.profilePix = contact.photoUri
            entity.contactId = contact.contactId
            entity.isContact = true
            holder.itemView.tag = entity
            val photoUri = contact.photoUri
            val pictureView = binding.photo
            val textPhoto = binding.textPhoto
            if (photoUri == null) {
                val initials: String = c_2.m(contact.name)
                textPhoto.text = initials
                textPhoto.visibility = View.VISIBLE
                pictureView.visibility = View.GONE
            } else {
                pictureView.setImageURI(Uri.parse(contact.photoUri))
                textPhoto.visibility = View.GONE
                pictureView.visibility = View.VISIBLE
            }

            // Matching is case-sensitive and only the first occurrence is marked. Example: name
            // "Anna Bell" with query "Bell" gives start 5 and end 9.
            if (owner.searchQuery != null) {
                if (binding.name.text.contains("${owner.searchQuery}")) {
                    val start: Int =
                        binding.name.text.toString().indexOf("${owner.searchQuery}")
                    val end: Int = start + "${owner.searchQuery}".length

                    val spannable = Spannable.Factory.getInstance()
                        .newSpannable(binding.name.text.toString())
                    val bold: Typeface = Typeface.create(
                        ResourcesCompat.getFont(
                            holder.itemView.context,
                            R.font.jiotypebold
                        ), Typeface.NORMAL
                    )
                    // The TypefaceSpan constructor taking a Typeface exists only from API 28, so
                    // older devices get a gray background span instead.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        spannable.setSpan(
                            TypefaceSpan(bold), start, end,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    } else {
                        spannable.setSpan(
                            BackgroundColorSpan(Color.GRAY), start, end,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }
                    binding.name.setText(
                        spannable, TextView.BufferType.SPANNABLE
                    )
                }
            }
        } else {
            // Without a name the row falls back to the raw number and clears the contact fields,
            // so a click on the details button opens the unknown-number screen.
            entity.name = entity.number
            entity.profilePix = null
            entity.contactId = null
            entity.isContact = false
            holder.itemView.tag = entity
            binding.name.text = entity.name
            binding.textPhoto.visibility = View.GONE
            val pictureView = binding.photo
            pictureView.setImageResource(R.drawable.ic_default_picture)
            pictureView.visibility = View.VISIBLE
        }
    }
}
