package androidx.appcompat.widget;

import android.app.Application;

import app.network.ApiService;
import app.network.RetrofitProvider;

import com.galsavik.jse.data.model.SelfHelpInfo;

import selfhelp.SelfHelpCallback;

/**
 * Runnable group picked by kind; c and d are what the kind works on.
 * 3: unregisters lifecycle callbacks d from application c (after an activity relaunch).
 * 15: sends the self-help report d (with the typed feedback) from activity c to the gateway; the
 * answer goes to SelfHelpCallback.
 */
public final class j_2 implements Runnable {
    public final Object c;
    public final Object d;
    public final int kind;

    public j_2(Object c, Object d, int kind) {
        this.c = c;
        this.d = d;
        this.kind = kind;
    }

    public j_2(Object c, Object d, int kind, int unused) {
        this(c, d, kind);
    }

    @Override
    public void run() {
        switch (kind) {
            case 3:
                ((Application) c).unregisterActivityLifecycleCallbacks((Application.ActivityLifecycleCallbacks) d);
                break;
            case 15:
                ApiService apiService = RetrofitProvider.getRetrofit().create(ApiService.class);
                apiService.sendSelfHelpReport((SelfHelpInfo) d).enqueue(new SelfHelpCallback(this, 2));
                break;
            default:
                break;
        }
    }
}
