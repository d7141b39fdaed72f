package androidx.appcompat.widget;

import android.view.View;

import app.ads3.MultiRoleHolder;
import app.calllog2.ContactAdapter;
import app.contacts.ContactCallbackHandler;
import app.settings.BlockContactFragment;
import app.settings.BlockContactHolder;
import storage.NetworkUtils;

import retrofit2.Call;

/**
 * App code under a library package name: the Unblock click of a blocked-contacts row (kind 2, the
 * only kind the app builds). c is the list's ContactAdapter and b the row's BlockContactHolder;
 * the gateway's answer goes to ContactCallbackHandler kind 1, which reads both back.
 */
public final class c_2 implements View.OnClickListener {
    public final Object c;
    public final Object b;
    public final int kind;

    public c_2(Object c, Object b, int kind) {
        this.c = c;
        this.b = b;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        ContactAdapter adapter = (ContactAdapter) c;
        BlockContactHolder holder = (BlockContactHolder) b;
        BlockContactFragment fragment = (BlockContactFragment) adapter.getExtra();
        Call call = NetworkUtils.unblockContact(MultiRoleHolder.getInstance().getMacId(), holder.number.getText().toString());
        if (call != null) {
            fragment.loader.show();
            call.enqueue(new ContactCallbackHandler(this, 1));
        }
    }
}
