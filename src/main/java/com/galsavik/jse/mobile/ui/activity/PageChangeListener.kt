/*
 * Keeps MainActivity's action bar, buttons and fragment references in step with its ViewPager, or
 * drives WelcomeActivity's intro indicators; kind picks which. For kind 0, onPageScrolled finds
 * the fragment at the scrolled position through the adapter's tag list. It sets the title and
 * button visibility by fragment type, stores the fragment on the activity and sets its
 * back-reference. onPageSelected syncs the bottom navigation and base title, and
 * onPageScrollStateChanged restores select-all icons once scrolling stops, reading the fragment
 * references that onPageScrolled stored. For any other kind, only onPageSelected acts, through
 * selectWelcomePage.
 */
package com.galsavik.jse.mobile.ui.activity

import android.app.NotificationManager
import android.content.Context
import android.content.SharedPreferences
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import app.analytics.AppLogger
import com.galsavik.jse.R
import com.galsavik.jse.util.viewUtils.mvp.BaseActivity
import app.settings.CallLogFragment
import app.settings.ContactsFragment
import ui.messages.MessageListFragment
import androidx.viewpager.widget.ViewPager.OnPageChangeListener
import app.ads3.MultiRoleHolder
import pager.MainPagerAdapter
import java.util.Objects

class PageChangeListener(val activity: BaseActivity, val kind: Int) :
    OnPageChangeListener {
    /**
     * The pager calls this on every scroll frame, so everything here, including loadCallLogs and
     * the onPause calls, repeats many times during one swipe.
     */
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        when (kind) {
            0 -> {
                AppLogger.getInstance()
                val mainActivity = activity as MainActivity
                // The adapter must be set before this listener is attached, or the !! throws.
                val adapter: MainPagerAdapter = mainActivity.pagerAdapter!!
                // Tags are indexed by page position; a null tag means the page has no fragment
                // yet, which leads to the final else branch.
                val tag = adapter.tags[position]
                val selectedFrag = if (tag != null) adapter.fragmentManager.findFragmentByTag(tag) else null
                if (selectedFrag is CallLogFragment) {
                    mainActivity.mRightButton.visibility = View.VISIBLE
                    mainActivity.fbComposeButton.visibility = View.GONE
                    if (mainActivity.recentsFragment != null) {
                        mainActivity.recentsFragment!!.loadCallLogs()
                    }
                    // In selection mode, the title shows the stored "RecentCount" string; "00"
                    // keeps currentTitle, and add-call mode overrides both. For example, "05"
                    // makes the title "05".
                    if (MultiRoleHolder.getInstance().isRecentSelection) {
                        mainActivity.updateActionBarState()
                        if (mainActivity.fromAddCall) {
                            mainActivity.currentTitle = mainActivity.getString(R.string.string_addcall)
                            Objects.requireNonNull(mainActivity.getSupportActionBar())!!.title = mainActivity.currentTitle
                        } else if ((MultiRoleHolder.getInstance().preferences as SharedPreferences)
                                .getString("RecentCount", "")!!.equals("00", ignoreCase = true)
                        ) {
                            Objects.requireNonNull(mainActivity.getSupportActionBar())!!.title = mainActivity.currentTitle
                        } else {
                            Objects.requireNonNull(mainActivity.getSupportActionBar())!!.title =
                                (MultiRoleHolder.getInstance().preferences as SharedPreferences)
                                    .getString("RecentCount", "")
                        }
                    } else {
                        // Outside selection mode, the add-call title is chosen before
                        // updateActionBarState runs; the contacts branch below calls them in the
                        // opposite order.
                        if (mainActivity.fromAddCall) {
                            mainActivity.currentTitle = mainActivity.getString(R.string.string_addcall)
                        }
                        mainActivity.updateActionBarState()
                        Objects.requireNonNull(mainActivity.getSupportActionBar())!!.title = mainActivity.currentTitle
                    }
                    // The stored reference is what onPageScrollStateChanged and the config
                    // callback read; the host link lets the fragment call back into the activity.
                    mainActivity.recentsFragment = selectedFrag
                    selectedFrag.host = mainActivity
                    selectedFrag.onPause()
                } else if (selectedFrag is ContactsFragment) {
                    mainActivity.mRightButton.visibility = View.VISIBLE
                    mainActivity.fbComposeButton.visibility = View.GONE
                    if (MultiRoleHolder.getInstance().isContactSelection) {
                        mainActivity.updateActionBarState()
                        if (mainActivity.fromAddCall) {
                            mainActivity.currentTitle = mainActivity.getString(R.string.string_addcall)
                            Objects.requireNonNull(mainActivity.getSupportActionBar())!!.title = mainActivity.currentTitle
                        } else if (MultiRoleHolder.getInstance().contactCount.equals("00", ignoreCase = true)) {
                            Objects.requireNonNull(mainActivity.getSupportActionBar())!!.title = mainActivity.currentTitle
                        } else {
                            Objects.requireNonNull(mainActivity.getSupportActionBar())!!.title =
                                MultiRoleHolder.getInstance().contactCount
                        }
                    } else {
                        mainActivity.updateActionBarState()
                        if (mainActivity.fromAddCall) {
                            mainActivity.currentTitle = mainActivity.getString(R.string.string_addcall)
                        }
                        Objects.requireNonNull(mainActivity.getSupportActionBar())!!.title = mainActivity.currentTitle
                    }
                    mainActivity.contactsFragment = selectedFrag
                    selectedFrag.callback = mainActivity
                    selectedFrag.onPause()
                } else if (selectedFrag is MessageListFragment) {
                    // The messages page always uses the SMS title, hides the right button and
                    // shows the compose button instead.
                    mainActivity.currentTitle = mainActivity.getString(R.string.str_sms)
                    Objects.requireNonNull(mainActivity.getSupportActionBar())!!.title = mainActivity.currentTitle
                    mainActivity.mRightButton.visibility = View.GONE
                    mainActivity.fbComposeButton.visibility = View.VISIBLE
                    mainActivity.messagesFragment = selectedFrag
                    selectedFrag.activityHost = mainActivity
                    selectedFrag.onPause()
                } else {
                    // A missing fragment, or one of another type, only refreshes the action bar
                    // state.
                    mainActivity.updateActionBarState()
                }
            }
            else -> {}
        }
    }

    override fun onPageSelected(position: Int) {
        when (kind) {
            0 -> selectMainTab(position)
            else -> selectWelcomePage(position)
        }
    }

    private fun selectMainTab(position: Int) {
        AppLogger.getInstance()
        val mainActivity = activity as MainActivity
        // The title is reset to a single space, so a position outside 0 to 2 leaves the bar with
        // that blank title.
        mainActivity.currentTitle = " "
        if (position == 0) {
            mainActivity.navigation.selectedItemId = R.id.navigation_log
            // This clears the count badge that ObserverDispatcher kind 0 sets on the log tab.
            mainActivity.navigation.removeBadge(R.id.navigation_log)
            val manager: NotificationManager? =
                mainActivity.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
            manager!!.cancel(8)
            mainActivity.currentTitle = mainActivity.getString(R.string.string_recents)
            MultiRoleHolder.getInstance().isRecentSelection
            mainActivity.updateActionBarState()
        } else if (position == 1) {
            mainActivity.navigation.selectedItemId = R.id.navigation_Contacts
            mainActivity.currentTitle = mainActivity.getString(R.string.header_contact)
            MultiRoleHolder.getInstance().isContactSelection
            mainActivity.updateActionBarState()
        } else if (position == 2) {
            mainActivity.navigation.selectedItemId = R.id.navigation_message
            mainActivity.currentTitle = "Messages"
            MultiRoleHolder.getInstance().isContactSelection
            mainActivity.updateActionBarState()
        }
        // The title is applied once, after the branch; requireNonNull throws if the activity has
        // no support action bar.
        Objects.requireNonNull(mainActivity.getSupportActionBar())!!.title = mainActivity.currentTitle
    }

    private fun selectWelcomePage(page: Int) {
        val welcomeActivity = activity as WelcomeActivity
        // Pages 0 to 3 show the indicator dots and the skip button, while page 4 and beyond show
        // only the start button. For example, page 2 highlights dot 2, and page 4 shows "start
        // now". The indicator layout needs at least page + 1 children, or getChildAt returns null.
        if (page < 4) {
            (welcomeActivity.bindingIntro.indicatorLayout as LinearLayout).visibility = View.VISIBLE
            welcomeActivity.bindingIntro.skip.visibility = View.VISIBLE
            (welcomeActivity.bindingIntro.startNow as Button).visibility = View.GONE
            val btnLayout = welcomeActivity.bindingIntro.indicatorLayout as LinearLayout
            // Reset every indicator dot, then highlight the current page's dot.
            for (i in 0 until btnLayout.childCount) {
                btnLayout.getChildAt(i).setBackgroundResource(R.drawable.button_gray)
            }
            (welcomeActivity.bindingIntro.indicatorLayout as LinearLayout).getChildAt(page)
                .setBackgroundResource(R.drawable.button_active)
        } else {
            (welcomeActivity.bindingIntro.indicatorLayout as LinearLayout).visibility = View.GONE
            welcomeActivity.bindingIntro.skip.visibility = View.GONE
            (welcomeActivity.bindingIntro.startNow as Button).visibility = View.VISIBLE
        }
    }

    /**
     * The three checks run in order and only the first that matches acts; each needs the idle
     * state, a stored fragment of the current page's type, a menu item and an active select-all
     * flag. A null select-all flag throws at its !!.
     */
    override fun onPageScrollStateChanged(state: Int) {
        when (kind) {
            0 -> {
                AppLogger.getInstance()
                val mainActivity: MainActivity = activity as MainActivity
                // state 0 is the idle scroll state
                if (state == 0 &&
                    mainActivity.recentsFragment != null && mainActivity.getCurrentFragment() is CallLogFragment &&
                    mainActivity.recentsFragment!!.selectItem != null
                    && mainActivity.recentsFragment!!.selectAllState!!
                ) {
                    // When select-all is active, the filled icon is restored after a swipe ends on
                    // the recents page.
                    mainActivity.recentsFragment!!.selectItem?.setIcon(R.drawable.ic_selectall_filled)
                } else if (state == 0 &&
                    mainActivity.contactsFragment != null && mainActivity.getCurrentFragment() is ContactsFragment &&
                    mainActivity.contactsFragment!!.selectAllItem != null &&
                    mainActivity.contactsFragment!!.selectAllState!!
                ) {
                    mainActivity.contactsFragment!!.selectAllItem?.setIcon(R.drawable.ic_selectall_filled)
                } else if (state == 0 &&
                    mainActivity.messagesFragment != null && mainActivity.getCurrentFragment() is MessageListFragment &&
                    mainActivity.messagesFragment!!.selectAllMenuItem != null &&
                    mainActivity.messagesFragment!!.allSelected!!
                ) {
                    mainActivity.messagesFragment!!.selectAllMenuItem?.setIcon(R.drawable.ic_selectall_filled)
                }
            }
            else -> {}
        }
    }
}
