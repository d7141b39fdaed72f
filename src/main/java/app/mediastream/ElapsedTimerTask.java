package app.mediastream;

import android.widget.TextView;

import app.ads.util.AdTask;

import com.galsavik.jse.mobile.stbpair.Camera2ActivitySTBPair;

import java.util.TimerTask;

public final class ElapsedTimerTask extends TimerTask {
    public static final int DEFAULT_VALUE = 0;

    public final Camera2ActivitySTBPair pair;
    public final long[] counter;
    public final TextView display;

    public ElapsedTimerTask(Camera2ActivitySTBPair pair, long[] counter, TextView display) {
        super();
        this.pair = pair;
        this.counter = counter;
        this.display = display;
    }

    @Override
    public void run() {
        long[] arr = counter;
        long value = arr[0] + 1L;
        arr[0] = value;
        AdTask task = new AdTask(this, 6, display, arr);
        pair.runOnUiThread(task);
    }
}
