package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Binding of layout item_parent_call_log, one row of the recents list: the header (check box,
 * photo, name, number, call type, time, detail arrow) and the panel with the call and SMS buttons
 * that the row expands to.
 */
public final class CallLogItemBinding implements ViewBinding {
    @NonNull public final LinearLayout root;
    @NonNull public final ImageView audioCallIcon;
    @NonNull public final ImageView blockIcon;
    @NonNull public final ImageView callTypeIcon;
    @NonNull public final ImageView checkbox;
    @NonNull public final ImageView detailIcon;
    @NonNull public final View divider;
    @NonNull public final TextView duration;
    @NonNull public final LinearLayout expandLayout;
    @NonNull public final FrameLayout frameLayout;
    @NonNull public final ConstraintLayout headerLayout;
    @NonNull public final TextView name;
    @NonNull public final TextView number;
    @NonNull public final CircleImageView profileImage;
    @NonNull public final ImageView smsIcon;
    @NonNull public final TextView textProfile;
    @NonNull public final TextView time;
    @NonNull public final TextView incomingAudioCall;
    @NonNull public final ImageView videoCallIcon;

    public CallLogItemBinding(@NonNull LinearLayout root, @NonNull ImageView audioCallIcon,
            @NonNull ImageView blockIcon, @NonNull ImageView callTypeIcon, @NonNull ImageView checkbox,
            @NonNull ImageView detailIcon, @NonNull View divider, @NonNull TextView duration,
            @NonNull LinearLayout expandLayout, @NonNull FrameLayout frameLayout,
            @NonNull ConstraintLayout headerLayout, @NonNull TextView name, @NonNull TextView number,
            @NonNull CircleImageView profileImage, @NonNull ImageView smsIcon, @NonNull TextView textProfile,
            @NonNull TextView time, @NonNull TextView incomingAudioCall, @NonNull ImageView videoCallIcon) {
        this.root = root;
        this.audioCallIcon = audioCallIcon;
        this.blockIcon = blockIcon;
        this.callTypeIcon = callTypeIcon;
        this.checkbox = checkbox;
        this.detailIcon = detailIcon;
        this.divider = divider;
        this.duration = duration;
        this.expandLayout = expandLayout;
        this.frameLayout = frameLayout;
        this.headerLayout = headerLayout;
        this.name = name;
        this.number = number;
        this.profileImage = profileImage;
        this.smsIcon = smsIcon;
        this.textProfile = textProfile;
        this.time = time;
        this.incomingAudioCall = incomingAudioCall;
        this.videoCallIcon = videoCallIcon;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return root;
    }
}
