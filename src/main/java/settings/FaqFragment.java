package settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.galsavik.jse.R;

/**
 * Settings "FAQ" page: common questions and answers.
 */
public class FaqFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.settings_info_fragment, container, false);
        ((TextView) view.findViewById(R.id.info_title)).setText(R.string.faq);
        ((TextView) view.findViewById(R.id.info_body)).setText(R.string.faq_body);
        return view;
    }
}
