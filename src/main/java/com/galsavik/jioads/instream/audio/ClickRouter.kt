/*
 * Routes view clicks to one of six behaviours, chosen by the integer kind fixed at construction,
 * and casts the stored target to the type that branch needs. Kind 0 skips and finishes an audio
 * ad, and kind 1 toggles select-all in a contact-share list. Kind 2 rebuilds the fragment's list
 * of ungranted runtime permissions, then either leaves the screen or shows a prompt. Kind 3 opens
 * a photo chooser dialog, kind 4 dismisses a dialog, and any other kind toggles in-call controls.
 * The target is checked only by a cast at click time, so a kind paired with the wrong target type
 * throws ClassCastException when the view is clicked.
 */
package com.galsavik.jioads.instream.audio

import android.Manifest
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.util.Log
import android.view.View
import android.widget.RelativeLayout
import app.AlertDialogBuilder
import app.ads3.MultiRoleHolder
import app.analytics.AppLogger
import app.audio.codec.CallTrigger
import app.settings.ContactListShareFragment
import app.settings.DialogClickListener
import app.settings.PermissionFragment
import app.settings.PhotoPickerClickListener
import app.settings.SettingsFragment
import com.galsavik.jioads.adinterfaces.JioAds
import com.galsavik.jse.R
import com.galsavik.jse.mobile.ui.activity.LoginActivity
import com.galsavik.jse.ui.view.calling.OutgoingCallingActivity
import androidx.core.content.ContextCompat

/**
 * Click listener shared by several screens: [kind] picks the handler and
 * [target] is the object that handler works on.
 */
class ClickRouter(val target: Any, val kind: Int) :
    View.OnClickListener {
    /**
     * The clicked view is ignored, so the behaviour depends only on kind and target, and one
     * instance does the same thing whichever view it is attached to.
     */
    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                val presenter = target as AudioAdPresenter
                // The message is built on every click; only the Log.d call depends on the ad
                // library's log level not being NONE.
                storage.NetworkUtils.buildLog(presenter.ad, StringBuilder(), " :skip ad called").let {
                    if (JioAds.getInstance().logLevel != JioAds.LogLevel.NONE) Log.d("merc", it)
                }
                presenter.skip()
                presenter.finishAd()
            }
            1 -> {
                val f = target as ContactListShareFragment
                // The photo view's selected flag serves as the select-all state; it is flipped
                // first so the check below reads the new value.
                f.binding.photo.isSelected = !f.binding.photo.isSelected
                val adapter = f.adapter
                if (f.binding.photo.isSelected) {
                    val contacts = adapter.contactsById
                    // putAll copies every contact under its key, so pressing select-all again
                    // overwrites entries instead of adding more.
                    adapter.selectedContacts.putAll(contacts)
                    AppLogger.getInstance()
                    contacts.size
                } else {
                    adapter.selectedContacts.clear()
                }
                // A full refresh redraws every row so each one's selection shows the new state.
                adapter.notifyDataSetChanged()
            }
            2 -> {
                val f = target as PermissionFragment
                val list = f.pendingItems
                val helper = f.permissionHelper
                // Clearing first makes each click rebuild the list from the current grant state;
                // without it, entries left from an earlier click would stay.
                list.clear()
                // API 33 (TIRAMISU) is the split: notifications, nearby Wi-Fi and READ_MEDIA_* are
                // checked only from 33 up, and the two external-storage permissions only below 33.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
                    ContextCompat.checkSelfPermission(helper.context, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED
                ) {
                    list.add(Manifest.permission.POST_NOTIFICATIONS)
                }
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU &&
                    ContextCompat.checkSelfPermission(helper.context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                ) {
                    list.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    AppLogger.getInstance()
                    if (ContextCompat.checkSelfPermission(helper.context, Manifest.permission.NEARBY_WIFI_DEVICES) != PackageManager.PERMISSION_GRANTED) {
                        AppLogger.getInstance()
                        AppLogger.getInstance()
                        ContextCompat.checkSelfPermission(helper.context, Manifest.permission.NEARBY_WIFI_DEVICES)
                        list.add(Manifest.permission.NEARBY_WIFI_DEVICES)
                        AppLogger.getInstance()
                    }
                }
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU &&
                    ContextCompat.checkSelfPermission(helper.context, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                ) {
                    list.add(Manifest.permission.READ_EXTERNAL_STORAGE)
                }
                // On 33 and later the three READ_MEDIA_* checks take the place of the
                // READ_EXTERNAL_STORAGE check made on older releases.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && ContextCompat.checkSelfPermission(helper.context, Manifest.permission.READ_MEDIA_VIDEO) != PackageManager.PERMISSION_GRANTED) {
                    list.add(Manifest.permission.READ_MEDIA_VIDEO)
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    if (ContextCompat.checkSelfPermission(helper.context, Manifest.permission.READ_MEDIA_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                        list.add(Manifest.permission.READ_MEDIA_AUDIO)
                    }
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    if (ContextCompat.checkSelfPermission(helper.context, Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED) {
                        list.add(Manifest.permission.READ_MEDIA_IMAGES)
                    }
                }
                // RECORD_AUDIO and CAMERA are checked on every API level.
                if (ContextCompat.checkSelfPermission(helper.context, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                    list.add(Manifest.permission.RECORD_AUDIO)
                }
                if (ContextCompat.checkSelfPermission(helper.context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    list.add(Manifest.permission.CAMERA)
                }
                // These three are checked only on API 34 and later, so BLUETOOTH_CONNECT is never
                // added on lower releases.
                if (Build.VERSION.SDK_INT >= 34) {
                    if (ContextCompat.checkSelfPermission(helper.context, Manifest.permission.FOREGROUND_SERVICE_CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        list.add(Manifest.permission.FOREGROUND_SERVICE_CAMERA)
                    }
                    if (ContextCompat.checkSelfPermission(helper.context, Manifest.permission.FOREGROUND_SERVICE_MICROPHONE) != PackageManager.PERMISSION_GRANTED) {
                        list.add(Manifest.permission.FOREGROUND_SERVICE_MICROPHONE)
                    }
                    if (ContextCompat.checkSelfPermission(helper.context, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                        list.add(Manifest.permission.BLUETOOTH_CONNECT)
                    }
                }
                // If either READ_CONTACTS or READ_CALL_LOG is missing, all four contact and
                // call-log permissions are added together, including any that are already granted.
                if (ContextCompat.checkSelfPermission(helper.context, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(helper.context, Manifest.permission.READ_CALL_LOG) != PackageManager.PERMISSION_GRANTED) {
                    list.add(Manifest.permission.READ_CONTACTS)
                    list.add(Manifest.permission.WRITE_CONTACTS)
                    list.add(Manifest.permission.READ_CALL_LOG)
                    list.add(Manifest.permission.WRITE_CALL_LOG)
                }
                if (ContextCompat.checkSelfPermission(helper.context, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                    list.add(Manifest.permission.READ_CONTACTS)
                }
                if (ContextCompat.checkSelfPermission(helper.context, Manifest.permission.WRITE_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                    list.add(Manifest.permission.WRITE_CONTACTS)
                }
                if (ContextCompat.checkSelfPermission(helper.context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                    list.add(Manifest.permission.READ_PHONE_STATE)
                }
                // These are added when absent from the list and not yet granted, so granted
                // call-log, contact and INTERNET entries are left out.
                if (!list.contains(Manifest.permission.READ_CALL_LOG) && ContextCompat.checkSelfPermission(helper.context, Manifest.permission.READ_CALL_LOG) != PackageManager.PERMISSION_GRANTED) {
                    list.add(Manifest.permission.READ_CALL_LOG)
                }
                if (!list.contains(Manifest.permission.WRITE_CALL_LOG) && ContextCompat.checkSelfPermission(helper.context, Manifest.permission.WRITE_CALL_LOG) != PackageManager.PERMISSION_GRANTED) {
                    list.add(Manifest.permission.WRITE_CALL_LOG)
                }
                if (!list.contains(Manifest.permission.READ_CONTACTS) && ContextCompat.checkSelfPermission(helper.context, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                    list.add(Manifest.permission.READ_CONTACTS)
                }
                if (!list.contains(Manifest.permission.WRITE_CONTACTS) && ContextCompat.checkSelfPermission(helper.context, Manifest.permission.WRITE_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                    list.add(Manifest.permission.WRITE_CONTACTS)
                }
                if (!list.contains(Manifest.permission.INTERNET) && ContextCompat.checkSelfPermission(helper.context, Manifest.permission.INTERNET) != PackageManager.PERMISSION_GRANTED) {
                    list.add(Manifest.permission.INTERNET)
                }
                // An empty list means every permission checked above is granted. Fine location is
                // never put in the list; it is checked only here.
                if (list.size == 0) {
                    if (ContextCompat.checkSelfPermission(helper.context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                        // LoginActivity is started only outside onboarding, but the host activity
                        // is finished in both cases, so the user does not come back to this
                        // screen.
                        if (!MultiRoleHolder.getInstance().isOnboarding) {
                            f.startActivity(Intent(f.context, LoginActivity::class.java))
                        }
                        f.requireActivity().finish()
                    } else {
                        // Without fine location the user stays on this screen and the fragment's
                        // showLocationPopup runs.
                        f.showLocationPopup()
                    }
                } else {
                    // The list is left in f.pendingItems, and the dialog's positive button goes to
                    // a DialogClickListener built with this fragment and kind 0.
                    val alert = AlertDialogBuilder(f.requireContext())
                    alert.setMessage(f.getString(R.string.permission_popup_text))
                    alert.setPositiveText(f.getString(R.string.next))
                    alert.mListener = DialogClickListener(f, 0)
                    alert.show(f.activity)
                }
            }
            3 -> {
                val f = target as SettingsFragment
                val scope = SettingsFragment.INITIAL_STATE
                // The dialog is created on every click, so each tap opens a new chooser.
                val dialog = Dialog(f.activity)
                dialog.setContentView(R.layout.add_photo)
                dialog.show()
                // The window exists once show has run; the transparent background leaves only the
                // add_photo layout's own drawing visible.
                dialog.getWindow()!!.setBackgroundDrawableResource(android.R.color.transparent)
                dialog.setCancelable(true)
                // All three rows share the fragment and this dialog; the kinds 0, 1 and 2 passed
                // to PhotoPickerClickListener tell the take-photo, choose-photo and late_3 rows
                // apart.
                dialog.findViewById<RelativeLayout>(R.id.take_photo)
                    .setOnClickListener(PhotoPickerClickListener(f, dialog, 0))
                dialog.findViewById<RelativeLayout>(R.id.mChoose_photo)
                    .setOnClickListener(PhotoPickerClickListener(f, dialog, 1))
                val view1 = dialog.findViewById<RelativeLayout>(R.id.late_3)
                val view2 = dialog.findViewById<View>(R.id.view2)
                // late_3 and view2 are made visible only when a profile path is set; otherwise
                // they keep the visibility the layout gives them.
                if (!MultiRoleHolder.getInstance().getProfilePath().isEmpty()) {
                    view1.setVisibility(View.VISIBLE)
                    view2.setVisibility(View.VISIBLE)
                }
                // The listener is attached whether or not the row was made visible.
                view1.setOnClickListener(PhotoPickerClickListener(f, dialog, 2))
            }
            4 -> {
                val dialog = target as Dialog
                val scope = SettingsFragment.INITIAL_STATE
                // Kind 4 needs only the dialog itself, so the target is that dialog.
                dialog.dismiss()
            }
            else -> {
                // Every kind other than 0 to 4 lands here, so this branch expects an
                // OutgoingCallingActivity target.
                val f = target as OutgoingCallingActivity
                val visible = OutgoingCallingActivity.isActivityVisible
                val call = f.activeCall
                // The toggle works only when there is an active call, that call is in neither the
                // TRIGGER nor the RINGING state, and its audioVideoType is 2; in every other case
                // the click does nothing.
                if (call != null && call.state != CallTrigger.TRIGGER && call.state != CallTrigger.RINGING && call.audioVideoType == 2) {
                    // The conference header being GONE is taken to mean the controls are hidden,
                    // so this click shows them.
                    if (f.conferenceHeader.visibility == View.GONE) {
                        f.showControls()
                        AppLogger.getInstance()
                    } else {
                        // The pending hide task is removed from uiHandler before the preview
                        // collapses, so it cannot fire later; if no task is stored, removal is
                        // skipped.
                        val task = f.hideControlsTask
                        task?.let { f.uiHandler.removeCallbacks(it) }
                        f.collapseVideoPreview()
                    }
                }
            }
        }
    }
}
