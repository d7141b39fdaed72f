/*
 * Runs the app's main tabbed screen: a ViewPager of call-log, contacts and message fragments
 * switched by a bottom navigation bar, with dialer and compose buttons. onCreate sets up the
 * toolbar, the interstitial ad preload, the legacy-app prompt, background scheduling, the pager,
 * the initial tab, DNS-SD discovery, the service binding, in-app update checks and a once-a-day
 * config fetch, and onNewIntent repeats the tab routing for later intents. Selection state lives
 * in MultiRoleHolder's shared preferences, and the back key, the Up button, updateActionBarState
 * and updateActionBarTitle all read it to decide whether to clear a selection or leave. onResume
 * registers a local broadcast receiver that onPause removes, and onDestroy releases the service
 * binding, the update listener and the discovery subscription.
 */
package com.galsavik.jse.mobile.ui.activity

import android.app.NotificationManager
import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.w_2
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.viewpager.widget.ViewPager
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.snackbar.Snackbar
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.galsavik.jioads.adinterfaces.JioAdView
import com.galsavik.jioads.adinterfaces.JioAds
import com.galsavik.jse.App
import com.galsavik.jse.R
import com.galsavik.jse.sms.activity.ContactListActivity
import com.galsavik.jse.ui.service.JseForegroundService
import com.galsavik.jse.ui.service.JseServiceJobScheduler
import com.galsavik.jse.ui.service.JseWorkManager
import com.galsavik.jse.util.viewUtils.mvp.BaseActivity
import app.network.ApiService
import app.network.RetrofitProvider
import com.galsavik.jse.data.model.AccountInfo
import app.binding.DialogCheckBinding
import app.BroadcastDispatchReceiver
import app.ads2.IndexedConsumer
import app.analytics.AdEventListener
import app.analytics.AdManager
import app.analytics.AppLogger
import io.reactivex.disposables.Disposable
import app.discovery.DnssdSource
import app.discovery.NativeAdListener
import app.discovery.ResultMapper
import io.reactivex.Flowable
import app.settings.ActivityHost
import app.settings.CallLogFragment
import app.settings.ContactsFragment
import app.blocking.AppUpdateStateListener
import app.blocking.MainActivityRefreshRunnable
import app.blocking.ActionRunner
import app.loading.AdLoadDetails
import app.locale.LocaleUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import ui.messages.MessageListCallbacks
import ui.messages.MessageListFragment
import storage.NetworkUtils
import pager.MainPagerAdapter
import app.util2.CallbackDispatcher
import app.util2.ReviewHelper
import app.ads3.MultiRoleHolder
import io.reactivex.schedulers.Schedulers
import app.AlertDialogBuilder
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.galsavik.jse.data.database.AppDatabase
import entity.CallLogEntry
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.lang.ref.WeakReference
import java.util.Locale
import java.util.Observable
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Implements ActivityHost and MessageListCallbacks so the tab fragments can change the toolbar
 * title and Up arrow and ask for a dialog refresh through this activity.
 */
class MainActivity : BaseActivity(), ActivityHost, MessageListCallbacks {

    @BindView(R.id.navigation)
    lateinit var navigation: BottomNavigationView

    @BindView(R.id.viewpager)
    lateinit var mViewPager: ViewPager

    @BindView(R.id.right_button)
    lateinit var mRightButton: FloatingActionButton

    @BindView(R.id.dialer_view)
    lateinit var mDialerView: View

    @BindView(R.id.txt_network_status)
    lateinit var mNetworkStatus: TextView

    @BindView(R.id.fbComposeButton)
    lateinit var fbComposeButton: FloatingActionButton

    @BindView(R.id.help_mc)
    lateinit var helpMC: ConstraintLayout

    @BindView(R.id.Got_it)
    lateinit var gotIt: TextView

    var localBroadcastManager: LocalBroadcastManager? = null
    /**
     * Built in onCreate over supportFragmentManager and set as mViewPager's adapter.
     */
    var pagerAdapter: MainPagerAdapter? = null
    /**
     * The back and Up handlers act on a tab's selection only when that tab's reference here is
     * non-null; while it is null, that tab's branch is skipped.
     */
    var recentsFragment: CallLogFragment? = null
    var discoveryManager: DnssdSource? = null
    @JvmField var discoverySubscription: Disposable? = null
    var messagesFragment: MessageListFragment? = null
    var contactsFragment: ContactsFragment? = null
    /**
     * Set once by startDiscovery and not cleared anywhere in this class, so later calls, such as
     * the one after NETWORK_CONNECTED, return early.
     */
    var discoveryStarted = false
    /**
     * Created on the main looper in onCreate; onShowDialog dereferences it with !!, so it must be
     * set before a fragment calls back.
     */
    var mainHandler: Handler? = null
    @JvmField var appUpdateManager: AppUpdateManager? = null

    /**
     * Compared, ignoring case, with the tab title strings in updateActionBarState and
     * updateActionBarTitle, and written back to the toolbar whenever a selection is cleared.
     */
    var currentTitle = ""
    /**
     * Read from the "isFromAddCall" extra. When true, the Up arrow is always shown, Up finishes
     * the activity from the contacts or call-log page, and back goes straight to the default
     * handling.
     */
    var fromAddCall = false

    /**
     * Registered with the AppUpdateManager in onCreate and unregistered in onDestroy.
     */
    @JvmField val updateListener = AppUpdateStateListener(this)

    /**
     * Listens for the "CallLogFragment.Refresh" and "CallLogFragment.Terminate" local broadcasts
     * only between onResume and onPause.
     */
    val callBroadcastReceiver = BroadcastDispatchReceiver(this, 7)

    /**
     * -1 means no message tag. A parseable "tag" extra replaces it in onCreate, which then selects
     * the message tab and uses the value as the pager index.
     */
    var messageTag = -1

    /**
     * Routes an intent delivered to the running activity. Missed-call extras select the log tab. A
     * data path containing "recents" also selects the log tab, and one containing "contacts",
     * "sharefln" or "contactshare" selects Contacts.
     */
    override fun onNewIntent(misdCallIntent: Intent?) {
        AppLogger.instance.log(
            AppLogger.TAG.LIFE_CYCLE,
            "●MainActivity",
            AppLogger.LEVEL.DEBUG,
            "»onNewIntent»"
        )
        super.onNewIntent(misdCallIntent)
        // containsKey runs before getBoolean, so an absent key and a false value both leave the
        // tab unchanged.
        if (misdCallIntent != null && misdCallIntent.extras != null && misdCallIntent.extras!!
                .containsKey("isFromMissedCallNotification") && misdCallIntent.extras!!
                .getBoolean("isFromMissedCallNotification")
        ) {
            // Guarded because navigation is bound only after onCreate has run ButterKnife.bind.
            if (::navigation.isInitialized) {
                navigation.selectedItemId = R.id.navigation_log
            }
        }

        if (misdCallIntent != null && misdCallIntent.extras != null && misdCallIntent.extras!!
                .containsKey("isFromJseOfflineMissedCall") && misdCallIntent.extras!!
                .getBoolean("isFromJseOfflineMissedCall")
        ) {
            if (::navigation.isInitialized) {
                navigation.selectedItemId = R.id.navigation_log
            }
        }

        // The matches are substring tests on the URI path, and "recents" is tested first. For
        // example, a path of /recents/contacts selects the log tab.
        if (misdCallIntent != null && misdCallIntent.data != null) {
            if (misdCallIntent.data!!.path!!.contains("recents")) {
                AppLogger.instance.log(
                    AppLogger.TAG.NAVIGATION,
                    "●MainActivity",
                    AppLogger.LEVEL.DEBUG,
                    "»onNewIntent is Navigating to RECENT CALLS from ADB»"
                )
                navigation.selectedItemId = R.id.navigation_log
            } else if (misdCallIntent.data!!.path!!.contains("contacts") || misdCallIntent.data!!.path!!.contains(
                    "sharefln"
                ) || misdCallIntent.data!!.path!!.contains("contactshare")
            ) {
                AppLogger.instance.log(
                    AppLogger.TAG.NAVIGATION,
                    "●MainActivity",
                    AppLogger.LEVEL.DEBUG,
                    "»onNewIntent is Navigating to CONTACTS from ADB»"
                )
                // "contactsearch" contains "contacts", so such a path passes the outer test. Only
                // share or search paths replace the activity's intent, so later getIntent() calls
                // return this URI, while a plain contacts path keeps the earlier intent.
                if (misdCallIntent.data!!.path!!.contains("sharefln") || misdCallIntent.data!!.path!!.contains(
                        "contactsearch"
                    )
                ) {
                    intent = misdCallIntent
                }
                navigation.selectedItemId = R.id.navigation_Contacts
            }
        }
    }

    /**
     * Incremented only when startDiscovery passes its guard, at the same time discoveryStarted is
     * set.
     */
    var discoveryAttempts = 0

    /**
     * Receives string events through java.util.Observable. NETWORK_CONNECTED starts discovery,
     * which does nothing after the first start. NETWORK_DISCONNECTED shows the no-internet banner.
     * Any other value is only logged, and nothing here hides the banner again.
     */
    override fun update(o: Observable, arg: Any) {
        super.update(o, arg)
        AppLogger.instance.log(
            AppLogger.TAG.FGS,
            "update",
            AppLogger.LEVEL.DEBUG,
            "»update»arg=$arg"
        )
        if (arg == "NETWORK_CONNECTED") {
            startDiscovery()
        } else if (arg == "NETWORK_DISCONNECTED") {
            mNetworkStatus.setText(R.string.no_internet)
            mNetworkStatus.visibility = View.VISIBLE
        }
    }

    /**
     * Wired by ButterKnife.bind; opens ContactListActivity.
     */
    @OnClick(R.id.fbComposeButton)
    fun fabcomposeClick()
    {
        startActivity(Intent(this@MainActivity, ContactListActivity::class.java))
    }

    /**
     * When the window's decor view is already on screen, MainActivityRefreshRunnable runs in mode
     * 0 on the UI thread. Otherwise mode 1 is posted to mainHandler with a 100 ms delay.
     */
    public override fun onShowDialog() {
        AppLogger.instance.log(
            AppLogger.TAG.SMS,
            "onShowDialog",
            AppLogger.LEVEL.DEBUG,
            "»inside Show Dialog in Main Activity"
        )
        if (window.decorView.isShown) {
            runOnUiThread(MainActivityRefreshRunnable(this, 0))
        } else {
            mainHandler!!.postDelayed(MainActivityRefreshRunnable(this, 1), 100)
        }
    }

    public override fun onToggle(isToggled: Boolean) {
        // The callback may arrive off the main thread, so the view update in UiUpdateTask mode 0
        // is posted to the UI thread with the toggle value.
        runOnUiThread(UiUpdateTask(0, this, isToggled))
    }

    /**
     * Wired by ButterKnife.bind; opens DialerActivity.
     */
    @OnClick(R.id.right_button)
    fun fabRightClick() {
        startActivity(Intent(this@MainActivity, DialerActivity::class.java))
    }

    override fun onResume() {
        // Runs before super.onResume and reads mViewPager.currentItem, so the missed-call badge
        // reflects the page that was current when the activity resumed.
        observeUnreadCount()

        super.onResume()
        localBroadcastManager = LocalBroadcastManager.getInstance(this)
        val intentFilter = IntentFilter()
        intentFilter.addAction("CallLogFragment.Refresh")
        intentFilter.addAction("CallLogFragment.Terminate")
        // Registered on every resume and removed in onPause, so there is one registration while
        // the activity is in the foreground.
        localBroadcastManager!!.registerReceiver(callBroadcastReceiver, intentFilter)

        // With no call in progress, the status banner is hidden only if it shows the
        // already-on-call text; a no-internet message stays visible.
        if (!(MultiRoleHolder.getInstance().delegate as SharedPreferences).getBoolean("CallInProgress", false)) {
            if (mNetworkStatus.visibility == View.VISIBLE
                && mNetworkStatus.text.toString()
                    .equals(getString(R.string.ont_already_oncall), ignoreCase = true)
            ) {
                mNetworkStatus.visibility = View.GONE
            }
        }

        // The "show_ratings_dialog" preference decides, on each resume, whether ReviewHelper asks
        // for an in-app review.
        val isShowRatingsDialog = (MultiRoleHolder.getInstance().delegate as SharedPreferences)
            .getBoolean("show_ratings_dialog", false)
        if (isShowRatingsDialog) {
            val reviewHelper = ReviewHelper()
            reviewHelper.requestReview(this)
        }
    }

    override fun onDestroy() {
        // isBound stops unbindService from running for a connection that was never bound, which
        // would throw IllegalArgumentException.
        if (isBound) {
            unbindService(handler)
            isBound = false
        }
        appUpdateManager?.unregisterListener(updateListener)
        discoverySubscription?.dispose()
        // Clearing the field drops the reference to this activity that the subscription holds
        // through its consumers.
        discoverySubscription = null
        super.onDestroy()
    }

    /**
     * Takes the DNS-SD service from App.instance and starts browsing. It is called from onCreate
     * and again on NETWORK_CONNECTED.
     */
    fun startDiscovery() {
        // If we've already started the Bonjour discovery, don't do this more than once.
        if (discoveryStarted) {
            return
        }
        // The counter and flag are set before browsing begins, so if discoverServices throws,
        // later calls still return early.
        discoveryAttempts += 1
        discoveryStarted = true

        val myAppPointer = App.instance
        discoveryManager = myAppPointer.dnsSdService
        AppLogger.instance.log(
            AppLogger.TAG.LIFE_CYCLE,
            "onResume",
            AppLogger.LEVEL.DEBUG,
            "»Starting the Discovery Process"
        )
        // The service type string is passed through unchanged.
        discoverServices("_iduap._tcp")
    }

    /**
     * serviceType is dereferenced with !! when the error consumer is built, so a null throws only
     * after the stream has been assembled. With delayErrors false, an error in either ResultMapper
     * stage ends the stream at once. Each resolved item goes to ServiceResolvedHandler, and the
     * error goes to IndexedConsumer in mode 4. Calling this again overwrites
     * discoverySubscription.
     */
    fun discoverServices(serviceType: String?) {
        // The browse runs on the io scheduler and delivers results on the main thread. The two
        // ResultMapper stages (0 and 1) are applied in order, each taking
        // Flowable.bufferSize() for both numeric arguments. A null main-thread scheduler
        // fails fast with NullPointerException instead of subscribing.
        val observable =
            DnssdSource.create(NativeAdListener(discoveryManager, serviceType, "local."))
                .flatMap(
                    ResultMapper(discoveryManager, 0), false,
                    Flowable.bufferSize(),
                    Flowable.bufferSize()
                )
                .flatMap(
                    ResultMapper(discoveryManager, 1), false,
                    Flowable.bufferSize(),
                    Flowable.bufferSize()
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread() ?: throw NullPointerException("scheduler == null"))

        // Subscribe to the terminal value.
        discoverySubscription = observable
            .subscribe(ServiceResolvedHandler(this), IndexedConsumer(this, serviceType!!, 4))
    }

    /**
     * If the camera help overlay is showing, back only dismisses it. Otherwise, outside add-call
     * mode and when w_2.l().k() is 0, back on a tab with an active selection clears the selection
     * and restores the title, and back with no selection reloads the ad and then runs the default
     * handling. If the current page is none of the three fragment types, or its field is null, no
     * branch matches and the press has no effect.
     */
    override fun onBackPressed() {
        if(helpMC.visibility== View.VISIBLE)
        {
            helpMC.visibility = View.GONE
            val activityPrefs = MultiRoleHolder.getInstance()
            val editor = (activityPrefs.delegate as SharedPreferences).edit()
            editor.putBoolean("OverLayMobileCamera", true)
            // commit writes the flag synchronously; onCreate shows the overlay only while
            // OverLayMobileCamera is false.
            editor.commit()
        }
        else {
            val curFragmentBackPressed = getCurrentFragment()
            // In add-call mode, or when w_2.l().k() is non-zero, back goes straight to the default
            // handling without touching any selection.
            if (!fromAddCall && w_2.l().k() == 0) {
                if (recentsFragment != null && curFragmentBackPressed is CallLogFragment && !MultiRoleHolder.getInstance()
                        .isRecentSelection()
                ) {
                    // The ad is reloaded before super.onBackPressed, which normally finishes this
                    // activity.
                    AdManager.getInstance().reloadAd()
                    super.onBackPressed()
                } else if (recentsFragment != null && curFragmentBackPressed is CallLogFragment && MultiRoleHolder.getInstance()
                        .isRecentSelection()
                ) {
                    updateActionBarState()
                    MultiRoleHolder.getInstance().setRecentSelection(false)
                    // Clearing the fragment's selection and writing currentTitle back replaces the
                    // selection count shown in the toolbar.
                    recentsFragment!!.clearSelection()
                    supportActionBar!!.title = currentTitle
                } else if (contactsFragment != null && curFragmentBackPressed is ContactsFragment && !MultiRoleHolder.getInstance()
                        .isContactSelection()
                ) {
                    AdManager.getInstance().reloadAd()
                    super.onBackPressed()
                } else if (contactsFragment != null && curFragmentBackPressed is ContactsFragment && MultiRoleHolder.getInstance()
                        .isContactSelection()
                ) {
                    updateActionBarState()
                    MultiRoleHolder.getInstance().setContactSelection(false)
                    contactsFragment!!.clearSelection()
                    supportActionBar!!.title = currentTitle
                } else if (messagesFragment != null && curFragmentBackPressed is MessageListFragment && !(MultiRoleHolder.getInstance()
                        .delegate as SharedPreferences).getBoolean("MessageItemSelection", false)
                ) {
                    AdManager.getInstance().reloadAd()
                    super.onBackPressed()
                } else if (messagesFragment != null && curFragmentBackPressed is MessageListFragment && (MultiRoleHolder.getInstance()
                        .delegate as SharedPreferences).getBoolean("MessageItemSelection", false)
                ) {
                    updateActionBarState()
                    MultiRoleHolder.getInstance().setMessageItemSelection(false)
                    messagesFragment!!.clearSelection()
                    supportActionBar!!.title = currentTitle
                }
            } else {
                super.onBackPressed()
            }
        }
    }

    /**
     * Returns null when the page at currentItem has not been created yet; every is-check in the
     * callers then fails.
     */
    fun getCurrentFragment(): Fragment? {
        // FragmentPagerAdapter tags its pages as "android:switcher:<pager id>:<position>"
        return supportFragmentManager.findFragmentByTag("android:switcher:" + mViewPager.id + ":" + mViewPager.currentItem)
    }

    /**
     * localBroadcastManager is assigned in onResume, which always precedes onPause, so the !!
     * holds.
     */
    override fun onPause() {
        super.onPause()
        localBroadcastManager!!.unregisterReceiver(callBroadcastReceiver)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (intent.extras != null && intent.extras!!.containsKey("isFromAddCall")) {
            fromAddCall = intent.extras!!.getBoolean("isFromAddCall")
        }
        val misdCallIntent = intent
        // True only when the missed-call extra is present and true; it picks the log tab instead
        // of Contacts as the starting tab.
        var digitEntry = false
        if (misdCallIntent != null && misdCallIntent.extras != null && misdCallIntent.extras!!.containsKey(
                "isFromMissedCallNotification"
            )
        ) {
            digitEntry = misdCallIntent.extras!!.getBoolean("isFromMissedCallNotification")
        }
        setContentView(R.layout.activity_main)
        val toolbar = findViewById<MaterialToolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        val sharedPrefs = MultiRoleHolder.getInstance().delegate as SharedPreferences
        // "SmsLoader" is a one-shot flag. It is cleared with a synchronous commit before the
        // loading dialog appears, so the dialog is shown once each time the flag is set.
        if (sharedPrefs.getBoolean("SmsLoader", false)) {
            if (sharedPrefs.getBoolean("SmsLoader", false)) {
                sharedPrefs.edit().putBoolean("SmsLoader", false).commit()
                val showInternetDialog = AdLoadDetails(WeakReference(this), "Loading. Please wait...")
                showInternetDialog.show()
            }
        }
        toolbar.setTitleTextAppearance(this, R.style.ToolbarTitleText)

        // Binds against the decor view after setContentView; before this line none of the lateinit
        // views are set.
        ButterKnife.bind(this, this.window.decorView)
        mainHandler = Handler(Looper.getMainLooper())
        LocaleUtils.updateLocale(context)

        // The shared AdManager may still hold an interstitial from an earlier instance, so that
        // one is released before a new one is created for this activity.
        val adManager = AdManager.getInstance()
        // The ad SDK's logging is turned off before any ad view is created.
        JioAds.getInstance().setLogLevel(JioAds.LogLevel.NONE)
        adManager.updateParams(this)

        if (adManager.secondAdView != null) {
            adManager.releaseSecondAd()
        }


        adManager.secondAdView =
            JioAdView(this@MainActivity, "YOUR_AD_SPOT_ID", JioAdView.AD_TYPE.INTERSTITIAL)
        // Metadata, listener and media caching are all set before cacheAd, so the preload uses
        // them.
        adManager.secondAdView!!.setMetaData(adManager.params)
        AppLogger.instance.log(
            AppLogger.TAG.AD,
            "setupAds",
            AppLogger.LEVEL.DEBUG,
            "»params = " + adManager.params
        )
        adManager.secondAdView!!.setAdListener(AdEventListener(adManager, 1))
        adManager.secondAdView!!.enableMediaCaching(JioAds.MediaType.ALL)
        adManager.secondAdView!!.cacheAd()
        // Prompt to uninstall the legacy calling app if it is still installed
        AppLogger.instance.log(
            AppLogger.TAG.PERMISSION_REQUEST,
            "MainActivity",
            AppLogger.LEVEL.ERROR,
            "inside uninstallLegacyCall checking if legacy call app exist in phone "
        )
        // getPackageInfo throws NameNotFoundException when the legacy calling package is not
        // installed, so the catch branch is the normal not-installed path and only logs.
        try {
            packageManager.getPackageInfo("com.galsavik.join", 0)
            AppLogger.instance.log(
                AppLogger.TAG.PERMISSION_REQUEST,
                "MainActivity",
                AppLogger.LEVEL.ERROR,
                "inside uninstallLegacyCall true legacy call app exist in phone  "
            )
            val sharedPreferences = MultiRoleHolder.getInstance().delegate as SharedPreferences
            val isLegacyCallInstalled = sharedPreferences.getBoolean("JioCallInstall", false)
            // The prompt is shown on every onCreate until the stored preference becomes true.
            if (!isLegacyCallInstalled) {
                val builder = AlertDialogBuilder(this)
                builder.setTitleAndMessage(
                    getString(R.string.uninstall_jiocall_title),
                    getString(R.string.uninstall_jiocall)
                )
                builder.setButtonTexts(getString(R.string.skip), getString(R.string.title_activity_settings))
                builder.setTitleColor(R.color.access_tittle_color)
                val binding = builder.binding as DialogCheckBinding
                binding.checkBox.visibility = View.VISIBLE
                builder.setOnAlertActionListener(ActionRunner(this, builder))
                builder.show(this)
            }
        } catch (e: PackageManager.NameNotFoundException) {
            AppLogger.instance.log(
                AppLogger.TAG.PERMISSION_REQUEST,
                "MainActivity",
                AppLogger.LEVEL.ERROR,
                "error inside uninstallLegacyCall ${e.message} "
            )
        }
        // Only when the registration status is false does this schedule background work:
        // WorkManager on Android 12 (API 31) and later, JobScheduler below that.
        if (!MultiRoleHolder.getInstance().isAppRegStatus()) {
            AppLogger.instance.log(
                AppLogger.TAG.PERMISSION_REQUEST,
                "MainActivity",
                AppLogger.LEVEL.ERROR,
                "»Inside MainActivity onCreate If block  }"
            )
            AppLogger.instance.log(
                AppLogger.TAG.PERMISSION_REQUEST,
                "MainActivity",
                AppLogger.LEVEL.ERROR,
                "»Scheduling Oneoff Job activity -> MainActivity  }"
            )
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    // WorkManager raises any periodic interval below its 15-minute minimum to that
                    // minimum, so this 1000 ms request repeats every 15 minutes. REPLACE under a
                    // fixed unique name cancels the earlier request on each launch.
                    val myPeriodicWorkRequest: PeriodicWorkRequest =
                        PeriodicWorkRequest.Builder(
                            JseWorkManager::class.java,
                            1000L,
                            TimeUnit.MILLISECONDS
                        ).build()
                    WorkManager.getInstance(this)
                        .enqueueUniquePeriodicWork(
                            "MainActivity -> ",
                            ExistingPeriodicWorkPolicy.REPLACE,
                            myPeriodicWorkRequest
                        )
                } else {
                    val scheduler =
                        getSystemService(JOB_SCHEDULER_SERVICE) as JobScheduler
                    val serviceName = ComponentName(
                        this,
                        JseServiceJobScheduler::class.java
                    )


                    // Scheduling again with job id 1 replaces a pending job with that id. A
                    // minimum latency and an override deadline of 1000 ms each make the job run
                    // once, about one second later.
                    val builder = JobInfo.Builder(
                        1,
                        serviceName
                    )
                        .setOverrideDeadline(1000L)
                        .setMinimumLatency(1000L)


                    scheduler.schedule(
                        builder.build()
                    )
                }
            } catch (e: Exception) {
                AppLogger.instance.log(
                    AppLogger.TAG.PERMISSION_REQUEST,
                    "MainActivity",
                    AppLogger.LEVEL.ERROR,
                    "scheduler Service error ->   " + e.message
                )
                e.printStackTrace()
            }
        }

        updateActionBarState()
        // Outside add-call mode, all selection flags are cleared and both counts are reset to
        // "00", the value updateActionBarTitle treats as having no selection count.
        if (!fromAddCall) {
            MultiRoleHolder.getInstance().setRecentSelection(false)
            MultiRoleHolder.getInstance().setContactSelection(false)
            MultiRoleHolder.getInstance().setMessageItemSelection(false)
            MultiRoleHolder.getInstance().setContactCount("00")
            MultiRoleHolder.getInstance().setRecentCount("00")
        }


        // Added before the adapter is set, so page changes from the start are reported to
        // PageChangeListener mode 0.
        mViewPager.addOnPageChangeListener(PageChangeListener(this, 0))

        pagerAdapter = MainPagerAdapter(supportFragmentManager)
        mViewPager.adapter = pagerAdapter

        // Setting the listener first means the selectedItemId assignments below go through
        // ServiceResolvedHandler just as taps do.
        navigation.setOnNavigationItemSelectedListener(ServiceResolvedHandler(this))

        if (digitEntry) {
            navigation.selectedItemId = R.id.navigation_log
        } else {
            navigation.selectedItemId = R.id.navigation_Contacts
        }

        // Applied after the initial tab, so a matching URI path overrides it; the path matching is
        // the same as in onNewIntent.
        if (intent != null && intent.data != null) {
            if (intent.data!!.path!!.contains("recents")) {
                AppLogger.instance.log(
                    AppLogger.TAG.NAVIGATION,
                    "●MainActivity",
                    AppLogger.LEVEL.DEBUG,
                    "»onCreate is Navigating to RECENT CALLS from ADB»"
                )
                navigation.selectedItemId = R.id.navigation_log
            } else if (intent.data!!.path!!.contains("contacts") ||
                intent.data!!.path!!.contains(
                    "sharefln"
                ) || intent.data!!.path!!.contains("contactshare")
            ) {
                AppLogger.instance.log(
                    AppLogger.TAG.NAVIGATION,
                    "●MainActivity",
                    AppLogger.LEVEL.DEBUG,
                    "»onCreate is Navigating to CONTACTS from ADB»"
                )
                if (intent.data!!.path!!.contains("sharefln") || intent.data!!.path!!.contains("contactsearch")) {
                    intent = misdCallIntent
                }

                navigation.selectedItemId = R.id.navigation_Contacts
            }
        }


        // Integer.parseInt throws NumberFormatException for a missing or non-numeric "tag", which
        // is caught and leaves messageTag at -1. For example, a tag of "2" sets messageTag to 2
        // and selects the message tab.
        if (intent != null && intent.extras != null) {
            try {
                val extras = intent.extras
                if (extras != null)
                    messageTag = Integer.parseInt(extras.getString("tag"))
                if (messageTag != -1) {
                    navigation.selectedItemId = R.id.navigation_message
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }

        // Discovery starts here, and from now on the local val intent shadows the activity's
        // intent property for the rest of onCreate.
        startDiscovery()
        val intent = Intent(this@MainActivity, JseForegroundService::class.java)
        // BIND_AUTO_CREATE creates JseForegroundService if it is not already running; onDestroy
        // unbinds it when isBound is set.
        bindService(intent, handler, BIND_AUTO_CREATE)

        val sharedPref = MultiRoleHolder.getInstance()

        // The help overlay appears until OverLayMobileCamera is stored as true, which
        // onBackPressed does when it dismisses the overlay.
        if (!(sharedPref.delegate as SharedPreferences).getBoolean("OverLayMobileCamera", false)) {
            helpMC.visibility = View.VISIBLE
            gotIt.setOnClickListener(MainClickListener(this, 1))
        }

        // The listener registered here is unregistered in onDestroy. onActivityResult logs a
        // non-OK result for request code 11.
        appUpdateManager = AppUpdateManagerFactory.create(this)
        appUpdateManager?.registerListener(updateListener)
        appUpdateManager?.appUpdateInfo?.addOnSuccessListener(CallbackDispatcher(this, 2))

        val messageItem = navigation.menu.findItem(R.id.navigation_message)
        // The message tab is visible only when LocaleUtils.isSmsSupported returns true.
        if (LocaleUtils.isSmsSupported())
            messageItem.isVisible = true
        else
            messageItem.isVisible = false

        // messageTag is used directly as a page index, and ViewPager clamps it into range; for
        // example, 7 with three pages selects the last page.
        if (messageTag != -1)
            mViewPager.setCurrentItem(messageTag)


        val key = MultiRoleHolder.getInstance()
        // 86400000 ms is 24 × 60 × 60 × 1000, or one day. An absent "resetConfigTime" reads as 0,
        // so the first launch always qualifies for the fetch.
        if (System.currentTimeMillis() - (key.delegate as SharedPreferences)
                .getLong("resetConfigTime", 0) > 86400000L
        ) { //one day

            if (NetworkUtils.isNetworkAvailable(this)) {
                AppLogger.instance.log(
                    AppLogger.TAG.NAVIGATION,
                    "MainActivity",
                    AppLogger.LEVEL.DEBUG, "JSE CONFIG Call"
                )
                // The base URL comes from the jse.config.url system property, with a built-in
                // default. This Retrofit instance is built separately from RetrofitProvider's.
                val retrofit = Retrofit.Builder()
                    .baseUrl(System.getProperty("jse.config.url", "https://cdn.example/app/"))
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                AppLogger.instance.log(
                    AppLogger.TAG.API, "MainActivity-JSE_CONFIG_API_CALL", AppLogger.LEVEL.DEBUG
                    , "Initial JSE Config Call onResume"
                )

                val service: ApiService = retrofit.create(ApiService::class.java)
                // The config file is fetched asynchronously; MainActivityCallback mode 1 handles
                // the response on Retrofit's callback thread.
                service.getConfigFile("jse_android_prod.json").enqueue(MainActivityCallback(this, 1))

            }
        }
    }

    /**
     * Shows an indefinite snackbar anchored to the navigation bar. It stays until dismissed or
     * until its install action, handled by MainClickListener mode 0, is tapped.
     */
    fun showUpdateSnackbar() {
        AppLogger.instance.log(
            AppLogger.TAG.BROADCAST,
            "MainActivity",
            AppLogger.LEVEL.DEBUG,
            "»inside showUpdateSnackbar -> "
        )
        val bannerSnackbar =
            Snackbar.make(findViewById(R.id.navigation), R.string.inapp_update_desc, Snackbar.LENGTH_INDEFINITE)
        bannerSnackbar.setAction(R.string.install, MainClickListener(this, 0))
        bannerSnackbar.setActionTextColor(resources.getColor(R.color.green_color, null))
        bannerSnackbar.show()
    }

    /**
     * When a call is in progress and w_2.l().k() is 0, only NetworkStatusUpdater runs on the UI
     * thread. Otherwise the service-status request and the gateway-details request are enqueued.
     * The unused Call object costs nothing, because Retrofit sends nothing until enqueue is
     * called.
     */
    fun checkServiceStatus() {
        AppLogger.instance.log(
            AppLogger.TAG.API,
            "checkServiceStatus",
            AppLogger.LEVEL.DEBUG,
            "»inside checkServiceStatus"
        )
        AppLogger.instance.log(
            AppLogger.TAG.API,
            "checkServiceStatus",
            AppLogger.LEVEL.DEBUG,
            "»Service status API call"
        )
        val call = RetrofitProvider.getRetrofit()!!.create(ApiService::class.java).getServiceStatus()
        val callback = MainActivityCallback<AccountInfo>(this, 0)
        // While a call is in progress, skip the request and update the UI instead
        if ((MultiRoleHolder.getInstance().delegate as SharedPreferences).getBoolean("CallInProgress", false)
            && w_2.l().k() == 0
        ) {
            runOnUiThread(NetworkStatusUpdater(this))
        } else {
            call.enqueue(callback)
            // The gateway's voice software version gates blocking and call waiting.
            RetrofitProvider.getScalarRetrofit()!!.create(ApiService::class.java).getOntDetails().enqueue(MainActivityCallback(this, 2))
        }
    }


    /**
     * Decides whether the Up arrow is shown. It always appears in add-call mode. With the SMS
     * title it follows the message selection, and with the recents title it follows the recent
     * selection. With the contacts title, or any other title while a recent selection is set, it
     * follows the contact selection. Otherwise it follows the recent selection. For example, the
     * title Contacts with no contact selection hides the arrow.
     */
    fun updateActionBarState() {
        if (fromAddCall) {
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        } else if (currentTitle.equals(getString(R.string.str_sms), ignoreCase = true)) {
            supportActionBar!!.setDisplayHomeAsUpEnabled(
                (MultiRoleHolder.getInstance().delegate as SharedPreferences)
                    .getBoolean("MessageItemSelection", false)
            )
        } else if (currentTitle.equals(getString(R.string.string_recents), ignoreCase = true)) {
            supportActionBar!!.setDisplayHomeAsUpEnabled(MultiRoleHolder.getInstance()
                .isRecentSelection())
        } else if (currentTitle.equals(
                getString(R.string.header_contact),
                ignoreCase = true
            ) || MultiRoleHolder.getInstance().isRecentSelection()
        ) {
            supportActionBar!!.setDisplayHomeAsUpEnabled(MultiRoleHolder.getInstance()
                .isContactSelection())
        } else {
            supportActionBar!!.setDisplayHomeAsUpEnabled(MultiRoleHolder.getInstance()
                .isRecentSelection())
        }
    }

    /**
     * A tab entering or leaving selection mode: the Up arrow shows while it selects, and always in
     * add-call mode.
     */
    override fun updateActionBarState(selection: Boolean) {
        supportActionBar!!.setDisplayHomeAsUpEnabled(fromAddCall || selection)
    }

    companion object {
        const val INITIAL_TAB = 0
    }

    /**
     * Only request code 11 is examined, and a result other than RESULT_OK is just logged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 11) {
            if (resultCode != RESULT_OK) {
                AppLogger.instance.log(
                    AppLogger.TAG.PERMISSION_REQUEST,
                    "onActivityResult",
                    AppLogger.LEVEL.DEBUG,
                    "»Update flow failed! Result code: $resultCode"
                )
            }
        }
    }

    /**
     * For 0, the tab's title is restored. Any other value is shown as at least two digits, so 5
     * becomes "05" ("05 selected" on the SMS tab) and 123 stays "123".
     */
    override fun updateActionBarTitle(addOrSub: Int) {
        if (addOrSub == 0) {
            if (currentTitle.equals(getString(R.string.string_recents), ignoreCase = true)) {
                supportActionBar!!.title = getString(R.string.string_recents)
            } else if (currentTitle.equals(getString(R.string.header_contact), ignoreCase = true)) {
                // A contact count of "00" means nothing is selected, so the contacts header is
                // shown instead of the count.
                if (!MultiRoleHolder.getInstance().getContactCount()
                        .equals("00", ignoreCase = true)
                ) {
                    supportActionBar!!.title = MultiRoleHolder.getInstance().getContactCount()
                } else {
                    supportActionBar!!.title = getString(R.string.header_contact)
                }
            } else {
                // An absent "MessageSelectionCount" reads as an empty string, which differs from
                // "00", so the toolbar title is set to that empty string.
                if (!(MultiRoleHolder.getInstance().delegate as SharedPreferences)
                        .getString("MessageSelectionCount", "")!!.equals("00", ignoreCase = true)
                ) {
                    supportActionBar!!.title = (MultiRoleHolder.getInstance().delegate as SharedPreferences)
                        .getString("MessageSelectionCount", "")
                } else if (currentTitle == getString(R.string.str_sms)) {
                    supportActionBar!!.title = getString(R.string.str_sms)
                }
            }
            // The "Add to Call" title overrides whatever the branches above set.
            if (currentTitle.equals("Add to Call", ignoreCase = true)) {
                supportActionBar!!.title = currentTitle
            }
        } else {
            var toSelect = ""
            toSelect = if (currentTitle == getString(R.string.str_sms)) {
                String.format(Locale.getDefault(), "%02d", addOrSub) + " selected"
            } else {
                String.format(
                    Locale.getDefault(),
                    "%02d",
                    addOrSub
                )
            }
            supportActionBar!!.title = toSelect
        }
    }

    /**
     * For Up outside add-call mode, the current tab's selection is cleared and its title restored.
     * In add-call mode on the contacts or call-log page, Up finishes the activity whether or not
     * something is selected. Any other case clears all three tabs. Returning true stops further
     * handling of Up.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                val currentFragmentBackPressed = getCurrentFragment()

                if (recentsFragment != null && currentFragmentBackPressed is CallLogFragment && !fromAddCall) {
                    updateActionBarState()
                    recentsFragment!!.clearSelection()
                    supportActionBar!!.title = currentTitle

                } else if (contactsFragment != null && currentFragmentBackPressed is ContactsFragment && !fromAddCall) {
                    updateActionBarState()
                    MultiRoleHolder.getInstance().setContactSelection(false)
                    contactsFragment!!.clearSelection()
                    supportActionBar!!.title = currentTitle
                } else if (messagesFragment != null && currentFragmentBackPressed is MessageListFragment && !fromAddCall) {
                    updateActionBarState()
                    MultiRoleHolder.getInstance().setMessageItemSelection(false)
                    messagesFragment!!.clearSelection()
                    supportActionBar!!.title = currentTitle
                } else if (fromAddCall && currentFragmentBackPressed is ContactsFragment && !MultiRoleHolder.getInstance()
                        .isContactSelection()
                ) {
                    finish()
                } else if (fromAddCall && currentFragmentBackPressed is CallLogFragment && !MultiRoleHolder.getInstance()
                        .isRecentSelection()
                ) {
                    finish()
                } else if (fromAddCall && currentFragmentBackPressed is ContactsFragment && MultiRoleHolder.getInstance()
                        .isContactSelection()
                ) {
                    finish()
                } else if (fromAddCall && currentFragmentBackPressed is CallLogFragment && MultiRoleHolder.getInstance()
                        .isRecentSelection()
                ) {
                    finish()
                } else {
                    // Reached, for example, when the current page is not yet created or its
                    // fragment field is null; the safe calls skip null fragments.
                    updateActionBarState()

                    contactsFragment?.clearSelection()
                    recentsFragment?.clearSelection()
                    messagesFragment?.clearSelection()
                    supportActionBar!!.title = currentTitle

                }
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * On any page other than 0, the missed-call list is read on Dispatchers.Default and posted to
     * a new LiveData. That LiveData is observed with this activity as owner, so ObserverDispatcher
     * mode 0 gets the list on the main thread once the activity is started. Each call creates its
     * own LiveData and observer.
     */
    fun  observeUnreadCount() {
        if (mViewPager.currentItem != 0)
        {
            val missedCallCountLiveData = MutableLiveData<List<CallLogEntry>>()
            GlobalScope.launch(Dispatchers.Default) {
                    AppDatabase.getDatabase().callLogDao.missedCall
                        .let {
                            AppLogger.instance.log(AppLogger.TAG.CAL, "observeUnreadCount", AppLogger.LEVEL.DEBUG,
                                "Observe Unread Call Count count ${it}")
                        // postValue is needed because this runs on a background dispatcher;
                        // setValue from that thread would throw.
                        missedCallCountLiveData.postValue(it)
                    }
            }
            missedCallCountLiveData.observe(
                this,
                ObserverDispatcher(this, 0))
        }
        else
        {
            // On page 0 the log badge is removed and the notification posted under id 8 is
            // cancelled.
            navigation.removeBadge(R.id.navigation_log)
            val notificationmanager =
                getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            notificationmanager.cancel(8)
        }
    }
}
