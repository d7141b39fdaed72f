/*
 * Reads the media_details.json asset, parses it with Gson into MediaFormatDetails entries, and
 * exposes them through a cache map keyed by list position.
 */
package app.analytics;

import com.google.gson.Gson;
import com.galsavik.jse.App;
import com.galsavik.jse.util.mediaIntegration.model.MediaFormatDetails;

import app.util.GeneralUtils;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;

public final class MediaDetailsLoader {
    public static MediaDetailsLoader instance;
    public final HashMap detailsCache = new HashMap();

    public final HashMap load() {
        // The cache is cleared first, so each call replaces earlier results rather than merging
        // with them.
        this.detailsCache.clear();
        HashMap hashMap = new HashMap();
        String str = null;
        try {
            InputStream open = App.instance.getAssets().open("media_details.json");
            byte[] bArr = new byte[open.available()];
            open.read(bArr);
            open.close();
            str = new String(bArr, StandardCharsets.UTF_8);
        } catch (IOException e) {
            GeneralUtils.logIOException(e);
        }
        // The type token keeps the List<MediaFormatDetails> element type, so Gson builds typed
        // entries.
        List list = (List) new Gson().fromJson(str, new MediaFormatListTypeToken().getType());
        for (int i = 0; i < list.size(); i++) {
            // Keys start at -1, so a three-entry list maps to -1, 0 and 1.
            hashMap.put(Integer.valueOf(i - 1), (MediaFormatDetails) list.get(i));
        }
        this.detailsCache.putAll(hashMap);
        return this.detailsCache;
    }
}
