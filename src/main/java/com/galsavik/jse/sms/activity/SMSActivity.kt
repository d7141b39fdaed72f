package com.galsavik.jse.sms.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Menu
import android.view.MenuItem
import android.widget.Button
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.AlertDialogBuilder
import app.ads.util.ServiceConnectionDispatcher
import app.ads3.MultiRoleHolder
import app.contacts.ConversationDeleteTask
import app.contacts.SmsSendAction
import app.contacts.ViewModelSupplier
import app.callback.CallErrorListener
import app.contacts3.CallLogsChangedObserver
import app.contacts3.RetrySmsListener
import app.contacts3.SmsMessageAdapter
import app.settings.SmsObserver
import app.sms.SmsHandler
import app.sms.SmsStore
import com.galsavik.jse.R
import com.galsavik.jse.ui.service.JseForegroundService
import com.google.android.material.appbar.MaterialToolbar
import d5.ThreadIdResolver
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import model.SmsMessage2
import model.SmsRecord
import storage.NetworkUtils
import kotlin.jvm.internal.Ref

/**
 * One SMS conversation (extras "name", "phoneNumber", "threadId"): its messages, oldest first,
 * and a field to send a new one through the foreground service's CallController. Selected
 * messages can be deleted or forwarded (ContactListActivity, type "forward").
 */
class SMSActivity : AppCompatActivity(), CallLogsChangedObserver, RetrySmsListener, CallErrorListener {
    val logTag = "SMSActivity"

    var isServiceBound = false
    var boundService: JseForegroundService? = null
    private val serviceConnection = ServiceConnectionDispatcher(this, 2)

    val viewModelLazy: Lazy<SmsHandler> = lazy(ViewModelSupplier(this))
    val smsViewModel: SmsHandler get() = viewModelLazy.value

    lateinit var adapter: SmsMessageAdapter
    lateinit var messageInput: EditText
    var menu: Menu? = null

    var threadId: Long = 0L
    var phoneNumber: String = ""
    var name: String = ""

    private val smsObserver = SmsObserver(2, Handler(Looper.getMainLooper()))
    private val sender: (SmsMessage2) -> Boolean = { sendThroughService(it) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sms)
        setSupportActionBar(findViewById<MaterialToolbar>(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        val extras = intent.extras
        phoneNumber = extras?.getString("phoneNumber") ?: ""
        name = extras?.getString("name") ?: ""
        threadId = extras?.getString("threadId")?.toLongOrNull() ?: 0L
        // A thread id that did not come along is the device's thread for the number.
        if (threadId <= 0L && phoneNumber.isNotEmpty()) {
            threadId = ThreadIdResolver.getThreadId(this, phoneNumber)
        }
        // An unknown sender is shown by number.
        supportActionBar?.title = if (name.isNotEmpty() && name != "null") name else phoneNumber

        adapter = SmsMessageAdapter(this, this, this)
        val list = findViewById<RecyclerView>(R.id.sms_list)
        val layoutManager = LinearLayoutManager(this)
        layoutManager.stackFromEnd = true
        list.layoutManager = layoutManager
        list.adapter = adapter
        smsViewModel.messages.observe(this) { messages ->
            adapter.messages.clear()
            adapter.messages.addAll(messages)
            adapter.notifyDataSetChanged()
            if (messages.isNotEmpty()) list.scrollToPosition(messages.size - 1)
        }

        messageInput = findViewById(R.id.message_input)
        findViewById<Button>(R.id.send_button).setOnClickListener { sendMessage() }

        SmsHandler.sender = sender
        isServiceBound = bindService(Intent(this, JseForegroundService::class.java), serviceConnection, Context.BIND_AUTO_CREATE)
        contentResolver.registerContentObserver(SmsStore.CONTENT_URI, true, smsObserver)
    }

    override fun onResume() {
        super.onResume()
        needsReload = false
        smsViewModel.loadThread(threadId)
        // Opening the conversation reads it.
        lifecycleScope.launch(Dispatchers.IO) { smsViewModel.store.markAsRead(listOf(threadId)) }
    }

    override fun onDestroy() {
        contentResolver.unregisterContentObserver(smsObserver)
        if (SmsHandler.sender === sender) SmsHandler.sender = null
        if (isServiceBound) {
            unbindService(serviceConnection)
            isServiceBound = false
        }
        super.onDestroy()
    }

    /** The typed text goes out as an SMS to the conversation's number. */
    fun sendMessage() {
        val text = messageInput.text.toString()
        if (text.isBlank()) return
        messageInput.setText("")
        val timestamp = System.currentTimeMillis()
        val recordRef = Ref.ObjectRef<Any?>()
        recordRef.element = SmsRecord().apply {
            threadId = this@SMSActivity.threadId
            address = this@SMSActivity.phoneNumber
            body = text
            read = true
            type = 4
            date = timestamp
        }
        val messageRef = Ref.ObjectRef<Any?>()
        messageRef.element = SmsMessage2().apply {
            threadId = this@SMSActivity.threadId
            address = this@SMSActivity.phoneNumber
            body = text
            type = 4
            status = -1
            date = timestamp
            dateSent = timestamp
            sessionId = timestamp
        }
        lifecycleScope.launch(block = SmsSendAction(this, recordRef, messageRef))
    }

    /**
     * Hands the message to the engine through the bound service: the text as an RP-DATA to the
     * number's +91 form (its last ten digits), the message's session as the request's session.
     * False while the service is not bound or the engine did not take it (the line is down).
     */
    fun sendThroughService(message: SmsMessage2): Boolean {
        val controller = boundService?.callController ?: return false
        val number = message.address ?: return false
        val lastTenDigits = number.substring(Math.max(number.length - 10, 0))
        val rpData = NetworkUtils.normalizeNumber("+91$lastTenDigits", message.body).result
        return controller.sendSms(MultiRoleHolder.getInstance().getHandle(), message.sessionId, rpData)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.sms_menu, menu)
        this.menu = menu
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> finish()
            R.id.action_delete -> {
                val builder = AlertDialogBuilder(this)
                builder.setTitleAndMessage(getString(R.string.clear_sms), getString(R.string.delete_sms))
                builder.setButtonTexts(getString(R.string.delete), getString(R.string.cancel_button))
                builder.setButtonColor(R.color.dark_red)
                builder.mListener = ConversationDeleteTask(builder, ArrayList(adapter.selectedMessages), this)
                builder.show(this)
                clearSelection()
            }
            R.id.action_forward -> {
                val intent = Intent(this, ContactListActivity::class.java)
                intent.putExtra("type", "forward")
                intent.putExtra("data", ArrayList(adapter.selectedMessages))
                startActivity(intent)
                clearSelection()
            }
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

    private fun clearSelection() {
        for (m in adapter.messages) m.selected = false
        adapter.selectedMessages.clear()
        adapter.hasSelection = false
        onSelectionChanged(0, false)
        adapter.notifyDataSetChanged()
    }

    /** The title counts the selected messages, and their actions show while any is selected. */
    override fun onSelectionChanged(count: Int, hasSelection: Boolean) {
        menu?.findItem(R.id.action_delete)?.isVisible = hasSelection
        menu?.findItem(R.id.action_forward)?.isVisible = hasSelection
        supportActionBar?.title = if (hasSelection) count.toString()
        else if (name.isNotEmpty() && name != "null") name else phoneNumber
    }

    /** A message that was not sent is being sent again: the thread is shown anew. */
    override fun handleMessageClick(address: String?, phoneNumber: String?, threadId: Long) {
        smsViewModel.loadThread(threadId)
    }

    companion object {
        /** Set when the stored messages changed while the screen was away (SmsObserver kind 2). */
        @JvmField
        var needsReload = false
    }
}
