/*
 * Lists contacts from ContactsContract.Contacts in a horizontal RecyclerView, and hides the list,
 * its icon and the divider while the cursor is empty. onCreateView builds the AppBarBinding, then
 * onActivityCreated attaches the adapter and starts the loader. The loader callbacks swap each
 * cursor into that adapter. The loader starts only once READ_CONTACTS is granted, and onResume
 * retries so a later grant takes effect on return.
 */
package com.galsavik.jse.mobile.ui.fragment

import android.Manifest
import android.content.SharedPreferences
import android.database.Cursor
import android.os.Bundle
import android.provider.ContactsContract
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.loader.app.LoaderManager
import androidx.loader.content.Loader
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.calllog2.FavoriteContactsAdapter
import app.analytics.AppLogger
import app.binding.AppBarBinding
import com.galsavik.jse.R
import loader.ContactsCursorLoader
import app.ads3.MultiRoleHolder

/**
 * FavoriteContactsFragment: shows the favorite contacts in a horizontal list.
 */
class FavoriteContactsFragment : Fragment(), LoaderManager.LoaderCallbacks<Cursor> {


    /**
     * Set in onCreateView; reading it, or binding, any earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var bindingFavoriteContacts: AppBarBinding
    /**
     * Created in onActivityCreated; the loader callbacks use it, so no loader may start before it
     * exists.
     */
    lateinit var favoriteContactsAdapter: FavoriteContactsAdapter
    val binding: AppBarBinding
        get() = this.bindingFavoriteContacts
    private val loaderId = 567

    fun initContactsLoader() {
        val loaderManager = LoaderManager.getInstance(this)
        // Starts nothing if a loader already holds loaderId or READ_CONTACTS is not granted (0 is
        // PERMISSION_GRANTED), in which case the list simply stays empty.
        if (loaderManager.getLoader<Cursor>(loaderId) == null && ContextCompat.checkSelfPermission(
                        requireContext(), Manifest.permission.READ_CONTACTS
                ) == 0) {
            LoaderManager.getInstance(this).initLoader(loaderId, null, this)
        }
    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        requireContext()
        this.favoriteContactsAdapter = FavoriteContactsAdapter()
        (binding.recyclerView as RecyclerView).setLayoutManager(LinearLayoutManager(getContext(), 0, false))
        (binding.recyclerView as RecyclerView).setAdapter(this.favoriteContactsAdapter)
        initContactsLoader()

        if ((MultiRoleHolder.getInstance().delegate as SharedPreferences).getBoolean("clicked", false) && ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.READ_CONTACTS) == 0) {
            LoaderManager.getInstance(this).initLoader(loaderId, null, this)
            // Reset the "clicked" flag
            kotlin.collections.a_2.s((MultiRoleHolder.getInstance().delegate as SharedPreferences), "clicked", false)
        }
    }

    /**
     * id and args are ignored: every loader gets the contacts URI with the two query parameters
     * appended and ContactsCursorLoader's projection.
     */
    override fun onCreateLoader(id: Int, args: Bundle?): Loader<Cursor> {
        val ctx = getContext()
        var baseUri = ContactsContract.Contacts.CONTENT_URI
        baseUri = (baseUri.buildUpon()).appendQueryParameter("android.provider.extra.ADDRESS_BOOK_INDEX", "true")
                .appendQueryParameter("remove_duplicate_entries", "true")
                .build()
        val projection = ContactsCursorLoader.projection
        return ContactsCursorLoader(ctx, baseUri, projection)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        val root = inflater.inflate(R.layout.fragment_fav_contacts, container, false)

        // Tracks the id being looked up so the exception names the first missing view; e.g. with
        // divider present but img_favorite absent, the message ends with img_favorite's resource
        // name.
        var fattyR = R.id.divider
        bindingFavoriteContacts = root.let {
            val locatedView = ViewBindings.findChildViewById<View>(root, R.id.divider)
            locatedView?.let {
                fattyR = R.id.img_favorite
                val secondView = ViewBindings.findChildViewById<ImageView>(root, R.id.img_favorite)
                secondView?.let {
                    fattyR = R.id.recycler_view_fav
                    val thirdView = ViewBindings.findChildViewById<RecyclerView>(root, R.id.recycler_view_fav)
                    // The binding is built only when all three views are found; a missing one
                    // leaves the chain null and reaches the throw.
                    return@let thirdView?.let { AppBarBinding(root as LinearLayout, locatedView, secondView, thirdView, 4) }
                }
            }
        } ?: throw NullPointerException("Missing required view with ID: ".plus(fattyR.let {
            root.getResources().getResourceName(
                    it
            )
        }))

        return binding.root as LinearLayout
    }

    override fun onLoadFinished(loader: Loader<Cursor>, data: Cursor?) {


        this.favoriteContactsAdapter.swapCursor(data)
        AppLogger.getInstance().d("onLoadFinished", "Count: " + data?.count)
        // A null cursor counts as 0, hiding all three views; a count of 3 shows them all.
        if ((data?.count ?: 0) > 0) {
            (binding.recyclerView as RecyclerView).visibility = View.VISIBLE
            (binding.imgFavorite as ImageView).visibility = View.VISIBLE
            binding.divider.visibility = View.VISIBLE
        } else {
            (binding.recyclerView as RecyclerView).visibility = View.GONE
            (binding.imgFavorite as ImageView).visibility = View.GONE
            binding.divider.visibility = View.GONE
        }

    }

    override fun onLoaderReset(loader: Loader<Cursor>) {
        // Drops the adapter's hold on the cursor the loader is releasing.
        this.favoriteContactsAdapter.swapCursor(null)
    }

    override fun onResume() {
        super.onResume()
        // Repeated on each resume; the getLoader check skips the start once a loader exists.
        initContactsLoader()

    }

}
