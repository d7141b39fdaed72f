/*
 * Puts a boolean by key, or a string by index that may throw JSONException.
 */
package json;

import org.json.JSONException;

public interface JsonPutter {
    void putBoolean(String key, boolean value);

    void putString(int index, String value) throws JSONException;
}
