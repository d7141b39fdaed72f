/*
 * Supplier whose kind decides what get produces from the held source. Kind 0 builds a DNS-SD
 * source from the App, and every other kind converts a Kotlin Sequence into a Java Stream.
 */
package app.factory;

import android.os.Build;

import com.galsavik.jse.App;

import java.util.function.Supplier;

import kotlin.sequences.Sequence;
import kotlin.streams.jdk8.StreamsKt;

import app.discovery.DefaultDnssdSource;

public final class ServiceSupplier implements Supplier {
    public final int kind;

    public final Object source;

    public ServiceSupplier(Object source, int kind) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final Object get() {
        switch (kind){
            case 0:
                App app = (App) this.source;
                // The second constructor argument is 1 on SDK 31 or later and 0 below that.
                return Build.VERSION.SDK_INT >= 31 ? new DefaultDnssdSource(app, 1) : new DefaultDnssdSource(app, 0);
            default:
                return StreamsKt.asStream((Sequence) this.source);
        }
    }
}
