/*
 * Lets the user share device contacts with set-top boxes found on the local network. onCreate
 * builds the view binding by hand, then starts DNS-SD discovery through a CallLogStore with the
 * activity as its listener. onPause stops discovery and onResume restarts it, tracked by one flag.
 * Resolved services become ContactModel entries holding host and serial, handed to a DispatchTask
 * on the UI thread. buildVCard renders a contact as a vCard 3.0 string with its numbers and photo,
 * and showFragment swaps the screen's fragment and title.
 */
package com.galsavik.jse.mobile.ui.activity

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.net.nsd.NsdManager
import android.net.nsd.NsdServiceInfo
import android.os.Bundle
import android.provider.ContactsContract.CommonDataKinds.Phone
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBindings
import com.airbnb.lottie.LottieAnimationView
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.tabs.TabLayout
import com.galsavik.jse.R
import com.galsavik.jse.util.viewUtils.mvp.BaseActivity
import app.analytics.AppLogger
import app.analytics.ShareContract
import app.analytics.StbDiscoveryListener
import app.analytics.StbResolveListener
import app.binding.AppBarBinding
import app.binding.RadioOptionBinding
import app.discovery.CallLogStore
import model.Contact
import ezvcard.Ezvcard
import ezvcard.VCard
import ezvcard.VCardVersion
import ezvcard.parameter.ImageType
import ezvcard.parameter.TelephoneType
import ezvcard.property.Photo
import app.settings.ContactListShareFragment
import app.settings.DiscoveryFragment
import model.ContactModel
import app.core.DispatchTask
import java.io.ByteArrayOutputStream
import java.io.IOException

class ContactShareActivity : BaseActivity(), ShareContract {
    val logTag = "ContactShareActivity -> "
    /**
     * Set in onCreate; its root view becomes the content view.
     */
    lateinit var binding: RadioOptionBinding
    /**
     * Created in onCreate before discovery starts; onPause and onResume rely on it being set by
     * then.
     */
    lateinit var mNsdHelper: CallLogStore
    val discoveredServices = ArrayList<NsdServiceInfo>()
    var serverInfo: ContactModel? = null
    val contactsToShare = ArrayList<Any?>()
    /**
     * True from onPause until the next onResume, so onResume restarts discovery only after a pause
     * and not right after onCreate, which has already started it.
     */
    private var discoveryStopped = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflate the layout and look up its views; a missing view fails with its resource name
        val view = layoutInflater.inflate(R.layout.contact_share_activity, null, false)
        // missingId always holds the id currently being looked up, so the matching throw names the
        // first view not found.
        var missingId = R.id.animationView
        val animationView = ViewBindings.findChildViewById<LottieAnimationView>(view, R.id.animationView)
        if (animationView != null) {
            missingId = R.id.appbar
            val appbarView = ViewBindings.findChildViewById<View>(view, R.id.appbar)
            if (appbarView != null) {
                val appBarLayout = appbarView as AppBarLayout
                // The search bar container and tab layout are looked up inside the app bar, so
                // they get their own tracker and their resource name is read from the app bar
                // view.
                var appbarMissingId = R.id.search_bar_container
                val searchBarContainer = ViewBindings.findChildViewById<FrameLayout>(appbarView, R.id.search_bar_container)
                if (searchBarContainer != null) {
                    appbarMissingId = R.id.view_pager_tab
                    val viewPagerTab = ViewBindings.findChildViewById<TabLayout>(appbarView, R.id.view_pager_tab)
                    if (viewPagerTab != null) {
                        val appBarBinding = AppBarBinding(appBarLayout, appBarLayout, searchBarContainer, viewPagerTab, 0)
                        missingId = R.id.discoveryProgress
                        val discoveryProgress = ViewBindings.findChildViewById<LinearLayout>(view, R.id.discoveryProgress)
                        if (discoveryProgress != null) {
                            missingId = R.id.fragment_layout_container
                            val fragmentContainer = ViewBindings.findChildViewById<FrameLayout>(view, R.id.fragment_layout_container)
                            if (fragmentContainer != null) {
                                // The toolbar is only checked for here; it is fetched again by
                                // findViewById once the content view is set.
                                if (ViewBindings.findChildViewById<MaterialToolbar>(view, R.id.toolbar) != null) {
                                    binding = RadioOptionBinding(
                                        view as ConstraintLayout,
                                        animationView,
                                        appBarBinding,
                                        discoveryProgress,
                                        fragmentContainer
                                    )
                                    setContentView(binding.firstOption)

                                    setSupportActionBar(findViewById<MaterialToolbar>(R.id.toolbar))

                                    // Getting the action bar and settings title, back button
                                    supportActionBar?.setDisplayHomeAsUpEnabled(true)
                                    supportActionBar!!.setDisplayShowHomeEnabled(true)
                                    supportActionBar!!.title = getString(R.string.cs_title_contactsharetostb)

                                    // The helper gets its resolve listener before any discovery is
                                    // started.
                                    mNsdHelper = CallLogStore(this)
                                    mNsdHelper.resolveListener = StbResolveListener(mNsdHelper)
                                    AppLogger.getInstance().run {
                                        log("$logTag registerService")
                                    }
                                    mNsdHelper.run {
                                        // stopDiscovery is called first, then a fresh
                                        // StbDiscoveryListener is made and registered for the
                                        // _stbcontactsync._tcp. DNS-SD service type.
                                        stopDiscovery()
                                        nsdListener = StbDiscoveryListener(this)
                                        nsdManager.discoverServices("_stbcontactsync._tcp.", NsdManager.PROTOCOL_DNS_SD, nsdListener)
                                    }
                                    // The activity is attached as the helper's listener once
                                    // discovery has begun.
                                    mNsdHelper.listener = this
                                    return
                                }
                                missingId = R.id.toolbar
                            }
                        }
                        // Reached when the discovery progress view, the fragment container or the
                        // toolbar is missing; missingId names which one.
                        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
                    }
                }
                // Reached when a view inside the app bar is missing.
                throw NullPointerException("Missing required view with ID: " + appbarView.resources.getResourceName(appbarMissingId))
            }
        }
        // Reached when the animation view or the app bar itself is missing.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The up button closes the activity; the item is still passed on to the base class.
        if(item.itemId == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        // Discovery stops whenever the screen leaves the foreground, and the flag lets onResume
        // know to start it again.
        mNsdHelper.stopDiscovery()
        discoveryStopped = true
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Discovery stopped in onPause is started again with a new listener.
        if (discoveryStopped) {
            discoveryStopped = false
            mNsdHelper.run {
                nsdListener = StbDiscoveryListener(this)
                nsdManager.discoverServices("_stbcontactsync._tcp.", NsdManager.PROTOCOL_DNS_SD, nsdListener)
            }
        }
    }

    /**
     * Returns null when the phone number list is null or empty. Otherwise it adds every number,
     * and the photo when one can be read.
     */
    fun buildVCard(contact: Contact): String? {
        // Check if the contact has phone numbers
        if (contact.phoneNumbers != null && contact.phoneNumbers.size > 0) {
            val vcard = VCard()
            vcard.setFormattedName(contact.name)

            // Add phone numbers with type
            for (phoneNumber in contact.phoneNumbers) {
                val number = phoneNumber.number
                // Mobile, work and home map directly; any other type, such as fax or a custom
                // label, is written as CELL.
                val type: TelephoneType = when (phoneNumber.type) {
                    Phone.TYPE_MOBILE -> TelephoneType.CELL
                    Phone.TYPE_WORK -> TelephoneType.WORK
                    Phone.TYPE_HOME -> TelephoneType.HOME
                    else -> TelephoneType.CELL
                }
                vcard.addTelephoneNumber(number, type)
            }

            // Read the contact photo into a byte array if available
            val photoBitmap: ByteArray
            // Only photoUri decides whether a photo is tried. An IOException while reading it is
            // printed, and the vCard is returned without a photo.
            if (contact.photoUri != null) {
                try {
                    val photoUriFull = contact.photoUri
                    val photoUriThumb = contact.photoThumbUri
                    val options: BitmapFactory.Options = BitmapFactory.Options()
                    var inputStream = contentResolver.openInputStream(Uri.parse(photoUriFull))
                    // With inJustDecodeBounds set, this first pass reads only the image size into
                    // outWidth and outHeight, without decoding pixels, and the stream is then
                    // closed.
                    options.inJustDecodeBounds = true
                    options.inDither = true
                    options.inPreferredConfig = Bitmap.Config.ARGB_8888
                    BitmapFactory.decodeStream(inputStream, null, options)
                    inputStream?.close()
                    val h = options.outHeight
                    val w = options.outWidth
                    val photoUri: String
                    // Images 720 pixels or more on either side are swapped for the thumbnail. For
                    // example, 1080x720 uses photoThumbUri, while 640x480 keeps the full photo.
                    photoUri = if (w >= 720 || h >= 720) photoUriThumb else photoUriFull

                    // A second stream is opened because the first was consumed and closed by the
                    // size check.
                    inputStream = contentResolver.openInputStream(Uri.parse(photoUri))

                    val byteBuffer = ByteArrayOutputStream()

                    // this is storage overwritten on each iteration with bytes
                    val bufferSize = 1024
                    val buffer = ByteArray(bufferSize)

                    // we need to know how may bytes were read to write them to the byteBuffer
                    var len: Int
                    // use closes the stream after the copy, even if read throws.
                    inputStream!!.use { stream ->
                        while ((stream.read(buffer).also { len = it }) != -1) {
                            byteBuffer.write(buffer, 0, len)
                        }
                    }

                    // and then we can attach the bytes as the contact photo.
                    photoBitmap = byteBuffer.toByteArray()
                    // The bytes are labelled JPEG when they start with the JPEG marker, else PNG.
                    val isJpeg = photoBitmap.size > 1 && photoBitmap[0] == 0xFF.toByte() && photoBitmap[1] == 0xD8.toByte()
                    // The raw bytes are embedded as read, without re-encoding.
                    vcard.addPhoto(Photo(photoBitmap, if (isJpeg) ImageType.JPEG else ImageType.PNG))
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
            // Finally, generate the vCard string
            return Ezvcard.write(vcard).version(VCardVersion.V3_0).go()
        } else {
            return null
        }
    }

    /**
     * Converts each resolved service into a ContactModel with its host address and serial, then
     * hands the whole list to a DispatchTask run on the UI thread.
     */
    fun onServicesResolved(nsdServiceInfos: ArrayList<NsdServiceInfo>) {
        AppLogger.getInstance().run {
            log("$logTag Hello cards:${nsdServiceInfos.size}")
        }
        val discoveredList = ArrayList<ContactModel>()
        for (service in nsdServiceInfos) {
            val contactModel = ContactModel()
            contactModel.host = service.host.hostAddress
            var serial = ""
            // The serial comes from the service's TXT attribute named serial, decoded as UTF-8; a
            // missing or empty value leaves it as an empty string.
            service.attributes?.get("serial")?.let { attr_serial ->
                if(attr_serial.isNotEmpty()) {
                    attr_serial.toString(Charsets.UTF_8).also { serial = it }
                }
            }
            contactModel.serial = serial
            discoveredList.add(contactModel)
        }
        AppLogger.getInstance().run {
            log("$logTag discoveredList:${discoveredList.size}")
        }
        runOnUiThread(
            DispatchTask(this,
            discoveredList,
            17))
    }

    /**
     * Places the fragment in fragment_layout_container, replacing whatever is there, and records
     * the transaction on the back stack under fragTag when asked.
     */
    fun showFragment(
        fragment: Fragment,
        fragTag: String,
        isAddToBackStack: Boolean
    ) {
        AppLogger.getInstance().run {
            log("Add or replace we should have a fragment $fragTag")
        }
        val addOrReplace = "Replace"
        val ft =
            supportFragmentManager.beginTransaction()
        when (addOrReplace) {
            "Replace" -> ft.replace(
                R.id.fragment_layout_container,
                fragment,
                fragTag
            )

            "Add" -> ft.add(
                R.id.fragment_layout_container,
                fragment,
                fragTag
            )
        }
        if (isAddToBackStack) {
            ft.addToBackStack(fragTag)
        }
        // commit schedules the transaction rather than running it at once.
        ft.commit()

        // The title follows the fragment's type; any other fragment leaves the current title
        // unchanged.
        when (fragment) {
            is ContactListShareFragment -> setTitle(R.string.cs_title_selectcontacts)
            is DiscoveryFragment -> setTitle(R.string.cs_title_contactsharetostb)
        }
    }
}
