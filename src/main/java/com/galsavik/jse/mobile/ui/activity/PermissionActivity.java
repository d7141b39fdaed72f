/*
 * Holds back app start until the needed runtime permissions are granted. onCreate applies the
 * font-scale limit and layout, then routes on at once if NetworkUtils reports the permissions
 * held; otherwise it adds a PermissionFragment tagged "Permission", unless one already exists.
 * Results come back to onRequestPermissionsResult: request 1111 with no denials starts debug
 * logging and asks the fragment for its location popup, and a granted request 3322 routes on. Any
 * denial shows a Snackbar with an OKAY action. routeToStartScreen always finishes this activity.
 */
package com.galsavik.jse.mobile.ui.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.snackbar.Snackbar;
import com.galsavik.jse.R;

import app.analytics.AppLogger;
import app.ads3.MultiRoleHolder;
import app.settings.PermissionFragment;
import storage.NetworkUtils;
import app.util2.AppUtils;
import app.util2.ReviewHelper;

public class PermissionActivity extends AppCompatActivity {

    /**
     * Used both as the starting denial count and as the index of the first grant result.
     */
    public static final int INITIAL_VALUE = 0;
    /**
     * Null until onCreate finds or adds the fragment, and it stays null when permissions were
     * already held, so result handling checks it.
     */
    public PermissionFragment permissionFragment;

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        AppLogger.getInstance().getClass();
        super.onCreate(savedInstanceState);
        ReviewHelper.applyFontScaleLimit(this, getResources());
        setContentView(R.layout.activity_onboarding);


        // finish() inside routeToStartScreen does not end onCreate, so onCreate returns right
        // after it.
        if (NetworkUtils.hasRequiredPermissions(this)) {
            //Check for isOnboared true/false
            routeToStartScreen();
            return;
        }

        final FragmentManager fragmentManager = getSupportFragmentManager();
        // After recreation the fragment manager brings back the fragment under this tag, and
        // reusing it keeps a second copy from being stacked.
        permissionFragment = (PermissionFragment) fragmentManager.findFragmentByTag("Permission");
        if (permissionFragment != null) {
            return;
        }
        final FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        AppLogger.getInstance().getClass();
        permissionFragment = new PermissionFragment();
        fragmentTransaction.add(R.id.container, permissionFragment, "Permission");
        // Back does not pop this entry, because onBackPressed is overridden to finish the
        // activity.
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    /**
     * If MultiRoleHolder.isOnboarding() is false, LoginActivity starts. If it is true,
     * MainActivity starts only when this activity is the task root; otherwise this activity just
     * finishes and uncovers the one beneath it.
     */
    public final void routeToStartScreen() {

        AppLogger.getInstance().getClass();
        final boolean isOnboarding = MultiRoleHolder.getInstance().isOnboarding();

        if (!isOnboarding) {
            AppLogger.getInstance().getClass();
            final Intent loginActivity = new Intent(this, LoginActivity.class);
            startActivity(loginActivity);
        } else if (isTaskRoot()) {
            AppLogger.getInstance().getClass();
            final Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
        }
        finish();
    }

    @Override
    public final void onBackPressed() {
        finish();
    }

    @Override
    public final void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Recreating runs onCreate again, which reapplies applyFontScaleLimit. Changes to other
        // settings are left to the super call alone.
        if (newConfig.fontScale != getResources().getConfiguration().fontScale || newConfig.densityDpi != getResources().getConfiguration().densityDpi) {
            recreate();
        }
    }

    @Override
    public final void onRequestPermissionsResult(final int requestCode,
                                                 final String[] permissions,
                                                 final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        AppLogger.getInstance().getClass();
        // An empty grantResults array, as from an interrupted request, is ignored.
        if (grantResults.length > 0) {
            if (requestCode == 1111) {
                int i = INITIAL_VALUE;
                for (int index = 0; index < permissions.length; index++) {
                    // -1 is PackageManager.PERMISSION_DENIED; for example, results {0, -1, -1}
                    // give i = 2 and lead to the Snackbar.
                    if (grantResults[index] == -1) {
                        AppLogger.getInstance().getClass();
                        i++;
                    }
                }
                if (i == 0) {
                    AppLogger.getInstance().getClass();
                    AppUtils.startDebugLogging();

                    if (permissionFragment != null) {
                        permissionFragment.showLocationPopup();
                    }
                } else {
                    AppLogger.getInstance().getClass();
                    // The Snackbar action listener gets 2 here and 3 for request 3322, and that
                    // listener decides what OKAY does.
                    Snackbar.make(findViewById(R.id.container), "You need to “Allow” permissions to launch the application.", Snackbar.LENGTH_LONG)
                            .setAction("OKAY", new com.galsavik.jioads.interstitial.PermissionClickListener(2)).show();
                }

            } else if (requestCode == 3322) {
                // 0 is PackageManager.PERMISSION_GRANTED, and only the first result decides
                // request 3322.
                if (grantResults[ INITIAL_VALUE] == 0) {
                    //Check for isOnboared true/false
                    AppLogger.getInstance().getClass();
                    routeToStartScreen();
                } else {
                    AppLogger.getInstance().getClass();
                    Snackbar.make(findViewById(R.id.container), "You need to “Allow” permissions to launch the application.", Snackbar.LENGTH_LONG)
                            .setAction("OKAY", new com.galsavik.jioads.interstitial.PermissionClickListener(3)).show();
                }
            }
        }
    }
}
