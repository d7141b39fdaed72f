/*
 * Shows a contact list with a toolbar search field and, when opened with type "forward", copies a
 * list of SMS messages to the chosen contacts. onCreate binds the layout, reads the "type" and
 * "data" extras and wires the RecyclerView adapters. onResume subscribes to ContactViewModel's
 * contact list once. The search EditText is published through the static
 * ContactsFragment.searchEditText, and onDestroy clears it only while it still points at this
 * screen's field. The forward button builds one SmsRecord and one SmsMessage2 for each contact and
 * message pair, hands them to ContactSaveAction on Dispatchers.IO and then finishes.
 */
package com.galsavik.jse.sms.activity

import app.sms.SmsHandler
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.contacts.ContactCallbackHandler
import app.contacts.ContactListObserver
import app.contacts.ContactSaveAction
import app.contacts2.ContactViewModel
import app.contacts3.ContactClickListener
import app.contacts3.ContactListAdapter
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.galsavik.jse.R
import com.galsavik.jse.mobile.google.FastScroller
import com.galsavik.jse.mobile.ui.activity.SettingsScreenActivity
import model.SmsMessage2
import model.SmsRecord
import d5.ThreadIdResolver
import model.Contact
import viewmodel.ViewModelFactory
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import app.binding.ContactRowBinding
import app.calllog2.ContactAdapter
import app.settings.ContactsFragment

// The views of activity_contact_list, as ContactRowBinding (kind 0) holds them.
val ContactRowBinding.forwardButton get() = checkBox as FloatingActionButton
val ContactRowBinding.itemDivider get() = frameLayout
/**
 * recyclerContacts and recyclerView both return the same smallText field, so either name reaches
 * the same list.
 */
val ContactRowBinding.recyclerContacts get() = smallText as RecyclerView
val ContactRowBinding.recyclerView get() = smallText as RecyclerView
val ContactRowBinding.selectedRecyclerContacts get() = letterText as RecyclerView

/**
 * Passes itself to ContactListAdapter as the ContactClickListener and to the forward button as its
 * click listener; onScrollChange is implemented with an empty body.
 */
class ContactListActivity : AppCompatActivity(), View.OnScrollChangeListener, ContactClickListener,
    View.OnClickListener {

    companion object {
        /**
         * Used as the index of the phone number taken from each contact when forwarding.
         */
        const val DEFAULT_ZERO: Int = 0
    }

    lateinit var composeContactsAdapter: ContactListAdapter
    lateinit var contactViewModel: ContactViewModel
    lateinit var horizontalContactAdapter: ContactAdapter

    /**
     * Keeps onResume from subscribing again on later resumes, which would add one more observer to
     * the contact list each time.
     */
    var firstResume: Boolean = true

    lateinit var layoutManager: LinearLayoutManager
    lateinit var forwardLayoutManager: LinearLayoutManager
    lateinit var binding: ContactRowBinding
    val pendingItems = ArrayList<Contact>()
    /**
     * onClick casts every element to Contact, so any other type here throws ClassCastException.
     */
    val selectedItems = ArrayList<Any>()

    /**
     * Replaced in onCreate by the "data" extra when in forward mode; otherwise it stays empty.
     */
    var smsList = mutableListOf<SmsMessage2>()
    private var searchField: EditText? = null
    lateinit var viewType: String
    var viewModel : SmsHandler = SmsHandler()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = layoutInflater.inflate(R.layout.activity_contact_list, null, false)
        // Bind the layout's views; a missing one fails with its resource name.
        var missingId = R.id.fast_scroller_container
        binding = run findViews@{
            val fastScrollerContainer =
                ViewBindings.findChildViewById<TextView>(view, R.id.fast_scroller_container)
                    ?: return@findViews null
            missingId = R.id.fast_scroller_scroll_bar
            // The scroll bar is looked up only to require that it exists; it is not passed to the
            // binding.
            ViewBindings.findChildViewById<ImageView>(view, R.id.fast_scroller_scroll_bar)
                ?: return@findViews null
            missingId = R.id.forward__button
            val forwardButton =
                ViewBindings.findChildViewById<FloatingActionButton>(view, R.id.forward__button)
                    ?: return@findViews null
            missingId = R.id.item_divider
            val itemDivider = ViewBindings.findChildViewById<View>(view, R.id.item_divider)
                ?: return@findViews null
            missingId = R.id.layout_no_contact
            val layoutNoContact =
                ViewBindings.findChildViewById<LinearLayout>(view, R.id.layout_no_contact)
                    ?: return@findViews null
            missingId = R.id.recycler_contacts
            val recyclerContacts =
                ViewBindings.findChildViewById<RecyclerView>(view, R.id.recycler_contacts)
                    ?: return@findViews null
            missingId = R.id.selected_recycler_contacts
            val selectedRecyclerContacts =
                ViewBindings.findChildViewById<RecyclerView>(view, R.id.selected_recycler_contacts)
                    ?: return@findViews null
            missingId = R.id.sms_fast_scroller
            val smsFastScroller =
                ViewBindings.findChildViewById<FastScroller>(view, R.id.sms_fast_scroller)
                    ?: return@findViews null
            missingId = R.id.toolbar
            val toolbar = ViewBindings.findChildViewById<MaterialToolbar>(view, R.id.toolbar)
                ?: return@findViews null
            // Arguments are positional and must match the binding's constructor order. The cast
            // throws if the layout root is not a ConstraintLayout.
            ContactRowBinding(
                view as ConstraintLayout,
                fastScrollerContainer,
                forwardButton,
                itemDivider,
                layoutNoContact,
                recyclerContacts,
                selectedRecyclerContacts,
                smsFastScroller,
                toolbar
            )
        } ?: throw NullPointerException(
            "Missing required view with ID: " + view.resources.getResourceName(missingId)
        )
        setContentView(binding.root)
        setSupportActionBar(findViewById<MaterialToolbar>(R.id.toolbar))
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setTitle("Contacts")
        supportActionBar!!.show()
        val factory =  ViewModelFactory(this)
        // Replaces the default SmsHandler with the one kept in this activity's ViewModelStore,
        // built by ViewModelFactory.
        viewModel = ViewModelProvider(this.viewModelStore, factory).get(SmsHandler::class.java)
        val extras = intent.extras
        // toString() on a missing extra yields "null", so an intent without "type" is treated as
        // non-forward mode.
        viewType = extras?.getString("type").toString()
        if (viewType.equals("forward")){
            // Forward mode requires a serializable list under "data"; a missing extra gives null,
            // which cannot be cast to this non-null type.
            smsList =       extras?.getSerializable("data") as MutableList<SmsMessage2>
            binding.forwardButton.setVisibility(View.VISIBLE)

        }else{
            binding.forwardButton.setVisibility(View.GONE)
        }
        layoutManager =
            LinearLayoutManager(this
            )
        forwardLayoutManager= LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        // horizontalContactAdapter is assigned only in this branch, so it stays uninitialized
        // unless forward mode has at least one message.
        if(smsList.size>0 && viewType.equals("forward")){
            binding.selectedRecyclerContacts.setVisibility(View.VISIBLE)
            binding.itemDivider.setVisibility(View.VISIBLE)
            binding.selectedRecyclerContacts.setLayoutManager(forwardLayoutManager)
            horizontalContactAdapter = ContactAdapter(this)
            binding.selectedRecyclerContacts.setAdapter(horizontalContactAdapter)
        }else{
            binding.selectedRecyclerContacts.setVisibility(View.GONE)
            binding.itemDivider.setVisibility(View.GONE)

        }
        binding.recyclerContacts.setLayoutManager(layoutManager)
        // The adapter gets the view type and this activity as its click listener.
        composeContactsAdapter = ContactListAdapter(this,viewType,this)
        binding.recyclerContacts.setAdapter(composeContactsAdapter)
        contactViewModel = ViewModelProvider(this).get(ContactViewModel::class.java)

        binding.forwardButton.setOnClickListener(this)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.main, menu)

        // Requires a non-null menu. The sync and camera entries from the shared menu are hidden on
        // this screen.
        val searchItem = menu!!.findItem(R.id.action_search)
        val sync = menu.findItem(R.id.contact_sync)
        menu.findItem(R.id.action_settings)
        val sync2 = menu.findItem(R.id.mobile_camera)
        sync.setVisible(false)
        sync2.setVisible(false)
        val searchView: SearchView = searchItem.actionView as SearchView
        // An unbounded max width lets the expanded search view fill the toolbar.
        searchView.setMaxWidth(Int.MAX_VALUE)
        val sf = ContactsFragment.needsReload
        // The field is kept both in the static slot for other code and in searchField so onDestroy
        // can tell whether the static slot is still ours.
        searchView.findViewById<EditText?>(R.id.search_src_text).also {
            ContactsFragment.searchEditText = it
            searchField = it
        }?.hint = Html.fromHtml("<medium>${getString(R.string.hint)}</medium>")
        val btn = searchView.findViewById<ImageView>(R.id.search_button)

        btn.setImageResource(R.drawable.ic_search_24_black)
        // Query text changes go to ContactCallbackHandler with this activity and 0.
        searchView.setOnQueryTextListener(ContactCallbackHandler(this, 0))
        return super.onCreateOptionsMenu(menu)
    }
    /**
     * The else branch also returns true, so unknown items count as handled without reaching super.
     */
    override fun onOptionsItemSelected(item: MenuItem) = when {
        item.itemId == android.R.id.home -> {
            finish()
            true
        }
        item.itemId == R.id.action_add -> {
            val intent = Intent(Intent.ACTION_INSERT)
            intent.type = ("vnd.android.cursor.dir/contact")
            // Asks the contacts app to return here once the new contact is saved; 8989 is the
            // request code.
            intent.putExtra("finishActivityOnSaveCompleted", true)
            startActivityForResult(intent, 8989)
            true
        }
        item.itemId == R.id.action_settings -> {
            startActivity(Intent(this, SettingsScreenActivity::class.java))
            true
        }
        else -> true
    }

    @SuppressLint("CheckResult")
    override fun onResume() {
        super.onResume()
        if(firstResume){
            firstResume = false
            // The observer is bound to this activity's lifecycle and receives each contact list
            // the view model emits.
            contactViewModel.loadContacts().observe(this, ContactListObserver(this, 0))

        }

    }

    override fun onDestroy() {
        // The identity check leaves the static field alone if another screen has since put its own
        // EditText there.
        if (searchField != null && ContactsFragment.searchEditText === searchField) {

            ContactsFragment.searchEditText = null
        }
        super.onDestroy()
    }

    override fun onScrollChange(
        v: View?,
        scrollX: Int,
        scrollY: Int,
        oldScrollX: Int,
        oldScrollY: Int
    ) {

    }

    override fun onClick(v: View?) {


        when(v?.id){

            R.id.forward__button->{
                 // With no selected contacts or no messages nothing is sent and the activity stays
                 // open.
                 if(selectedItems.size>0 && smsList.size>0){
                     for (contact in selectedItems){
                         // Only the first phone number of each contact is used. A contact with no
                         // numbers throws here. A contact whose number is null is skipped, and the
                         // remaining contacts are still sent.
                         val number = (contact as Contact).phoneNumbers[DEFAULT_ZERO].number ?: continue
                         // Each message goes to each contact, so 2 contacts and 3 messages start 6
                         // save jobs.
                         for (s in smsList){
                             val message =s.body
                             try {
                                 // The thread id is resolved again for every message; if it fails,
                                 // a toast is shown and the loop moves on to the next message.
                                 val threadId =ThreadIdResolver.getThreadId(
                                     this,
                                     number
                                 )
                                 // One timestamp is shared by the record and the message so both
                                 // carry the same date.
                                 val timestamp = System.currentTimeMillis()
                                 try {
                                     // The objects are wrapped in Ref.ObjectRef holders because
                                     // ContactSaveAction takes the holders, not the objects.
                                     val recordRef = Ref.ObjectRef<SmsRecord>()
                                     recordRef.element = SmsRecord().apply {
                                         this.threadId = threadId
                                         address = number
                                         body = message
                                         read = true
                                         status = 0
                                         date = timestamp
                                     }
                                     val messageRef = Ref.ObjectRef<SmsMessage2>()
                                     messageRef.element = SmsMessage2().apply {
                                         body = message
                                         address = number
                                         type = 4
                                         date = timestamp
                                     }

                                     // GlobalScope is not tied to this activity, so the launched
                                     // jobs keep running after finish() below.
                                     GlobalScope.launch(
                                         Dispatchers.IO,
                                         block = ContactSaveAction(
                                             this@ContactListActivity,
                                             recordRef,
                                             messageRef
                                         )
                                     )
                                 } catch (e: Exception) {
                                     e.printStackTrace()
                                 }
                             }catch (e:Exception){
                                 Toast.makeText(this,"Failed to send SMS",Toast.LENGTH_SHORT).show()
                                 e.printStackTrace()

                             }

                         }
                     }
                     // Runs after every job has been launched, whether or not some pairs failed.
                     finish()
                 }
            }
            else->{}
        }

    }

}
