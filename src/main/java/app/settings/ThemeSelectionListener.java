package app.settings;

import android.app.Dialog;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import app.ads3.MultiRoleHolder;
import app.analytics.AppLogger;

import com.galsavik.jse.util.viewUtils.mvp.BaseActivity;

/**
 * OK button of the theme popup: stores the checked option as the selected mode ("light", "dark",
 * or "system" for anything else), closes the popup and applies the night mode to the host.
 */
public final class ThemeSelectionListener implements View.OnClickListener {
    public final SettingsFragment fragment;
    public final RadioGroup radioGroup;
    public final RadioButton lightButton;
    public final RadioButton darkButton;
    public final RadioButton systemButton;
    public final Dialog dialog;

    public ThemeSelectionListener(SettingsFragment fragment, RadioGroup radioGroup, RadioButton lightButton,
                                  RadioButton darkButton, RadioButton systemButton, Dialog dialog) {
        this.fragment = fragment;
        this.radioGroup = radioGroup;
        this.lightButton = lightButton;
        this.darkButton = darkButton;
        this.systemButton = systemButton;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        String mode;
        if (radioGroup.getCheckedRadioButtonId() == lightButton.getId()) {
            mode = "light";
        } else if (radioGroup.getCheckedRadioButtonId() == darkButton.getId()) {
            mode = "dark";
        } else {
            mode = "system";
        }
        AppLogger.getInstance().log("theme " + mode);
        MultiRoleHolder.getInstance().setSelectedMode(mode);
        dialog.dismiss();
        ((BaseActivity) fragment.requireActivity()).applyNightMode();
    }
}
