package app.settings;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.Toast;

import com.galsavik.jse.R;

/**
 * Warns once the text is longer than 20 characters. It does not trim the text.
 */
public final class MaxLengthTextWatcher implements TextWatcher
{
    public final EditText editText;
    public final SettingsFragment fragment;
    public MaxLengthTextWatcher(SettingsFragment fragment, EditText editText)
    {
        this.fragment = fragment;
        this.editText = editText;
    }

    @Override
    public void afterTextChanged(Editable s)
    {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
        // From the 21st character on, every further change shows the toast again.
        if (s.length() > 20)
        {
            Toast.makeText(fragment.getActivity(), R.string.max_character_reached, Toast.LENGTH_SHORT).show();
            editText.addTextChangedListener(null);
            editText.addTextChangedListener(this);
        }
    }
}
