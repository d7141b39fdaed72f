/*
 * Binds the child views of four different row layouts into one shared holder type. Each static
 * bind method looks up seven required children by id in a fixed order, stops at the first missing
 * one and throws with its resource name, and otherwise casts the inflated view to ConstraintLayout
 * and passes the children to its own constructor. The four constructors fill the same eight fields
 * but map them differently, so what a field such as blockIcon or duration holds depends on which
 * bind method built the object. Callers must read the fields with that method's layout in mind.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.galsavik.jse.R;

import de.hdodenhof.circleimageview.CircleImageView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binding shared by several layouts; the constructor used decides what each field holds.
 */
public final class CallLogRowBinding implements ViewBinding {
    /**
     * Set from rootView by every constructor and returned by getRoot, so it is the inflated row
     * itself whichever bind method was used.
     */
    @NonNull public final ConstraintLayout root;
    /**
     * Typed as View because it holds a different widget per constructor: the call_type_icon image
     * in bind, the block_icon image in bindCallButtons, mute_icon in bindDetails and the fr_delete
     * FrameLayout in bindDeleteItem.
     */
    @NonNull public final View callTypeIcon;
    @NonNull public final View time;
    @NonNull public final View layoutTitle;
    /**
     * Holds the duration text in bind, the type text in bindCallButtons, the name text in
     * bindDetails and item_small_text in bindDeleteItem.
     */
    @NonNull public final TextView duration;
    /**
     * Holds block_icon_logs in bind, audio_call in bindCallButtons, end_icon in bindDetails and
     * letter_img in bindDeleteItem.
     */
    @NonNull public final ImageView blockIcon;
    /**
     * Holds call_type in bind, number in bindCallButtons, duration in bindDetails and
     * item_big_text in bindDeleteItem.
     */
    @NonNull public final TextView callType;
    /**
     * Holds the mtime text in bind, ic_compose_sms in bindCallButtons, number in bindDetails and
     * text_profile in bindDeleteItem.
     */
    @NonNull public final View mtime;

    /**
     * Used by bindCallButtons. Arguments land in fields of other names: audioCall goes to
     * blockIcon, blockIcon to callTypeIcon, number to callType, type to duration and videoCall to
     * layoutTitle.
     */
    public CallLogRowBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView audioCall,
            @NonNull ImageView blockIcon, @NonNull ImageView icComposeSms, @NonNull ImageView icCopyContact,
            @NonNull TextView number, @NonNull TextView type, @NonNull ImageView videoCall) {
        this.root = rootView;
        this.blockIcon = audioCall;
        this.callTypeIcon = blockIcon;
        this.mtime = icComposeSms;
        this.time = icCopyContact;
        this.callType = number;
        this.duration = type;
        this.layoutTitle = videoCall;
    }

    /**
     * Used by bindDetails. Here the duration text goes to callType, name to duration,
     * manageProfileIcon to time and number to mtime, so field names don't describe the views.
     */
    public CallLogRowBinding(@NonNull ConstraintLayout rootView, @NonNull TextView duration,
            @NonNull ImageView endIcon, @NonNull CircleImageView manageProfileIcon,
            @NonNull ImageView muteIcon, @NonNull TextView name,
            @NonNull LinearLayout nameLayout, @NonNull TextView number) {
        this.root = rootView;
        this.callType = duration;
        this.blockIcon = endIcon;
        this.time = manageProfileIcon;
        this.callTypeIcon = muteIcon;
        this.duration = name;
        this.layoutTitle = nameLayout;
        this.mtime = number;
    }

    /**
     * Used by bind; the only constructor where each argument goes to the field of the same name,
     * apart from blockIconLogs filling blockIcon.
     */
    public CallLogRowBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView blockIconLogs,
            @NonNull TextView callType, @NonNull ImageView callTypeIcon,
            @NonNull TextView duration, @NonNull LinearLayout layoutTitle,
            @NonNull TextView mtime, @NonNull TextView time) {
        this.root = rootView;
        this.blockIcon = blockIconLogs;
        this.callType = callType;
        this.callTypeIcon = callTypeIcon;
        this.duration = duration;
        this.layoutTitle = layoutTitle;
        this.mtime = mtime;
        this.time = time;
    }

    /**
     * Used by bindDeleteItem; the two FrameLayouts fill callTypeIcon and time, and the
     * CircleImageView photo fills layoutTitle.
     */
    public CallLogRowBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout frDelete,
            @NonNull FrameLayout frameLayout, @NonNull TextView bigText, @NonNull CircleImageView photo,
            @NonNull TextView smallText, @NonNull ImageView letterImg,
            @NonNull TextView textProfile) {
        this.root = rootView;
        this.callTypeIcon = frDelete;
        this.time = frameLayout;
        this.callType = bigText;
        this.layoutTitle = photo;
        this.duration = smallText;
        this.blockIcon = letterImg;
        this.mtime = textProfile;
    }

    /**
     * Checks block_icon_logs, call_type, call_type_icon, duration, layout_ctitle, mtime and time
     * in that order, each nested inside the previous success.
     */
    @NonNull
    public static CallLogRowBinding bind(@NonNull View view) {
        // id is set to the id about to be looked up before each lookup, so when a lookup returns
        // null and control drops out of the nesting, id names exactly that missing view.
        int id = R.id.block_icon_logs;
        ImageView blockIconLogs = (ImageView) ViewBindings.findChildViewById(view, R.id.block_icon_logs);
        if (blockIconLogs != null) {
            id = R.id.call_type;
            TextView callType = (TextView) ViewBindings.findChildViewById(view, R.id.call_type);
            if (callType != null) {
                id = R.id.call_type_icon;
                ImageView callTypeIcon = (ImageView) ViewBindings.findChildViewById(view, R.id.call_type_icon);
                if (callTypeIcon != null) {
                    id = R.id.duration;
                    TextView duration = (TextView) ViewBindings.findChildViewById(view, R.id.duration);
                    if (duration != null) {
                        id = R.id.layout_ctitle;
                        LinearLayout layoutTitle = (LinearLayout) ViewBindings.findChildViewById(view, R.id.layout_ctitle);
                        if (layoutTitle != null) {
                            id = R.id.mtime;
                            TextView mtime = (TextView) ViewBindings.findChildViewById(view, R.id.mtime);
                            if (mtime != null) {
                                id = R.id.time;
                                TextView time = (TextView) ViewBindings.findChildViewById(view, R.id.time);
                                if (time != null) {
                                    // The cast runs only after all seven children are found; a
                                    // root that is not a ConstraintLayout throws
                                    // ClassCastException here instead of the missing-view error.
                                    return new CallLogRowBinding((ConstraintLayout) view, blockIconLogs, callType,
                                            callTypeIcon, duration, layoutTitle, mtime, time);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Example: if block_icon_logs and call_type are found but call_type_icon is not, id is
        // R.id.call_type_icon and the message ends with the package:id/call_type_icon resource
        // name.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Same pattern as bind, for a layout with audio_call, block_icon, ic_compose_sms,
     * ic_copy_contact, number, type and video_call; the result uses the first constructor's field
     * mapping.
     */
    @NonNull
    public static CallLogRowBinding bindCallButtons(@NonNull View view) {
        int id = R.id.audio_call;
        ImageView audioCall = (ImageView) ViewBindings.findChildViewById(view, R.id.audio_call);
        if (audioCall != null) {
            id = R.id.block_icon;
            ImageView blockIcon = (ImageView) ViewBindings.findChildViewById(view, R.id.block_icon);
            if (blockIcon != null) {
                id = R.id.ic_compose_sms;
                ImageView icComposeSms = (ImageView) ViewBindings.findChildViewById(view, R.id.ic_compose_sms);
                if (icComposeSms != null) {
                    id = R.id.ic_copy_contact;
                    ImageView icCopyContact = (ImageView) ViewBindings.findChildViewById(view, R.id.ic_copy_contact);
                    if (icCopyContact != null) {
                        id = R.id.number;
                        TextView number = (TextView) ViewBindings.findChildViewById(view, R.id.number);
                        if (number != null) {
                            id = R.id.type;
                            TextView type = (TextView) ViewBindings.findChildViewById(view, R.id.type);
                            if (type != null) {
                                id = R.id.video_call;
                                ImageView videoCall = (ImageView) ViewBindings.findChildViewById(view, R.id.video_call);
                                if (videoCall != null) {
                                    return new CallLogRowBinding((ConstraintLayout) view, audioCall, blockIcon,
                                            icComposeSms, icCopyContact, number, type, videoCall);
                                }
                            }
                        }
                    }
                }
            }
        }
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Same pattern for a layout with fr_delete, frameLayout, item_big_text, item_photo,
     * item_small_text, letter_img and text_profile, built through the fourth constructor.
     */
    @NonNull
    public static CallLogRowBinding bindDeleteItem(@NonNull View view) {
        int id = R.id.fr_delete;
        FrameLayout frDelete = (FrameLayout) ViewBindings.findChildViewById(view, R.id.fr_delete);
        if (frDelete != null) {
            id = R.id.frameLayout;
            FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(view, R.id.frameLayout);
            if (frameLayout != null) {
                id = R.id.item_big_text;
                TextView bigText = (TextView) ViewBindings.findChildViewById(view, R.id.item_big_text);
                if (bigText != null) {
                    id = R.id.item_photo;
                    CircleImageView photo = (CircleImageView) ViewBindings.findChildViewById(view, R.id.item_photo);
                    if (photo != null) {
                        id = R.id.item_small_text;
                        TextView smallText = (TextView) ViewBindings.findChildViewById(view, R.id.item_small_text);
                        if (smallText != null) {
                            id = R.id.letter_img;
                            ImageView letterImg = (ImageView) ViewBindings.findChildViewById(view, R.id.letter_img);
                            if (letterImg != null) {
                                id = R.id.text_profile;
                                TextView textProfile =
                                        (TextView) ViewBindings.findChildViewById(view, R.id.text_profile);
                                if (textProfile != null) {
                                    return new CallLogRowBinding((ConstraintLayout) view, frDelete, frameLayout,
                                            bigText, photo, smallText, letterImg, textProfile);
                                }
                            }
                        }
                    }
                }
            }
        }
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Same pattern for a layout with duration, end_icon, manage_profile_icon, mute_icon, name,
     * name_layout and number, built through the second constructor.
     */
    @NonNull
    public static CallLogRowBinding bindDetails(@NonNull View view) {
        int id = R.id.duration;
        TextView duration = (TextView) ViewBindings.findChildViewById(view, R.id.duration);
        if (duration != null) {
            id = R.id.end_icon;
            ImageView endIcon = (ImageView) ViewBindings.findChildViewById(view, R.id.end_icon);
            if (endIcon != null) {
                id = R.id.manage_profile_icon;
                CircleImageView manageProfileIcon =
                        (CircleImageView) ViewBindings.findChildViewById(view, R.id.manage_profile_icon);
                if (manageProfileIcon != null) {
                    id = R.id.mute_icon;
                    ImageView muteIcon = (ImageView) ViewBindings.findChildViewById(view, R.id.mute_icon);
                    if (muteIcon != null) {
                        id = R.id.name;
                        TextView name = (TextView) ViewBindings.findChildViewById(view, R.id.name);
                        if (name != null) {
                            id = R.id.name_layout;
                            LinearLayout nameLayout = (LinearLayout) ViewBindings.findChildViewById(view, R.id.name_layout);
                            if (nameLayout != null) {
                                id = R.id.number;
                                TextView number = (TextView) ViewBindings.findChildViewById(view, R.id.number);
                                if (number != null) {
                                    return new CallLogRowBinding((ConstraintLayout) view, duration, endIcon,
                                            manageProfileIcon, muteIcon, name, nameLayout, number);
                                }
                            }
                        }
                    }
                }
            }
        }
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Returns the inflated view passed as rootView, the same for every constructor.
     */
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
