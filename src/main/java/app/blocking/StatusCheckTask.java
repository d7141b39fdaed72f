/*
 * Background task with two roles, chosen by the variant passed to the constructor. In variant 0 it
 * encodes a cropped bitmap into preferences, deletes the source image and, in onPostExecute,
 * returns RESULT_OK and finishes the crop screen. Any other variant runs a self-help diagnostic
 * for a SelfHelpFragment. It gathers network, device, app and registration details into the
 * fragment's selfHelpInfo and posts each one to a Handler as a Message whose what is an item code.
 * Suggestions are posted on the UI thread, each type once per fragment, and two Retrofit requests
 * run asynchronously through SelfHelpCallback.
 */
package app.blocking;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import androidx.work.c_2;

import com.galsavik.jioads.instreamads.vastparser.k_2;
import com.galsavik.jioads.jioreel.tracker.model.b_2;
import com.galsavik.jse.R;
import com.galsavik.jse.data.model.SelfHelpInfo;
import com.galsavik.jse.data.model.SrvReachabilityInfo;
import com.galsavik.jse.mobile.ui.activity.CropImageActivity;

import storage.NetworkUtils;

import app.network.ApiService;
import app.network.RetrofitProvider;

import app.analytics.AppLogger;

import selfhelp.SelfHelpCallback;
import selfhelp.SelfHelpFragment;

import app.ads3.MultiRoleHolder;

import app.locale.LocaleUtils;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Objects;

import kotlin.collections.a_2;

public final class StatusCheckTask extends AsyncTask {
    /**
     * Selects the role: 0 for saving the crop, any other value for the diagnostic; onPostExecute
     * switches on it too.
     */
    public final int variant;
    /** Host of the internet check (a DNS server's port 53); a run on this machine points it at loopback. */
    public static String internetCheckHost = "8.8.8.8";
    /**
     * Holds the Bitmap to save in variant 0; otherwise it holds the Handler that receives status
     * messages, or null, in which case sendStatus drops them.
     */
    public final Object handler;
    /**
     * Holds the CropImageActivity in variant 0 and the SelfHelpFragment otherwise; each path casts
     * it, so a mismatched pair fails with ClassCastException.
     */
    public final Object target;

    public StatusCheckTask(Object target, Object handler, int i) {
        super();
        this.variant = i;
        this.target = target;
        this.handler = handler;
    }

    /**
     * Copies CCS and PCSCF reachability from a response into selfHelpInfo and writes '-' to both
     * when the response is null; it casts target, so it only works for the diagnostic variant.
     */
    public static void applyReachability(StatusCheckTask task, SrvReachabilityInfo responseModel) {
        SelfHelpFragment fragment = (SelfHelpFragment) task.target;
        if (responseModel != null) {
            fragment.selfHelpInfo.setCcsReachability(responseModel.getCcsReachability());
            fragment.selfHelpInfo.setPcsfIp(responseModel.getPcscfReachability());
        } else {
            fragment.selfHelpInfo.setCcsReachability("-");
            fragment.selfHelpInfo.setPcsfIp("-");
        }
    }

    /**
     * Resolves the host name given by c_2.n and tests it with a 2000 ms timeout; any exception,
     * including a failed lookup, yields false.
     */
    public static boolean isInternetReachable() {
        try {
            AppLogger.getInstance().getClass();
            return InetAddress.getByName(c_2.n).isReachable(2000);
        } catch (Exception exception) {
            a_2.t(exception);
            return false;
        }
    }

    /**
     * Fixed 2.5 s delay between diagnostic stages; an interruption is swallowed, so the task
     * continues rather than aborting.
     */
    public static void pause() {
        try {
            Thread.sleep(2500L);
        } catch (InterruptedException exception) {
            AppLogger.getInstance().getClass();
        }
    }

    /**
     * Sends one item with what set to its code and obj set to its text; with no handler, nothing
     * is sent.
     */
    public final void sendStatus(int state, String string) {
        Object handler = this.handler;
        if (((Handler) handler) != null) {
            Message message = ((Handler) handler).obtainMessage();
            message.what = state;
            message.obj = string;
            ((Handler) handler).sendMessage(message);
        }
    }

    /**
     * Records the type in fragment.extras before posting, so later calls with the same type return
     * early; a detached fragment neither records nor shows anything. The UI work runs as a k_2
     * built from this task, the type, the text and 3.
     */
    public final void showSuggestion(int type, String string) {
        Object fragment = this.target;
        if (((SelfHelpFragment) fragment).getActivity() != null) {
            // Each suggestion type is posted only once.
            if (((SelfHelpFragment) fragment).extras.containsKey(type)) {
                return;
            }
            ((SelfHelpFragment) fragment).extras.put(type, "key");
            Activity activity = ((SelfHelpFragment) fragment).getActivity();
            Objects.requireNonNull(activity);
            activity.runOnUiThread(new k_2(this, type, string, 3));
        }
    }

    @Override
    public final Object doInBackground(Object[] params) {
        int variant = this.variant;
        Object target = this.target;
        switch (variant) {
            case 0: {
                // A non-null cropType stores the encoded bitmap under ProfilePathJtc with a
                // blocking commit; otherwise it is stored under ProfilePath through a_2.r.
                String cropType = ((CropImageActivity)target).cropType;
                Object handler = this.handler;
                if (cropType != null) {
                    MultiRoleHolder holder = MultiRoleHolder.getInstance();
                    Bitmap bitmap = (Bitmap)handler;
                    String encoded = b_2.V(bitmap);
                    ((SharedPreferences) holder.preferences).edit().putString("ProfilePathJtc", encoded).commit();
                    AppLogger appLogger = AppLogger.getInstance();
                    b_2.V(bitmap);
                    appLogger.getClass();
                } else {
                    MultiRoleHolder holder = MultiRoleHolder.getInstance();
                    String encoded = b_2.V((Bitmap)handler);
                    a_2.r((SharedPreferences) holder.preferences, "ProfilePath", encoded);
                }
                // Deletes the source image; failures are logged, not rethrown, so the result still
                // reaches onPostExecute.
                Uri uri = ((CropImageActivity)target).imageUri;
                try {
                    if (((CropImageActivity)target).getContentResolver().delete(uri, null, null) == 1) {
                        AppLogger appLogger = AppLogger.getInstance();
                        Objects.toString(uri);
                        appLogger.getClass();
                    }
                }
                catch (Exception exception) {
                    a_2.t(exception);
                }
                // Returning here keeps variant 0 out of the diagnostic steps below.
                return null;
            }
            default: 
        }
        StatusCheckTask.pause();
        AppLogger.getInstance().getClass();
        // The ONT result arrives through SelfHelpCallback, not through this method, so the ONT
        // version sent later with code 6 is whatever selfHelpInfo holds at that moment.
        RetrofitProvider.getScalarRetrofit().create(ApiService.class).getOntDetails().enqueue(new SelfHelpCallback(this, 0));
        SelfHelpFragment fragment = (SelfHelpFragment)target;
        String connectionType = NetworkUtils.getConnectionType(fragment.context);
        this.sendStatus(1, connectionType);
        fragment.selfHelpInfo.setNetworkConnectionType(connectionType);
        // With no connection, suggestion type 2 is shown, and its text is chosen by
        // LocaleUtils.isSmsSupported().
        if (connectionType.equals("NONE")) {
            if (LocaleUtils.isSmsSupported()) {
                this.showSuggestion(2, fragment.context.getResources().getString(R.string.network_info_for_airfiber));
            } else {
                this.showSuggestion(2, fragment.context.getResources().getString(R.string.NETWORKINFO_SUGGESTION_CONNECTION));
            }
        }
        String ssid;
        // On Wi-Fi the SSID comes from WifiManager and is null if the manager or connection info
        // is missing; other connection types report '-'.
        if (connectionType.equals("WIFI")) {
            WifiManager wifiManager = (WifiManager)fragment.context.getApplicationContext().getSystemService("wifi");
            WifiInfo connectionInfo = wifiManager != null ? wifiManager.getConnectionInfo() : null;
            ssid = connectionInfo != null ? connectionInfo.getSSID() : null;
        } else {
            ssid = "-";
        }
        fragment.selfHelpInfo.setWifiSSID(ssid);
        this.sendStatus(2, fragment.selfHelpInfo.getWifiSSID());
        // An empty IPv6 address is stored as '-'; this value is stored only, not sent to the
        // handler.
        String ipv6Address = NetworkUtils.getIpv6Address(false);
        if (ipv6Address.equals("")) {
            ipv6Address = "-";
        }
        fragment.selfHelpInfo.setIpv6addrs(ipv6Address);
        String internetStatus = "DOWN";
        try {
            Socket socket = new Socket();
            // A connect within 3000 ms marks the status UP; any IOException, including a timeout,
            // leaves it DOWN.
            socket.connect(new InetSocketAddress(internetCheckHost, 53), 3000);
            socket.close();
            internetStatus = "UP";
        }
        catch (IOException ignored) {}
        fragment.selfHelpInfo.setInternetconnection(internetStatus);
        this.sendStatus(4, internetStatus);
        StatusCheckTask.pause();
        String model = Build.MODEL;
        fragment.selfHelpInfo.setAndroidModel(model);
        this.sendStatus(5, model);
        this.sendStatus(6, fragment.selfHelpInfo.getOntVersion());
        // Default version, replaced by the installed versionName; if the package lookup fails,
        // only the default remains and code 7 is not sent.
        fragment.selfHelpInfo.setAppVersion("1.3.6");
        try {
            SelfHelpInfo selfHelpInfo = fragment.selfHelpInfo;
            selfHelpInfo.setAppVersion(fragment.context.getPackageManager().getPackageInfo(fragment.context.getPackageName(), 0).versionName);
            this.sendStatus(7, fragment.context.getPackageManager().getPackageInfo(fragment.context.getPackageName(), 0).versionName);
        }
        catch (PackageManager.NameNotFoundException nameNotFoundException) {
            nameNotFoundException.printStackTrace();
        }
        // For example, OS release 13 is stored and sent with code 10 as 'ANDROID - 13'.
        fragment.selfHelpInfo.setPhoneOSInfo("ANDROID - " + Build.VERSION.RELEASE);
        this.sendStatus(10, "ANDROID - " + Build.VERSION.RELEASE);
        AppLogger.getInstance().getClass();
        // Second asynchronous request, with SelfHelpCallback mode 1; the CCS and PCSCF values sent
        // after the next pauses are whatever selfHelpInfo holds by then.
        RetrofitProvider.getScalarRetrofit().create(ApiService.class).getSrvReachabilityDetails().enqueue(new SelfHelpCallback(this, 1));
        StatusCheckTask.pause();
        String appConfig = "NO";
        // App config is YES only while isOnboarding() is true; otherwise suggestion type 6 is
        // shown.
        if (MultiRoleHolder.getInstance().isOnboarding()) {
            appConfig = "YES";
        } else {
            this.showSuggestion(6, fragment.context.getResources().getString(R.string.APP_SETTING_APP_CONFIG_ISSUE));
        }
        fragment.selfHelpInfo.setAppConfig(appConfig);
        this.sendStatus(11, appConfig);
        String selectionMode = MultiRoleHolder.getInstance().getSelectionMode();
        // An empty or 'Enable' selection mode reads as 'Enabled'; other values pass through
        // unchanged. The mode is read a second time for code 12.
        if (selectionMode.equals("") || selectionMode.equals("Enable")) {
            selectionMode = "Enabled";
        }
        fragment.selfHelpInfo.setAppCallSetting(selectionMode);
        String selectionMode2 = MultiRoleHolder.getInstance().getSelectionMode();
        if (selectionMode2.equals("") || selectionMode2.equals("Enable")) {
            selectionMode2 = "Enabled";
        }
        this.sendStatus(12, selectionMode2);
        // Call waiting defaults to ON when the CallWaitingMode preference is absent, both for
        // selfHelpInfo and for code 13.
        String callWaiting = ((SharedPreferences) MultiRoleHolder.getInstance().preferences).getBoolean("CallWaitingMode", true) ? "ON" : "OFF";
        fragment.selfHelpInfo.setAppWaiting(callWaiting);
        String callWaitingStatus = ((SharedPreferences) MultiRoleHolder.getInstance().preferences).getBoolean("CallWaitingMode", true) ? "ON" : "OFF";
        this.sendStatus(13, callWaitingStatus);
        StatusCheckTask.pause();
        this.sendStatus(15, fragment.selfHelpInfo.getCcsReachability());
        // A null or non-'Success' value requests suggestion type 8; because types post once, the
        // three type 8 requests that follow show at most one suggestion.
        if (fragment.selfHelpInfo.getCcsReachability() == null || !fragment.selfHelpInfo.getCcsReachability().equals("Success")) {
            this.showSuggestion(8, fragment.context.getResources().getString(R.string.NETWORK_RELATED_INFO_SUGGESTION));
        }
        this.sendStatus(16, fragment.selfHelpInfo.getPcsfIp());
        if (fragment.selfHelpInfo.getPcsfIp() == null || !fragment.selfHelpInfo.getPcsfIp().equals("Success")) {
            this.showSuggestion(8, fragment.context.getResources().getString(R.string.NETWORK_RELATED_INFO_SUGGESTION));
        }
        // The DNS check runs only while the fragment is attached; otherwise neither selfHelpInfo
        // nor code 17 changes. Only the second isInternetReachable call decides PASS or FAIL.
        if (fragment.getActivity() != null) {
            AppLogger appLogger = AppLogger.getInstance();
            StatusCheckTask.isInternetReachable();
            appLogger.getClass();
            if (StatusCheckTask.isInternetReachable()) {
                fragment.selfHelpInfo.setDnsResolution("PASS");
                this.sendStatus(17, "PASS");
            } else {
                fragment.selfHelpInfo.setDnsResolution("FAIL");
                this.sendStatus(17, "FAIL");
                this.showSuggestion(8, fragment.context.getResources().getString(R.string.NETWORK_RELATED_INFO_SUGGESTION));
            }
        }
        // Push status is reported as ENABLED without any check, and type 8 is requested here
        // regardless of the checks above; it appears only if no earlier type 8 request posted it.
        this.sendStatus(18, "ENABLED");
        fragment.selfHelpInfo.setPushServicestatus("ENABLED");
        this.showSuggestion(8, fragment.context.getResources().getString(R.string.NETWORK_RELATED_INFO_SUGGESTION));
        StatusCheckTask.pause();
        String fln = MultiRoleHolder.getInstance().getFln();
        // An empty FLN shows suggestion 9 and a placeholder. Without a +91 prefix, 9876543210
        // becomes '+91 98765 43210'; with it, +919876543210 becomes '+91 98765 43210'.
        if (fln.equals("")) {
            this.showSuggestion(9, fragment.context.getResources().getString(R.string.APP_REG_STATUS_SUGGESTION));
            fln = "No FLN number provisioned";
        } else if (!fln.startsWith("+91")) {
            fln = "+91 " + fln.substring(0, 5) + " " + fln.substring(5);
        } else {
            fln = fln.substring(0, 3) + " " + fln.substring(3, 8) + " " + fln.substring(8);
        }
        String flnNumber = fln;
        fragment.selfHelpInfo.setFlnNumber(flnNumber);
        this.sendStatus(19, flnNumber);
        this.sendStatus(20, fragment.selfHelpInfo.getJfvIPv6Address());
        // Code 22 is sent before code 21, so codes do not arrive in ascending order.
        String appRegStatus = MultiRoleHolder.getInstance().isAppRegStatus() ? "Registered" : "UnRegistered";
        fragment.selfHelpInfo.setAppregistrationStatus(appRegStatus);
        this.sendStatus(22, appRegStatus);
        // Network registration reads JfvRegStatusSelfHelp and reports UnRegistered when it is
        // absent.
        String networkRegStatus = ((SharedPreferences) MultiRoleHolder.getInstance().preferences).getBoolean("JfvRegStatusSelfHelp", false) ? "Registered" : "UnRegistered";
        fragment.selfHelpInfo.setNetworkRegStatus(networkRegStatus);
        this.sendStatus(21, networkRegStatus);
        String permissions = NetworkUtils.hasRequiredPermissions(fragment.context) ? "Granted" : "NO";
        fragment.selfHelpInfo.setPermissionsGranted(permissions);
        this.sendStatus(23, permissions);
        // Last provisioning status defaults to '-'; code 25 is always sent as '-'.
        String lastStatus = ((SharedPreferences) MultiRoleHolder.getInstance().preferences).getString("LastJSEStatus", "-");
        fragment.selfHelpInfo.setLastknownProvisioningStatus(lastStatus);
        this.sendStatus(24, lastStatus);
        this.sendStatus(25, "-");
        try {
            Thread.sleep(800L);
        }
        catch (InterruptedException interruptedException) {
            AppLogger.getInstance().getClass();
        }
        // After a 0.8 s delay, code 26 with a null obj is the last message this path sends.
        this.sendStatus(26, null);
        return null;
    }

    @Override
    public final void onPostExecute(Object object) {
        // Variant 0 returns RESULT_OK (-1) with an empty intent and finishes the crop activity;
        // other variants use the default AsyncTask behaviour.
        switch (this.variant) {
            default: {
                super.onPostExecute(object);
                break;
            }
            case 0: {
                Intent intent = new Intent();
                ((Activity)((CropImageActivity)this.target)).setResult(-1, intent);
                ((Activity)((CropImageActivity)this.target)).finish();
            }
        }
    }
}
