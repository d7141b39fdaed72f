package app.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.galsavik.jse.R;

/**
 * Settings "Call forwarding" page: how to forward calls of the fixed-line number.
 */
public class CallForwardingFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.settings_info_fragment, container, false);
        ((TextView) view.findViewById(R.id.info_title)).setText(R.string.call_forwarding);
        ((TextView) view.findViewById(R.id.info_body)).setText(R.string.call_forwarding_body);
        return view;
    }
}
