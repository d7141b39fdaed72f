/*
 * Builds the settings screen. onCreateView binds every view, fills rows from MultiRoleHolder and
 * shared preferences, routes most rows to onClick, and starts DNS-SD discovery once. onClick
 * either replaces the fragment through SettingsScreenActivity, opens a theme, device-name or
 * display-name dialog, or launches a QR scan. updateOnlineStatus and onSwitchStateLoaded show the
 * fixed-line switch, hide its progress bar, and apply a pending switch change when
 * isMfnSwitchOnOff is set. Picked photos come back through onActivityResult, pass through
 * CropImageActivity, and are then reloaded from the stored profile path.
 */
package app.settings;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import app.ads2.IndexedConsumer;
import app.ads3.MultiRoleHolder;
import app.analytics.AppLogger;
import app.analytics.EventTracker;
import app.contacts.RxCallbacks;
import com.journeyapps.barcodescanner.ScanContract;
import com.journeyapps.barcodescanner.ScanOptions;
import app.discovery.DnssdSource;
import app.discovery.NativeAdListener;
import app.discovery.ResultMapper;
import app.loading.AdLoadDetails;
import app.locale.LocaleUtils;
import app.network.ApiService;
import app.network.RetrofitProvider;
import io.reactivex.Flowable;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import selfhelp.SelfHelpListFragment;
import io.reactivex.disposables.Disposable;
import com.galsavik.jioads.instream.audio.ClickRouter;
import com.galsavik.jioads.jioreel.tracker.model.b_2;
import com.galsavik.jse.App;
import com.galsavik.jse.R;
import com.galsavik.jse.mobile.ui.activity.CropImageActivity;
import com.galsavik.jse.mobile.ui.activity.SettingsScreenActivity;
import com.galsavik.jse.mobile.ui.activity.ToolbarCaptureActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import retrofit2.Retrofit;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

public class SettingsFragment  extends Fragment implements View.OnClickListener {
    /**
     * These view fields are assigned in onCreateView and are null before it runs. The flash
     * methods check them for null first.
     */
    public RelativeLayout manageFixedLineLayout,appearanceLayout,cameraLayout;
    public RelativeLayout blocked_contacts_layout;
    public RelativeLayout call_forwarding_layout, call_waiting_layout,connectToWebLayout;
    public RelativeLayout fixedLineServicesLayout;
    public RelativeLayout smsAckLayout;

    public SwitchCompat fixedLineSwitch;
    public SwitchCompat cameraSwitch;
    public SwitchCompat smsAckSwitch;


    public TextView deviceNameText;
    public TextView myNumberText;
    public TextView statusText;
    public TextView setup_device_name;
    public TextView self_help_new_badge;
    public TextView fixedLabelText;
    public TextView fixedLabelSubText;
    public TextView connect_to_web;

    public View connect_to_web_divider;

    public CircleImageView profileImage;
    public static final int INITIAL_STATE = 0;
    /**
     * Assigned in beginDiscovery from the App's dnsSdService. discoverServices builds its listener
     * and mappers from it, so it must be set before discovery starts.
     */
    public DnssdSource appService;
    public ScrollView scrollView;
    /**
     * Created in onCreateView with the activity held only through a WeakReference, so this dialog
     * holder does not keep the activity alive.
     */
    public AdLoadDetails waitDialog;

    public ProgressBar fixedLineProgress;
    public TextView fixedNumberText;

    /**
     * Counts only the beginDiscovery calls that get past the discoveryStarted guard.
     */
    public int discoveryAttempts = 0;
    /**
     * Marks a pending fixed-line switch change. onSwitchStateLoaded and updateOnlineStatus clear
     * it, then store the selection mode and set the switch.
     */
    public boolean isMfnSwitchOnOff = false;
    /**
     * Registered in the field initializer because registerForActivityResult must be called before
     * the fragment is created. The scan result is delivered to QrScanResultHandler.
     */
    public final ActivityResultLauncher<ScanOptions> captureLauncher = registerForActivityResult(new ScanContract(), new QrScanResultHandler(this));

    /**
     * Builds the DNS-SD discovery stream for serviceType in the "local." domain and keeps its
     * Disposable in discoverySubscription.
     */
    public final void discoverServices(String serviceType) {
        String serviceDomain = "local.";
        // The same value serves as both maxConcurrency and prefetch for the two flatMap stages.
        int bufferSize = Flowable.bufferSize();
        // Each discovered item passes through ResultMapper in mode 0 and then mode 1.
        // subscribeOn(io) keeps the discovery and mapping work off the main thread.
        Flowable pipeline = DnssdSource.create(new NativeAdListener(appService, serviceType, serviceDomain)).flatMap(new ResultMapper(appService, 0), false, bufferSize, bufferSize).flatMap(new ResultMapper(appService, 1), false, bufferSize, bufferSize).subscribeOn(Schedulers.io());
        Scheduler mainThread = AndroidSchedulers.mainThread();
        // Fails with NullPointerException before subscribing if no main-thread scheduler is
        // available.
        if (mainThread == null) {
            throw new NullPointerException("scheduler == null");
        }
        Flowable observed = pipeline.observeOn(mainThread);
        // Results are delivered on the main thread. Errors go to IndexedConsumer with this
        // fragment, the service type and mode 5.
        Disposable subscription = observed.subscribe(new QrScanResultHandler(this), new IndexedConsumer(this,serviceType,5));

        // Kept so that onDestroy can dispose the subscription if it is still active.
        this.discoverySubscription = subscription;
    }

     public Disposable discoverySubscription;


    /**
     * Set to true before discoverServices runs, so later beginDiscovery calls, such as from a
     * recreated view, return at once.
     */
    public boolean discoveryStarted = false;

    public final void beginDiscovery() {
        if (discoveryStarted) {
            return;
        }
        discoveryAttempts++;
        discoveryStarted = true;
        // Must run before discoverServices, because the pipeline captures appService when it is
        // built.
        appService = ((App) App.instance.getApplicationContext()).dnsSdService;
        String serviceType = "_iduap._tcp";
        AppLogger.getInstance().getClass();
        discoverServices(serviceType);
    }

    /**
     * Turns the matching row white, then posts a reset to transparent after 2000 ms. The reset
     * sets transparent rather than restoring the previous background. An id with no case does
     * nothing, and only the device-name case also scrolls.
     */
    public final void flashSettingRow(int viewId) {
        switch (viewId) {
            case R.id.manage_fixed_line_network_layout:
                if (manageFixedLineLayout != null) {
                    // Flash white
                    manageFixedLineLayout.setBackgroundColor(getResources().getColor(R.color.white, null));

                    // Reset to default after 2 seconds
                    new Handler(Looper.getMainLooper()).postDelayed(() -> {
                        manageFixedLineLayout.setBackgroundColor(Color.TRANSPARENT);
                    }, 2000);
                }
                break;

            case R.id.appearance_layout:
                if (appearanceLayout != null) {
                    appearanceLayout.setBackgroundColor(getResources().getColor(R.color.white, null));
                    new Handler(Looper.getMainLooper()).postDelayed(() -> {
                        appearanceLayout.setBackgroundColor(Color.TRANSPARENT);
                    }, 2000);
                }
                break;

            case R.id.call_forwarding_layout:
                if (call_forwarding_layout != null) {
                    call_forwarding_layout.setBackgroundColor(getResources().getColor(R.color.white, null));
                    new Handler(Looper.getMainLooper()).postDelayed(() -> {
                        call_forwarding_layout.setBackgroundColor(Color.TRANSPARENT);
                    }, 2000);
                }
                break;

            case R.id.blocked_contacts_layout:
                if (blocked_contacts_layout != null) {
                    blocked_contacts_layout.setBackgroundColor(getResources().getColor(R.color.white, null));
                    new Handler(Looper.getMainLooper()).postDelayed(() -> {
                        blocked_contacts_layout.setBackgroundColor(Color.TRANSPARENT);
                    }, 2000);
                }
                break;

            case R.id.call_waiting_layout:
                if (call_waiting_layout != null) {
                    call_waiting_layout.setBackgroundColor(getResources().getColor(R.color.white, null));
                    new Handler(Looper.getMainLooper()).postDelayed(() -> {
                        call_waiting_layout.setBackgroundColor(Color.TRANSPARENT);
                    }, 2000);
                }
                break;

            case R.id.setup_device_name:
                // 首先滚动到目标位置
                if (setup_device_name != null) {
                    // 滚动到setup_device_name所在位置
                    scrollView.post(() -> scrollView.smoothScrollTo(0, setup_device_name.getTop()));

                    // 设置背景高亮
                    setup_device_name.setBackgroundColor(getResources().getColor(R.color.white, null));

                    // 2秒后恢复默认颜色
                    new Handler(Looper.getMainLooper()).postDelayed(() -> {
                        setup_device_name.setBackgroundColor(Color.TRANSPARENT);
                    }, 2000);
                }
                break;
        }
    }

    /**
     * Opens a modal dialog prefilled with the stored camera display name, or Build.MODEL when that
     * name is empty. shouldFlashDeviceName is passed to both the save listener and the dismiss
     * listener.
     */
    public final void showDeviceNameDialog(boolean shouldFlashDeviceName) {
        Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.service_name_dialog);

        TextView save = dialog.findViewById(R.id.dialogButtonOK);
        EditText editName = dialog.findViewById(R.id.editname);

        String deviceName = MultiRoleHolder.getInstance().getMobileCameraDisplayName();
        if (deviceName.isEmpty()) {
            deviceName = Build.MODEL;
        }

        editName.setText(deviceName);
        // Places the cursor after the last character so the user can type straight on from the
        // prefilled text.
        editName.setSelection(deviceName.length());

        save.setOnClickListener(new DisplayNameSaveListener(this, editName, dialog, shouldFlashDeviceName));
        TextView dialogButtonDismis = dialog.findViewById(R.id.dialogButtonDismis);
        dialogButtonDismis.setOnClickListener(new CameraDialogClickListener(this, dialog, shouldFlashDeviceName));

        // Stops the back key and outside taps from closing the dialog, so only the two buttons can
        // dismiss it.
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Shows the switch and hides its progress bar. If a change is pending, it stores "Enable" and
     * checks the switch.
     */
    public final void onSwitchStateLoaded() {
        fixedLineSwitch.setVisibility(View.VISIBLE);
        fixedLineProgress.setVisibility(View.GONE);

        AppLogger.getInstance().getClass();
        if (isMfnSwitchOnOff) {
            // The flag is cleared before setChecked. setChecked fires the SwitchCheckListener
            // attached in onCreateView, and that listener then sees no pending change.
            isMfnSwitchOnOff = false;
            MultiRoleHolder.getInstance().setSelectionMode("Enable");
            fixedLineSwitch.setChecked(true);
        }
    }

    /**
     * Builds ApiService from the shared Retrofit instance and enqueues getAccountInfo. The call
     * runs asynchronously and this method returns at once; AccountInfoCallback in mode 1 receives
     * the response.
     */
    public final void requestStatus(){
        AppLogger.getInstance().getClass();

        AppLogger.getInstance().getClass();
        Retrofit retrofit=RetrofitProvider.getRetrofit();
        ApiService apiService=retrofit.create(ApiService.class);
        apiService.getAccountInfo().enqueue(new AccountInfoCallback(this, 1));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The null check on data matters here because getData() is called on it right away.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK && data != null) {
            Uri imageUri = data.getData();
            String image = imageUri.toString();
            Intent i = new Intent(getActivity(), CropImageActivity.class);
            i.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
            i.putExtra("ImgUri", image);
            startActivityForResult(i, 300);
        }

        if (requestCode == 1888 && resultCode == Activity.RESULT_OK) {
            Bitmap photo = (Bitmap) data.getExtras().get("data");
            Uri tempUri = b_2.y0(getActivity(), photo);
            File pp = b_2.h0(getActivity(), tempUri);
            String image = pp.toString();
            Intent i = new Intent(getActivity(), CropImageActivity.class);
            i.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
            i.putExtra("ImgUri", image);
            startActivityForResult(i, 300);
        }

        if (requestCode == 300) {
            if (resultCode == Activity.RESULT_OK) {
                // The result intent is not read; the image is decoded again from the path kept in
                // MultiRoleHolder.
                Bitmap original = b_2.R(MultiRoleHolder.getInstance().getProfilePath());
                profileImage.setImageBitmap(original);
            } else if (resultCode == 0) {
                AppLogger.getInstance().getClass();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.settings_fragment, container, false);
        waitDialog = new AdLoadDetails(new WeakReference(requireActivity()),"Please wait...");

        manageFixedLineLayout = (RelativeLayout) view.findViewById(R.id.manage_fixed_line_network_layout);
        appearanceLayout = (RelativeLayout) view.findViewById(R.id.appearance_layout);
        connect_to_web_divider=(View) view.findViewById(R.id.connect_to_web_divider);
        connect_to_web = (TextView) view.findViewById(R.id.connect_to_web);

        connectToWebLayout = (RelativeLayout) view.findViewById(R.id.connect_to_web_layout);
        setup_device_name = (TextView) view.findViewById(R.id.setup_device_name);
        TextView txt_terms_and_policy = (TextView) view.findViewById(R.id.terms_and_policy);

        LinearLayout layoutDeviceName = (LinearLayout) view.findViewById(R.id.layout_setup_device_name);
        RelativeLayout self_help_layout = (RelativeLayout) view.findViewById(R.id.self_help_layout);
        RelativeLayout mySelfLine_layout = (RelativeLayout) view.findViewById(R.id.my_num_layout);
        fixedNumberText = (TextView) view.findViewById(R.id.fixed_number);
        deviceNameText = (TextView) view.findViewById(R.id.device_name);
        myNumberText = (TextView) view.findViewById(R.id.my_number);
        profileImage = (CircleImageView) view.findViewById(R.id.image_pic);
        statusText = (TextView) view.findViewById(R.id.jse_status_txt);

        fixedLineSwitch = (SwitchCompat) view.findViewById(R.id.fixed_line_switch);
        cameraSwitch = (SwitchCompat) view.findViewById(R.id.mobile_camera_switch);

        fixedLineProgress = (ProgressBar) view.findViewById(R.id.fln_progress);
        scrollView = (ScrollView) view.findViewById(R.id.scroll_view);

        //call forwarding
        call_forwarding_layout = (RelativeLayout) view.findViewById(R.id.call_forwarding_layout);
        //call Waiting
        call_waiting_layout = (RelativeLayout) view.findViewById(R.id.call_waiting_layout);
        //BLocked Contact
        blocked_contacts_layout = (RelativeLayout) view.findViewById(R.id.blocked_contacts_layout);
        TextView faq_txt = (TextView) view.findViewById(R.id.faq_txt);

        TextView help_txt = (TextView) view.findViewById(R.id.help_txt);
        //about us
        TextView about_txt = (TextView) view.findViewById(R.id.about_us_label);
        fixedLineServicesLayout = (RelativeLayout) view.findViewById(R.id.jio_fixed_line_services_layout);

        smsAckLayout = view.findViewById(R.id.sms_show_acknowledgement_layout);


        smsAckSwitch = view.findViewById(R.id.sms_Ack_show_switch);

        //mobile camera
        cameraLayout = (RelativeLayout) view.findViewById(R.id.mobile_camera_layout);

        self_help_new_badge = (TextView) view.findViewById(R.id.self_help_new_badge);

        fixedLabelText = (TextView) view.findViewById(R.id.fixed_label_txt);
        fixedLabelSubText = (TextView) view.findViewById(R.id.fixed_label_sub_txt);

        // When SMS is supported, the fixed-line labels change and the SMS acknowledgement row
        // appears. Its switch shows "SmsAckEnableSwitch", which is false when the key is missing.
        // Otherwise the row is hidden.
        if(LocaleUtils.isSmsSupported()){
            fixedLabelText.setText(getString(R.string.settings_title_jiofiber));
            fixedLabelSubText.setText(getString(R.string.settings_sub_title_jiofiber));
             smsAckLayout.setVisibility(View.VISIBLE);
            AppLogger.getInstance().getClass();
            ((SharedPreferences) MultiRoleHolder.getInstance().preferences).getBoolean("SmsAckEnableSwitch",false);
            smsAckSwitch.setChecked(((SharedPreferences) MultiRoleHolder.getInstance().preferences).getBoolean("SmsAckEnableSwitch",false));
            // The listener is attached after setChecked, so restoring the saved state does not
            // count as a user change.
            smsAckSwitch.setOnCheckedChangeListener(new SmsAckSwitchListener());
        }else{
            smsAckLayout.setVisibility(View.GONE);
        }

        profileImage.setOnClickListener(new ClickRouter(this, 3));
        
        // The blocked-contacts row is visible only when RxCallbacks reports a supported JFV
        // version.
        if (!RxCallbacks.isJfvVersionSupported()) {
            if(blocked_contacts_layout.getVisibility()==View.VISIBLE){
                blocked_contacts_layout.setVisibility(View.GONE);
            }
        }else{
            blocked_contacts_layout.setVisibility(View.VISIBLE);
        }
         // The "new" badge shows until BadgeSelfHelp is stored as true, which happens the first
         // time the self-help row is tapped.
         if (!((SharedPreferences) MultiRoleHolder.getInstance().preferences).getBoolean("BadgeSelfHelp",false)){
            self_help_new_badge.setVisibility(View.VISIBLE);
        }

        manageFixedLineLayout.setOnClickListener(this);
        appearanceLayout.setOnClickListener(this);
        connectToWebLayout.setOnClickListener(this);
        //forwarding
       call_forwarding_layout.setOnClickListener(this);
        call_waiting_layout.setOnClickListener(this);
        self_help_layout.setOnClickListener(this);
        blocked_contacts_layout.setOnClickListener(this);
        txt_terms_and_policy.setOnClickListener(this);
        faq_txt.setOnClickListener(this);
        help_txt.setOnClickListener(this);
        about_txt.setOnClickListener(this);

        layoutDeviceName.setOnClickListener(this);
        mySelfLine_layout.setOnClickListener(this);
        String fixedNumber = MultiRoleHolder.getInstance().getFixedNumber();
        // Adds the prefix only when it is missing. Example: "9876543210" becomes "+919876543210",
        // and "+919876543210" stays the same. getFixedNumber must not return null.
        String manage = fixedNumber.startsWith("+91") ?
                fixedNumber :
                "+91" + fixedNumber;
        fixedNumberText.setText(manage);
        String selectedMode = MultiRoleHolder.getInstance().getSelectionMode();
        // Detaching the listener stops the initial setChecked from triggering SwitchCheckListener.
        // A mode other than "Enable" or "Disable" leaves the switch in its layout default.
        fixedLineSwitch.setOnCheckedChangeListener(null);

        // Set the initial state of UI according to the selection mode
        if (selectedMode.equals("Enable")){
            fixedLineSwitch.setChecked(true);

        } else if (selectedMode.equals("Disable")){
            fixedLineSwitch.setChecked(false);



        }

        fixedLineSwitch.setOnCheckedChangeListener(new SwitchCheckListener(this, 0));
        // Starts discovery when the view is created. The guard inside beginDiscovery prevents a
        // second pipeline if the view is created again.
        beginDiscovery();
        boolean status = ((SharedPreferences) MultiRoleHolder.getInstance().preferences).getBoolean("CameraEnableSwitch", false);
        // The camera switch is restored before its listener is attached, for the same reason as
        // the fixed-line switch.
        cameraSwitch.setChecked(status);
        cameraSwitch.setOnCheckedChangeListener(new SwitchCheckListener(this, 1));
        refreshDeviceName();
        refreshMyNumber();
        // The literal string "null" is treated like an empty path, so no image decode is
        // attempted.
        if (!MultiRoleHolder.getInstance().getProfilePath().isEmpty()) {
            if (!MultiRoleHolder.getInstance().getProfilePath().equals("null")) {
                Bitmap original = b_2.R(MultiRoleHolder.getInstance().getProfilePath());
                profileImage.setImageBitmap(original);

            }
        }

        return view;
    }

    /**
     * A non-empty name shows it under the "device name" label. An empty name hides that text and
     * changes the label to the setup prompt.
     */
    public final void refreshDeviceName() {
        if (!MultiRoleHolder.getInstance().getMobileCameraDisplayName().isEmpty()){
            deviceNameText.setVisibility(View.VISIBLE);
            setup_device_name.setText(getString(R.string.device_name));
            deviceNameText.setText(MultiRoleHolder.getInstance().getMobileCameraDisplayName());
        } else {
            deviceNameText.setVisibility(View.GONE);
            setup_device_name.setText(getString(R.string.setup_device_name));

        }
    }

    public final void refreshMyNumber() {
        // The display-name text is hidden when the stored name is empty and shown with the name
        // otherwise.
        if (MultiRoleHolder.getInstance().getMobileDisplayName().isEmpty() || MultiRoleHolder.getInstance().getMobileDisplayName() == null) {
            myNumberText.setVisibility(View.GONE);
        } else {
            myNumberText.setVisibility(View.VISIBLE);
            myNumberText.setText(MultiRoleHolder.getInstance().getMobileDisplayName());
        }
    }


    @Override
    public void onDestroy() {
        // Stops the discovery stream so it no longer delivers results to this fragment after
        // destruction.
        if (discoverySubscription != null && !discoverySubscription.isDisposed()) {
            discoverySubscription.dispose();
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();

        boolean isRegistered = MultiRoleHolder.getInstance().isAppRegStatus() &&
                ((SharedPreferences) MultiRoleHolder.getInstance().preferences).getBoolean("JhvRegStatus", true);
        if (isRegistered) {
            statusText.setText(getString(R.string.self_help_status_online));
            statusText.setTextColor(getResources().getColor(R.color.green_color, null));
        } else {
            statusText.setText(getString(R.string.self_help_status_offline));
            statusText.setTextColor(getResources().getColor(R.color.select_text_color, null));
        }
        if(((SharedPreferences) MultiRoleHolder.getInstance().preferences).getBoolean("scan_qr_code",false)){
            connect_to_web.setVisibility(View.VISIBLE);
            connectToWebLayout.setVisibility(View.VISIBLE);
            connect_to_web_divider.setVisibility(View.VISIBLE);
        }else{
            connect_to_web.setVisibility(View.GONE);
            connectToWebLayout.setVisibility(View.GONE);
            connect_to_web_divider.setVisibility(View.GONE);
        }
    }


    /**
     * Returns early when there is no view, so a late callback does not touch views that no longer
     * exist. It updates the number label and status colour, enables the fixed-line children only
     * when online, and then shows the switch in place of the progress bar.
     */
    public final void updateOnlineStatus(boolean online) {
        if (getView() == null) return;
        String fixedNumber = MultiRoleHolder.getInstance().getFixedNumber();
        String manage = fixedNumber.startsWith("+91") ?
                fixedNumber :
                "+91" + fixedNumber;
        fixedNumberText.setText(manage);
        if (online) {
            AppLogger.getInstance().getClass();
            statusText.setText(getString(R.string.self_help_status_online));
            statusText.setTextColor(getResources().getColor(R.color.green_color, null));
            // Only the online path calls setChildrenEnabled; the offline path leaves the
            // children's enabled state as it is.
            setChildrenEnabled(true);
        } else {
            AppLogger.getInstance().getClass();
            statusText.setText(getString(R.string.self_help_status_offline));
            statusText.setTextColor(getResources().getColor(R.color.select_text_color, null));
        }
        fixedLineSwitch.setVisibility(View.VISIBLE);
        fixedLineProgress.setVisibility(View.GONE);
        AppLogger.getInstance().getClass();
        // A pending change follows the reported state. Example: online false stores "Disable" and
        // unchecks the switch, which fires SwitchCheckListener because the flag is already
        // cleared.
        if (isMfnSwitchOnOff) {
            isMfnSwitchOnOff = false;
            if (online) {
                MultiRoleHolder.getInstance().setSelectionMode("Enable");
            } else {
                MultiRoleHolder.getInstance().setSelectionMode("Disable");
            }
            fixedLineSwitch.setChecked(online);
        }

    }

    /**
     * Affects only the direct children of the services layout; nested views inside them are not
     * changed.
     */
    public final void setChildrenEnabled(boolean enabled) {
        AppLogger.getInstance().getClass();
        for (int i = 0; i < fixedLineServicesLayout.getChildCount(); i++) {
            View child = fixedLineServicesLayout.getChildAt(i);
            child.setEnabled(enabled);
        }
    }
    /**
     * Scrolls to the camera row once layout has run, tints it with toolbar_color_white, and resets
     * it to transparent after 2000 ms. It does nothing when the row is not bound.
     */
    public final void flashCameraRow() {
        if (cameraLayout != null) {
            // Scroll to the camera layout
            scrollView.post(() -> scrollView.smoothScrollTo(0, cameraLayout.getTop()));

            // Change background color
            cameraLayout.setBackgroundColor(
                    getResources().getColor(R.color.toolbar_color_white, null)
            );

            // Reset to transparent/default after 2 seconds
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                cameraLayout.setBackgroundColor(Color.TRANSPARENT);
            }, 2000);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.manage_fixed_line_network_layout:
                ManageFragment manageFragment=new ManageFragment();
                ((SettingsScreenActivity)requireActivity()).replaceFragment(manageFragment,"ManageFixedNetFragment",true);
                break;

            case R.id.appearance_layout:
                Dialog dialogTheme = new Dialog(getContext());
                dialogTheme.setContentView(R.layout.theme_popup);

                LinearLayout theme_cancel_btn = (LinearLayout) dialogTheme.findViewById(R.id.cancel_btn);
                LinearLayout theme_ok_btn = (LinearLayout) dialogTheme.findViewById(R.id.okbtn);
                RadioButton light_mode_radio_btn = (RadioButton) dialogTheme.findViewById(R.id.light_mode);
                RadioButton dark_mode_radio_btn = (RadioButton) dialogTheme.findViewById(R.id.dark_mode);
                RadioButton default_mode_radio_btn = (RadioButton) dialogTheme.findViewById(R.id.system_default);
                RadioGroup radioGroupThemeOptions = (RadioGroup) dialogTheme.findViewById(R.id.radioGroup);

                // 设置当前选中的主题
                AppLogger.getInstance().getClass();
                MultiRoleHolder.getInstance().getThemeMode();
                String currentTheme = MultiRoleHolder.getInstance().getThemeMode();
                // A theme value other than "system", "dark" or "light" leaves all three radio
                // buttons unchecked.
                switch (currentTheme) {
                    case "system":
                        default_mode_radio_btn.setChecked(true);
                        break;
                    case "dark":
                        dark_mode_radio_btn.setChecked(true);
                        break;
                    case "light":
                        light_mode_radio_btn.setChecked(true);
                        break;
                }
                // ClickRouter is given the dialog in mode 4, and ThemeSelectionListener reads the
                // chosen radio button when OK is tapped.
                theme_cancel_btn.setOnClickListener(new ClickRouter(dialogTheme, 4));
                theme_ok_btn.setOnClickListener(new ThemeSelectionListener(this, radioGroupThemeOptions, light_mode_radio_btn, dark_mode_radio_btn, default_mode_radio_btn, dialogTheme));

                // 显示主题对话框
                dialogTheme.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialogTheme.show();
                break;

            case R.id.blocked_contacts_layout:
                BlockContactFragment blockedContactFragment=new BlockContactFragment();
                ((SettingsScreenActivity)requireActivity()).replaceFragment(blockedContactFragment,"BlockedContactFragment",true);
                break;
            case R.id.call_forwarding_layout:
                CallForwardingFragment callforwarding=new CallForwardingFragment();
                ((SettingsScreenActivity)requireActivity()).replaceFragment(callforwarding,"CallForwardingFragment",true);
                break;
            case R.id.call_waiting_layout:
                CallWaitingFragment callwaiting=new CallWaitingFragment();
                ((SettingsScreenActivity)requireActivity()).replaceFragment(callwaiting,"CallWaitingFragment",true);
                break;
            case R.id.terms_and_policy:
                TermsAndPolicyFragment txt_terms_and_policy=new TermsAndPolicyFragment();
                ((SettingsScreenActivity)requireActivity()).replaceFragment(txt_terms_and_policy,"TermsAndPolicyFragment",true);
                break;
            case R.id.self_help_layout:
                // The badge is hidden at once and the flag is written with commit(), a synchronous
                // write. The next onCreateView then reads true and keeps the badge hidden.
                self_help_new_badge.setVisibility(View.GONE);
                ((SharedPreferences) MultiRoleHolder.getInstance().preferences).edit().putBoolean("BadgeSelfHelp",true).commit();
                SelfHelpListFragment startSelfHelp=new SelfHelpListFragment();
                ((SettingsScreenActivity)requireActivity()).replaceFragment(startSelfHelp,"StartSelfHelpFragment",true);
                break;
            case R.id.faq_txt:
                ((SettingsScreenActivity)requireActivity()).replaceFragment(new settings.FaqFragment(),"FaqFragment",true);
                break;
            case R.id.help_txt:

                HelpFragment helpFragment=new HelpFragment();
                ((SettingsScreenActivity)requireActivity()).replaceFragment(helpFragment,"HelpFragment",true);
                break;
            case R.id.about_us_label:

                AboutUsFragment aboutUsFragment=new AboutUsFragment();
                ((SettingsScreenActivity)requireActivity()).replaceFragment(aboutUsFragment,"AboutUsFragment",true);
                break;
            case R.id.layout_setup_device_name:
                showDeviceNameDialog(false);
                break;
            case R.id.my_num_layout:
                // The display-name dialog is prefilled with the cursor at the end, and
                // MaxLengthTextWatcher watches the input as it is typed. PhotoPickerClickListener
                // in mode 3 is wired to the dismiss button, and the dialog cannot be cancelled by
                // the back key or outside taps.
                Dialog dialog = new Dialog(getActivity());
                dialog.setContentView(R.layout.edit_name_dialog);

                TextView save = dialog.findViewById(R.id.dialogButtonOK);
                EditText myNumberEditText = dialog.findViewById(R.id.editname);
                String name = MultiRoleHolder.getInstance().getMobileDisplayName();
                myNumberEditText.setText(name);
                myNumberEditText.setSelection(name.length());
                save.setOnClickListener(new DisplayNameDialogListener(this, myNumberEditText, dialog));
                TextView dialogButtonDismis = dialog.findViewById(R.id.dialogButtonDismis);
                dialogButtonDismis.setOnClickListener(new PhotoPickerClickListener(this, dialog, 3));
                myNumberEditText.addTextChangedListener(new MaxLengthTextWatcher(this, myNumberEditText));
                dialog.setCancelable(false);
                dialog.show();
                break;
            case R.id.connect_to_web_layout:

                // Logs the feature use, then launches the scanner with ToolbarCaptureActivity and
                // the beep turned off. The result returns through captureLauncher to
                // QrScanResultHandler.
                EventTracker.logFeatureUsage(getActivity(),"scan_qr_code");
                ScanOptions options = new ScanOptions();
                options.setCaptureActivity(ToolbarCaptureActivity.class);
                options.setBeepEnabled(false);
                captureLauncher.launch(options);
                break;
            default:
                break;
        }
    }

}
