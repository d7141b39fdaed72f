/*
 * Binds a chat list row whose root is a RelativeLayout. bind looks up eleven children by id in a
 * fixed order, keeps eight of them in fields and only checks that layout_unread_count, pinned_icon
 * and title_layout exist. The first missing child ends the search with a NullPointerException
 * naming that id; when all are present the root and the eight kept views are handed to the
 * constructor.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.galsavik.jse.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ChatListItemBinding implements ViewBinding {
    @NonNull public final RelativeLayout root;
    @NonNull public final TextView avatar;
    @NonNull public final TextView date;
    @NonNull public final FrameLayout frameLayout;
    @NonNull public final ConstraintLayout lyItem;
    @NonNull public final TextView snippet;
    @NonNull public final TextView textProfile;
    @NonNull public final TextView title;
    @NonNull public final TextView unreadCount;

    /**
     * title1 is stored as title; every other argument goes to the field of the same name.
     */
    public ChatListItemBinding(@NonNull RelativeLayout rootView, @NonNull TextView avatar,
            @NonNull TextView date, @NonNull FrameLayout frameLayout, @NonNull ConstraintLayout lyItem,
            @NonNull TextView snippet, @NonNull TextView textProfile, @NonNull TextView title1,
            @NonNull TextView unreadCount) {
        this.root = rootView;
        this.avatar = avatar;
        this.date = date;
        this.frameLayout = frameLayout;
        this.lyItem = lyItem;
        this.snippet = snippet;
        this.textProfile = textProfile;
        this.title = title1;
        this.unreadCount = unreadCount;
    }

    /**
     * Each lookup is nested inside the success of the previous one, so the order of the ids
     * decides which missing view is reported when several are absent.
     */
    @NonNull
    public static ChatListItemBinding bind(@NonNull View view) {
        int id = R.id.avatar;
        TextView avatar = (TextView) ViewBindings.findChildViewById(view, R.id.avatar);
        if (avatar != null) {
            id = R.id.date;
            TextView date = (TextView) ViewBindings.findChildViewById(view, R.id.date);
            if (date != null) {
                id = R.id.frameLayout;
                FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(view, R.id.frameLayout);
                if (frameLayout != null) {
                    id = R.id.layout_unread_count;
                    // required by the layout, but not kept in a field
                    if ((LinearLayout) ViewBindings.findChildViewById(view, R.id.layout_unread_count) != null) {
                        id = R.id.ly_item;
                        ConstraintLayout lyItem = (ConstraintLayout) ViewBindings.findChildViewById(view, R.id.ly_item);
                        if (lyItem != null) {
                            // The root cast sits after the first five lookups: a view that is not
                            // a RelativeLayout passes those checks and then throws
                            // ClassCastException, unless an earlier child was already missing.
                            RelativeLayout root = (RelativeLayout) view;
                            id = R.id.pinned_icon;
                            // pinned_icon must be present but its view is dropped after the null
                            // check.
                            if ((ImageView) ViewBindings.findChildViewById(view, R.id.pinned_icon) != null) {
                                id = R.id.snippet;
                                TextView snippet = (TextView) ViewBindings.findChildViewById(view, R.id.snippet);
                                if (snippet != null) {
                                    id = R.id.text_profile;
                                    TextView textProfile =
                                            (TextView) ViewBindings.findChildViewById(view, R.id.text_profile);
                                    if (textProfile != null) {
                                        id = R.id.title;
                                        TextView title = (TextView) ViewBindings.findChildViewById(view, R.id.title);
                                        if (title != null) {
                                            id = R.id.title_layout;
                                            // title_layout is likewise only checked for presence
                                            // and not stored.
                                            if ((RelativeLayout) ViewBindings.findChildViewById(view,
                                                    R.id.title_layout) != null) {
                                                id = R.id.txt_unread_count;
                                                TextView unreadCount = (TextView) ViewBindings.findChildViewById(view,
                                                        R.id.txt_unread_count);
                                                if (unreadCount != null) {
                                                    return new ChatListItemBinding(root, avatar, date, frameLayout,
                                                            lyItem, snippet, textProfile, title, unreadCount);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // id still holds the last id tried, for example R.id.snippet if everything up to
        // pinned_icon was found, and getResourceName turns it into a package:id/snippet style name
        // for the message.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Returns the RelativeLayout cast from the view given to bind.
     */
    @Override
    public RelativeLayout getRoot() {
        return root;
    }
}
