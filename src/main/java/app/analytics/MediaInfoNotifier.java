/*
 * Broadcasts call data and media updates to registered Observers from a lazily created singleton.
 * Call data is passed as the notification argument. Format and CVO changes are stored in fields
 * first and announced by a string tag, so observers read the new value from the field.
 */
package app.analytics;

import com.galsavik.jse.util.mediaIntegration.model.CallData;
import com.galsavik.jse.util.mediaIntegration.model.DecoderFormatChangeInfo;
import com.vallelia.android.juiceinterface.CVOInfo;

import java.util.Observable;

public final class MediaInfoNotifier extends Observable {
    public static MediaInfoNotifier instance;
    public DecoderFormatChangeInfo outputFormat;
    public CVOInfo cvoInfo;

    public static MediaInfoNotifier getInstance() {
        if (instance == null) {
            instance = new MediaInfoNotifier();
        }
        return instance;
    }

    public final void notifyCallData(CallData callData) {
        // setChanged is required here, because without it Observable skips notifyObservers.
        setChanged();
        notifyObservers(callData);
    }

    public final void setOutputFormat(DecoderFormatChangeInfo outputFormat) {
        this.outputFormat = outputFormat;
        setChanged();
        notifyObservers("OUTPUT_FORMAT_CHANGED");
    }

    public final void setCvoInfo(CVOInfo cvoInfo) {
        this.cvoInfo = cvoInfo;
        setChanged();
        notifyObservers("CVO_INFO_CHANGED");
    }
}
