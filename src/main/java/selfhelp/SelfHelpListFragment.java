package selfhelp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.galsavik.jse.R;
import com.galsavik.jse.mobile.ui.activity.SettingsScreenActivity;

/**
 * Self-help entry screen (the Settings row): says what the checks cover; Start opens the
 * self-help screen that runs them.
 */
public class SelfHelpListFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.self_help_start_fragment, container, false);
        view.findViewById(R.id.start_self_help).setOnClickListener(v ->
                ((SettingsScreenActivity) requireActivity()).replaceFragment(new SelfHelpFragment(), "SelfHelpFragment", true));
        return view;
    }
}
