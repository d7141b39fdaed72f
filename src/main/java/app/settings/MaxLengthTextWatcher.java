package app.settings;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.Toast;

import com.galsavik.jse.R;

/**
 * Warns once the text is longer than 20 characters and cuts it back to 20.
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
        // From the 21st character on, the toast is shown and the text is cut to 20 with this
        // watcher off, so the cut does not come back here.
        if (s.length() > 20)
        {
            Toast.makeText(fragment.getActivity(), R.string.max_character_reached, Toast.LENGTH_SHORT).show();
            editText.removeTextChangedListener(this);
            editText.setText(s.subSequence(0, 20));
            editText.setSelection(20);
            editText.addTextChangedListener(this);
        }
    }
}
