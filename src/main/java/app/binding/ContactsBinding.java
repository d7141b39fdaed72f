package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.galsavik.jse.mobile.google.FastScroller;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Binding of layout fragment_contacts, the contacts tab: the profile header (device name, photo,
 * share), the "set up your profile" prompt, the list with its fast scroller and the empty view.
 */
public final class ContactsBinding implements ViewBinding {
    @NonNull public final ConstraintLayout root;
    @NonNull public final FastScroller fastScroller;
    @NonNull public final LinearLayout layoutNoContact;
    @NonNull public final TextView myNumber;
    @NonNull public final TextView myVcard;
    @NonNull public final CircleImageView profileImage;
    @NonNull public final LinearLayout profileLayout;
    @NonNull public final RecyclerView recyclerView;
    @NonNull public final RelativeLayout shareIcon;
    @NonNull public final LinearLayout vcardLayout;
    @NonNull public final View viewMyProfileLayout;

    public ContactsBinding(@NonNull ConstraintLayout root, @NonNull FastScroller fastScroller,
            @NonNull LinearLayout layoutNoContact, @NonNull TextView myNumber, @NonNull TextView myVcard,
            @NonNull CircleImageView profileImage, @NonNull LinearLayout profileLayout,
            @NonNull RecyclerView recyclerView, @NonNull RelativeLayout shareIcon, @NonNull LinearLayout vcardLayout,
            @NonNull View viewMyProfileLayout) {
        this.root = root;
        this.fastScroller = fastScroller;
        this.layoutNoContact = layoutNoContact;
        this.myNumber = myNumber;
        this.myVcard = myVcard;
        this.profileImage = profileImage;
        this.profileLayout = profileLayout;
        this.recyclerView = recyclerView;
        this.shareIcon = shareIcon;
        this.vcardLayout = vcardLayout;
        this.viewMyProfileLayout = viewMyProfileLayout;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
