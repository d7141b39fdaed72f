/*
 * Applies one settings-screen UI update picked by an integer code. Codes 0 and 3 close the
 * progress popup and report a de-whitelist result. Code 3 also removes the `getFln()` value from
 * the stored "WHITELIST" set and moves to the login screen. Codes 1, 2 and any code above 5 show
 * online status on a `SettingsFragment` or reload the whitelist into a `ManageFragment`. Codes 4
 * and 5 report loaded switch states. Each fragment update first checks the type of
 * `screen.currentFragment`, so an update for a fragment that is not current does nothing. The
 * "WHITELIST" set in `MultiRoleHolder`'s preferences is the only stored state read or written.
 */
package app.blocking

import android.content.Intent
import android.content.SharedPreferences
import android.widget.Toast
import com.galsavik.jse.R
import com.galsavik.jse.mobile.ui.activity.LoginActivity
import com.galsavik.jse.mobile.ui.activity.SettingsScreenActivity
import app.analytics.AppLogger
import app.settings.ManageFragment
import app.settings.SettingsFragment
import app.ads3.MultiRoleHolder

/**
 * Runs one of the settings screen's UI updates, chosen by [action].
 */
class SettingsActionRunnable(
    val screen: SettingsScreenActivity,
    val action: Int
) : Runnable {

    /**
     * Codes 0 and 3 require `screen.progressPopup` to have been set, since both dismiss it.
     */
    override fun run() {
        when (action) {
            0 -> {
                screen.progressPopup.dismiss()
                Toast.makeText(screen.getContext(), screen.getString(R.string.dewhitelist_failed), Toast.LENGTH_SHORT).show()
            }
            1 -> {
                AppLogger.getInstance()
                val fragment = screen.currentFragment
                // Only a `SettingsFragment` or a `ManageFragment` reacts; a null or other fragment
                // leaves the screen unchanged.
                if (fragment != null && fragment is SettingsFragment) {
                    fragment.updateOnlineStatus(true)
                } else if (fragment != null && fragment is ManageFragment) {
                    val adapter = fragment.manageAdapter
                    val holder = MultiRoleHolder.getInstance()
                    // The stored set is copied into a list; when no set is stored, an empty list
                    // is passed to the adapter.
                    val whitelist = ArrayList<String>()
                    val stored = (holder.preferences as SharedPreferences).getStringSet("WHITELIST", null)
                    if (stored != null) {
                        whitelist.addAll(stored)
                    }
                    adapter.setEntities(whitelist)
                }
            }
            2 -> {
                AppLogger.getInstance()
                val fragment = screen.currentFragment
                if (fragment != null && fragment is SettingsFragment) {
                    fragment.updateOnlineStatus(false)
                } else {
                    AppLogger.getInstance()
                }
            }
            3 -> {
                screen.progressPopup.dismiss()
                Toast.makeText(screen.getContext(), screen.getString(R.string.dewhitelist_success), Toast.LENGTH_SHORT).show()
                // The current `getFln()` value is removed from the whitelist, the set is saved,
                // the manage list is reloaded, and the screen is replaced by the login activity.
                val holder = MultiRoleHolder.getInstance()
                val fln = MultiRoleHolder.getInstance().getFln()
                // Work on a copy: the set returned by SharedPreferences must not be modified in place.
                val whitelist = (holder.preferences as SharedPreferences).getStringSet("WHITELIST", null)?.let { HashSet(it) }
                if (whitelist != null) {
                    // Without a stored set there is nothing to remove, and saving null below keeps
                    // the key absent.
                    whitelist.remove(fln)
                }
                (holder.preferences as SharedPreferences).edit().putStringSet("WHITELIST", whitelist).commit()
                val fragment = screen.currentFragment
                if (fragment != null && fragment is ManageFragment) {
                    val adapter = fragment.manageAdapter
                    val refreshedHolder = MultiRoleHolder.getInstance()
                    val refreshed = ArrayList<String>()
                    val stored = (refreshedHolder.preferences as SharedPreferences).getStringSet("WHITELIST", null)
                    if (stored != null) {
                        refreshed.addAll(stored)
                    }
                    adapter.setEntities(refreshed)
                }
                // The login activity is started before this screen finishes.
                screen.startActivity(Intent(screen, LoginActivity::class.java))
                screen.finish()
            }
            4 -> {
                // Code 4 always tells the screen that settings are loaded, and tells the fragment
                // only when it is a `SettingsFragment`.
                val fragment = screen.currentFragment
                if (fragment != null && fragment is SettingsFragment) {
                    fragment.onSwitchStateLoaded()
                }
                screen.onSettingsLoaded()
            }
            5 -> {
                // Code 5 does the same as code 4, but only while the window's decor view is shown;
                // otherwise nothing happens.
                if (screen.window.decorView.isShown) {
                    val fragment = screen.currentFragment
                    if (fragment != null && fragment is SettingsFragment) {
                        fragment.onSwitchStateLoaded()
                    }
                    screen.onSettingsLoaded()
                }
            }
            else -> {
                // Any other code reports loaded switch states and then shows the offline status,
                // both only on a `SettingsFragment`.
                val fragment = screen.currentFragment
                if (fragment != null && fragment is SettingsFragment) {
                    fragment.onSwitchStateLoaded()
                }
                AppLogger.getInstance()
                val fragment2 = screen.currentFragment
                if (fragment2 != null && fragment2 is SettingsFragment) {
                    fragment2.updateOnlineStatus(false)
                }
            }
        }
    }
}
