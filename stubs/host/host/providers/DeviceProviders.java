/*
 * Host part for the device's content providers: registers the stand-ins (contacts, call log,
 * MMS/SMS thread ids) under the authorities a device has them, so that the app's queries reach
 * them through its ordinary ContentResolver. Tests and the start launcher call install() once
 * the Robolectric application exists; each call gives empty providers. A run fills them through
 * the providers' ordinary inserts (RawContacts and Data, CallLog.Calls).
 */
package host.providers;

import android.provider.CallLog;
import android.provider.ContactsContract;

import org.robolectric.Robolectric;

public final class DeviceProviders {
    private DeviceProviders() {
    }

    public static void install() {
        Robolectric.setupContentProvider(ContactsProviderStandIn.class, ContactsContract.AUTHORITY);
        Robolectric.setupContentProvider(CallLogProviderStandIn.class, CallLog.AUTHORITY);
        Robolectric.setupContentProvider(MmsSmsProviderStandIn.class, MmsSmsProviderStandIn.AUTHORITY);
    }
}
