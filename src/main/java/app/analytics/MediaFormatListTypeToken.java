/*
 * Captures the generic type List<MediaFormatDetails> so that Gson can deserialize into typed
 * elements.
 */
package app.analytics;

import com.google.gson.reflect.TypeToken;
import com.galsavik.jse.util.mediaIntegration.model.MediaFormatDetails;

import java.util.List;

class MediaFormatListTypeToken extends TypeToken<List<MediaFormatDetails>> {
    public MediaFormatListTypeToken() {
    }
}
