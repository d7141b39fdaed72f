/*
 * Runs the self-help diagnostics screen and sends user feedback. onCreateView binds the views,
 * picks title strings by LocaleUtils.isSmsSupported and creates a fresh selfHelpInfo. It wires the
 * feedback counter, the Done action and the submit button, then starts a StatusCheckTask that
 * holds this fragment as its target together with a SelfHelpHandler. SelfHelpCallback writes
 * request results into selfHelpInfo through that target, and submitFeedback adds the typed text
 * and sends the whole record on a background thread. onDestroyView cancels the task, drops queued
 * handler work and clears context, so work arriving afterwards relies on the isAdded checks in
 * SelfHelpCallback.
 */
package selfhelp;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.j_2;
import androidx.fragment.app.Fragment;

import app.ClickListener;
import app.SelfHelpHandler;
import app.blocking.StatusCheckTask;
import app.locale.LocaleUtils;
import app.task2.TaskRunnable;

import com.galsavik.jse.R;
import com.galsavik.jse.data.model.SelfHelpInfo;
import com.galsavik.jse.mobile.ui.activity.SettingsScreenActivity;
import com.galsavik.jioads.jioreel.tracker.model.b_2;

import storage.NetworkUtils;

import java.util.HashMap;

public class SelfHelpFragment extends Fragment {

    public Context context;
    public TextView selfHelpCount;
    public TextView runningSelfHelp;
    public ImageView networkInfoTick;
    public ImageView setupInfoTick;
    public ImageView appSettingsTick;
    public ImageView networkRelatedTick;
    public ImageView appDebuggingTick;
    public ProgressBar networkInfoProgress;
    public ProgressBar setupInfoProgress;
    public ProgressBar networkRelatedProgress;
    public ProgressBar appSettingsProgress;
    public ProgressBar appDebuggingProgress;
    public ScrollView processScrollView;
    public LinearLayout setupInfoLayout;
    public LinearLayout appSettingsLayout;
    public LinearLayout networkRelatedLayout;
    public LinearLayout appDebuggingLayout;
    public LinearLayout selfHelpStepsLayout;
    public LinearLayout feedbackLayout;
    public TextView networkConnectionType;
    public TextView wifiConnection;
    public TextView wifiSsidName;
    public TextView androidModel;
    public TextView ontModelVersion;
    public TextView appVersion;
    public TextView lastKnownStatus;
    public TextView phoneOsInfo;
    public TextView appCallSettings;
    public TextView callWaiting;
    public TextView ccsReachability;
    public TextView pcscifIpReachability;
    public TextView dnsResolution;
    public TextView pushServiceStatus;
    public TextView jiofiberFlnNumber;
    public TextView jfvIpv6Address;
    public TextView jiocallRegStatus;
    public TextView networkRegistration;
    public TextView permissions;
    public TextView appConfiguration;
    public EditText feedbackInput;
    public TextView charCount;
    public TextView submitButton;
    /**
     * One diagnostics record per view: SelfHelpCallback fills it through the task's target, and
     * submitFeedback sends it with the feedback text.
     */
    public SelfHelpInfo selfHelpInfo;
    public TextView fiberTitle;
    public TextView dnsResolutionTitle;

    public final HashMap<Integer, String> extras = new HashMap<>();

    /**
     * Holds this fragment as its target; cancelled in onDestroyView and replaced on each
     * onCreateView, since an AsyncTask can execute only once.
     */
    public StatusCheckTask task;
    /**
     * Given to the task; set to null in onDestroyView after its queue is cleared.
     */
    public SelfHelpHandler handler;

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // Kept for resource lookups in submitFeedback. It is cleared in onDestroyView and set
        // again in onCreateView when the view is recreated.
        this.context = context;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.context = getContext();
        View view = inflater.inflate(R.layout.fragment_self_help, container, false);
        selfHelpCount = view.findViewById(R.id.tv_self_help_count);
        runningSelfHelp = view.findViewById(R.id.tv_running_self_help);
        LinearLayout networkInfoLayout = view.findViewById(R.id.ll_network_info);
        networkInfoTick = view.findViewById(R.id.iv_network_info_tick);
        networkInfoProgress = view.findViewById(R.id.pb_network_info_progress_bar);
        networkConnectionType = view.findViewById(R.id.tv_network_connection_type_val);
        wifiSsidName = view.findViewById(R.id.tv_wifi_ssid_name);
        wifiConnection = view.findViewById(R.id.tv_wifi_connection);
        setupInfoTick = view.findViewById(R.id.iv_tick_setup_info);
        appSettingsTick = view.findViewById(R.id.iv_tick_app_settings);
        networkRelatedTick = view.findViewById(R.id.iv_tick_network_related);
        appDebuggingTick = view.findViewById(R.id.iv_app_debugging);
        setupInfoProgress = view.findViewById(R.id.pb_info_progress_bar_setup_info);
        networkRelatedProgress = view.findViewById(R.id.pb_network_related);
        appSettingsProgress = view.findViewById(R.id.pb_app_settings);
        appDebuggingProgress = view.findViewById(R.id.pb_app_debugging);
        setupInfoLayout = view.findViewById(R.id.ll_setup_info);
        appSettingsLayout = view.findViewById(R.id.ll_app_settings);
        networkRelatedLayout = view.findViewById(R.id.ll_network_related);
        appDebuggingLayout = view.findViewById(R.id.ll_app_debugging);
        selfHelpStepsLayout = view.findViewById(R.id.ll_self_help_steps);
        feedbackLayout = view.findViewById(R.id.ll_feedback);
        androidModel = view.findViewById(R.id.tv_android_model);
        ontModelVersion = view.findViewById(R.id.tv_ont_model_n_version);
        appVersion = view.findViewById(R.id.tv_app_version_val);
        phoneOsInfo = view.findViewById(R.id.tv_phone_os_info);
        appCallSettings = view.findViewById(R.id.tv_app_call_settings);
        callWaiting = view.findViewById(R.id.tv_call_waiting);
        ccsReachability = view.findViewById(R.id.tv_ccs_reachability);
        pcscifIpReachability = view.findViewById(R.id.tv_pcscif_ip_reachability);
        dnsResolution = view.findViewById(R.id.tv_dns_resolution);
        pushServiceStatus = view.findViewById(R.id.tv_push_service_status);
        jiofiberFlnNumber = view.findViewById(R.id.tv_jiofber_fln_number);
        jfvIpv6Address = view.findViewById(R.id.tv_self_help_jfv_IPV6);
        jiocallRegStatus = view.findViewById(R.id.tv_jiocall_reg_status);
        networkRegistration = view.findViewById(R.id.tv_network_registration);
        permissions = view.findViewById(R.id.tv_permissions);
        appConfiguration = view.findViewById(R.id.tv_app_configuration);
        lastKnownStatus = view.findViewById(R.id.tv_last_known_status);
        charCount = view.findViewById(R.id.tv_char_len);
        TextView hint = view.findViewById(R.id.tv_hint);
        feedbackInput = view.findViewById(R.id.et_feedback);
        submitButton = view.findViewById(R.id.mbtSubmit);
        processScrollView = view.findViewById(R.id.process_section_scrollView);
        dnsResolutionTitle = view.findViewById(R.id.tv_dns_resolution_title);
        fiberTitle = view.findViewById(R.id.tv_fiber_title);

        // When SMS is supported, the fiber number and DNS titles switch to their airfiber strings.
        if (LocaleUtils.isSmsSupported()) {
            fiberTitle.setText(getString(R.string.self_help_airfiber_number));
            dnsResolutionTitle.setText(getString(R.string.self_help_dns_resolution_airfiber));
        } else {
            fiberTitle.setText(getString(R.string.self_help_fln_number));
            dnsResolutionTitle.setText(getString(R.string.self_help_dns_resolution));
        }
        // Created before the task starts because callbacks write into it; a new instance per view
        // keeps earlier results out.
        selfHelpInfo = new SelfHelpInfo();
        // The counter and the Done listener both keep this fragment and read feedbackInput and
        // charCount from it.
        feedbackInput.addTextChangedListener(new FeedbackCharCounter(this));
        feedbackInput.setOnEditorActionListener(new FeedbackEditorActionListener(this));

        submitButton.setOnClickListener(new ClickListener(this, 2));
        handler = new SelfHelpHandler(this, 3);

        // Started last, once selfHelpInfo and the handler exist, since the task receives the
        // handler and its callbacks write into selfHelpInfo.
        task = new StatusCheckTask(this, handler, 1);
        task.execute();
        return view;
    }

    /**
     * View.post runs the TaskRunnable on the UI thread after work already queued there.
     */
    public static void scrollToBottom(SelfHelpFragment fragment) {
        fragment.processScrollView.post(new TaskRunnable(fragment, 20));
    }

    /**
     * Needs the view to exist, since it reads feedbackInput and context; with no activity or no
     * network it only shows the no-internet message.
     */
    public static void submitFeedback(SelfHelpFragment fragment) {
        if (fragment.getActivity() != null && NetworkUtils.isNetworkAvailable(fragment.getActivity())) {
            // Without selfHelpInfo or a context nothing happens and no message is shown.
            if (fragment.selfHelpInfo != null && fragment.getContext() != null) {
                fragment.selfHelpInfo.setFeedback(fragment.feedbackInput.getText().toString());
                // The send runs on a new plain Thread off the UI thread; the success message and
                // onSelfHelpSubmitted follow at once without waiting, so they don't reflect the
                // outcome.
                j_2 submitTask = new j_2(fragment.getActivity(), fragment.selfHelpInfo, 15);
                Thread thread = new Thread(submitTask);
                thread.start();
                // The host activity must be a SettingsScreenActivity, or the cast on the next line
                // throws ClassCastException.
                b_2.E0(fragment.getActivity(), fragment.context.getResources().getString(R.string.selfhelp_submit_msg));
                ((SettingsScreenActivity) fragment.getActivity()).onSelfHelpSubmitted();
            }
        } else {
            // The message text is read through context, which onAttach and onCreateView set.
            b_2.E0(fragment.getActivity(), fragment.context.getResources().getString(R.string.no_internet_con_error));
        }
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // cancel(true) may interrupt the background work; results that still arrive are filtered
        // by the isAdded checks in SelfHelpCallback.
        AsyncTask task = this.task;
        if (task != null) {
            task.cancel(true);
        }
        SelfHelpHandler selfHelpHandler = this.handler;
        if(selfHelpHandler !=null){
            // A null token removes every queued callback and message, so no status update reaches
            // views that are gone.
            selfHelpHandler.removeCallbacksAndMessages(null);
            this.handler = null;
        }
        context = null;
    }
}
