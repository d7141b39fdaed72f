package app.settings;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.galsavik.jse.R;

/**
 * Settings "About": what the app is and its version.
 */
public class AboutUsFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.settings_info_fragment, container, false);
        String version;
        try {
            version = requireContext().getPackageManager().getPackageInfo(requireContext().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            version = "-";
        }
        ((TextView) view.findViewById(R.id.info_title)).setText(getString(R.string.app_name) + "  " + getString(R.string.about_version, version));
        ((TextView) view.findViewById(R.id.info_body)).setText(R.string.about_body);
        return view;
    }
}
