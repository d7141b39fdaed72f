/*
 * Click listener for MainActivity that acts on the type given at construction. Type 0 completes a
 * pending in-app update through the activity's AppUpdateManager and does nothing when that manager
 * is null. Any other type hides the helpMC overlay and passes the holder's SharedPreferences, the
 * "OverLayMobileCamera" key and true to a helper.
 */
package com.galsavik.jse.mobile.ui.activity;

import android.content.SharedPreferences;
import android.view.View;

import com.google.android.play.core.appupdate.AppUpdateManager;

import app.ads3.MultiRoleHolder;

public  final class MainClickListener implements View.OnClickListener {

    public final int type;
    public final MainActivity activity;

    public MainClickListener(MainActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        MainActivity activity = this.activity;
        AppUpdateManager appUpdateManager;
        switch (this.type) {
            default:
                activity.helpMC.setVisibility(View.GONE) ;
                kotlin.collections.a_2.s((SharedPreferences) MultiRoleHolder.getInstance().delegate, "OverLayMobileCamera", true);
                break;

            case 0:
                appUpdateManager = activity.appUpdateManager;

                if (appUpdateManager != null) {
                    appUpdateManager.completeUpdate();
                }
                break;
        }
    }
}
