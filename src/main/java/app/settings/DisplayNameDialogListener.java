/*
 * Passes the typed display name under "MobleDisplayName" to a_2.r and closes the dialog, then
 * refreshes the fragment's own-number view.
 */
package app.settings;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;

import app.ads3.MultiRoleHolder;

public final class DisplayNameDialogListener implements View.OnClickListener
{
    public final Dialog dialog;

    public final EditText nameEditText;

    public final SettingsFragment fragment;
    public DisplayNameDialogListener(SettingsFragment fragment, EditText editText, Dialog dialog0)
    {
        this.fragment = fragment;
        nameEditText = editText;
        dialog = dialog0;
    }

    @Override
    public void onClick(View v) {
        String name = nameEditText.getText().toString();
        // An empty name leaves the dialog open so the user can type again, but refreshMyNumber
        // below still runs.
        if (name != null && !name.equals("")) {
            kotlin.collections.a_2.r((SharedPreferences) MultiRoleHolder.getInstance().preferences, "MobleDisplayName", name);
            dialog.dismiss();
        }
        fragment.refreshMyNumber();
    }
}
