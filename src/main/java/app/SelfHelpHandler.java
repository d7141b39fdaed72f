package app;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galsavik.jse.R;

import selfhelp.SelfHelpFragment;

/**
 * Main-thread handler of the self-help checks: StatusCheckTask sends each result with its step
 * code in what and its text in obj. The row of the code shows the text; the section it belongs to
 * shows its spinner until a later section starts, then its tick. Code 26 ends the run and shows
 * the feedback form. kind 3 is the self-help screen.
 */
public final class SelfHelpHandler extends Handler {
    public final Object owner;
    public final int kind;

    public SelfHelpHandler(Object owner, int kind) {
        super(Looper.getMainLooper());
        this.owner = owner;
        this.kind = kind;
    }

    /** Section of each step code: 0 network, 1 setup, 2 app settings, 3 network checks, 4 registration. */
    public static int sectionOf(int code) {
        switch (code) {
            case 1: case 2: case 4: return 0;
            case 5: case 6: case 7: case 10: case 19: return 1;
            case 11: case 12: case 13: case 23: return 2;
            case 15: case 16: case 17: case 18: case 20: return 3;
            default: return 4;
        }
    }

    public int currentSection = -1;

    @Override
    public void handleMessage(Message msg) {
        SelfHelpFragment fragment = (SelfHelpFragment) owner;
        if (fragment.getView() == null) return;
        String text = msg.obj == null ? "-" : (String) msg.obj;
        TextView row = rowOf(fragment, msg.what);
        if (row != null) row.setText(text);
        if (msg.what == 26) {
            for (int s = 0; s < 5; s++) finish(fragment, s);
            fragment.runningSelfHelp.setText(fragment.getString(R.string.self_help_done));
            fragment.selfHelpCount.setText("5/5");
            fragment.feedbackLayout.setVisibility(View.VISIBLE);
        } else {
            int section = sectionOf(msg.what);
            if (section > currentSection) {
                for (int s = Math.max(currentSection, 0); s < section; s++) finish(fragment, s);
                currentSection = section;
                ProgressBar progress = progressOf(fragment, section);
                progress.setVisibility(View.VISIBLE);
                tickOf(fragment, section).setVisibility(View.GONE);
                fragment.selfHelpCount.setText((section + 1) + "/5");
                fragment.runningSelfHelp.setText(fragment.getString(R.string.self_help_running));
            }
        }
        SelfHelpFragment.scrollToBottom(fragment);
    }

    private void finish(SelfHelpFragment fragment, int section) {
        progressOf(fragment, section).setVisibility(View.GONE);
        tickOf(fragment, section).setVisibility(View.VISIBLE);
    }

    private static ProgressBar progressOf(SelfHelpFragment f, int section) {
        switch (section) {
            case 0: return f.networkInfoProgress;
            case 1: return f.setupInfoProgress;
            case 2: return f.appSettingsProgress;
            case 3: return f.networkRelatedProgress;
            default: return f.appDebuggingProgress;
        }
    }

    private static ImageView tickOf(SelfHelpFragment f, int section) {
        switch (section) {
            case 0: return f.networkInfoTick;
            case 1: return f.setupInfoTick;
            case 2: return f.appSettingsTick;
            case 3: return f.networkRelatedTick;
            default: return f.appDebuggingTick;
        }
    }

    private static TextView rowOf(SelfHelpFragment f, int code) {
        switch (code) {
            case 1: return f.networkConnectionType;
            case 2: return f.wifiSsidName;
            case 4: return f.wifiConnection;
            case 5: return f.androidModel;
            case 6: return f.ontModelVersion;
            case 7: return f.appVersion;
            case 10: return f.phoneOsInfo;
            case 11: return f.appConfiguration;
            case 12: return f.appCallSettings;
            case 13: return f.callWaiting;
            case 15: return f.ccsReachability;
            case 16: return f.pcscifIpReachability;
            case 17: return f.dnsResolution;
            case 18: return f.pushServiceStatus;
            case 19: return f.jiofiberFlnNumber;
            case 20: return f.jfvIpv6Address;
            case 21: return f.networkRegistration;
            case 22: return f.jiocallRegStatus;
            case 23: return f.permissions;
            case 24: return f.lastKnownStatus;
            default: return null;
        }
    }
}
