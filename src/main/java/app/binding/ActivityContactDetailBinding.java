package app.binding;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Binding of layout activity_contact_details, the contact detail screen: the collapsing header
 * with name, photo and the favourite/share/more icons (twice: expanded and in the collapsed
 * toolbar), the number list and the contact's recent calls.
 */
public final class ActivityContactDetailBinding implements ViewBinding {
    @NonNull public final CoordinatorLayout root;
    @NonNull public final AppBarLayout appBarLayout;
    @NonNull public final ImageView headerIconFav;
    @NonNull public final ImageView headerIconMore;
    @NonNull public final ImageView headerIconShare;
    @NonNull public final TextView headerName;
    @NonNull public final ImageView iconFav;
    @NonNull public final ImageView iconMore;
    @NonNull public final ImageView iconProfile;
    @NonNull public final ImageView iconShare;
    @NonNull public final CircleImageView iconThumbnail;
    @NonNull public final LinearLayout layoutNoCallLog;
    @NonNull public final LinearLayout layoutProfile;
    @NonNull public final TextView name;
    @NonNull public final RecyclerView numberRecycler;
    @NonNull public final ImageView profileImage;
    @NonNull public final RecyclerView recent;
    @NonNull public final TextView showMore;
    @NonNull public final TextView textProfile;
    @NonNull public final Toolbar toolbar;
    @NonNull public final LinearLayout toolbarHeaderView;

    public ActivityContactDetailBinding(@NonNull CoordinatorLayout root, @NonNull AppBarLayout appBarLayout,
            @NonNull ImageView headerIconFav, @NonNull ImageView headerIconMore, @NonNull ImageView headerIconShare,
            @NonNull TextView headerName, @NonNull ImageView iconFav, @NonNull ImageView iconMore,
            @NonNull ImageView iconProfile, @NonNull ImageView iconShare, @NonNull CircleImageView iconThumbnail,
            @NonNull LinearLayout layoutNoCallLog, @NonNull LinearLayout layoutProfile, @NonNull TextView name,
            @NonNull RecyclerView numberRecycler, @NonNull ImageView profileImage, @NonNull RecyclerView recent,
            @NonNull TextView showMore, @NonNull TextView textProfile, @NonNull Toolbar toolbar,
            @NonNull LinearLayout toolbarHeaderView) {
        this.root = root;
        this.appBarLayout = appBarLayout;
        this.headerIconFav = headerIconFav;
        this.headerIconMore = headerIconMore;
        this.headerIconShare = headerIconShare;
        this.headerName = headerName;
        this.iconFav = iconFav;
        this.iconMore = iconMore;
        this.iconProfile = iconProfile;
        this.iconShare = iconShare;
        this.iconThumbnail = iconThumbnail;
        this.layoutNoCallLog = layoutNoCallLog;
        this.layoutProfile = layoutProfile;
        this.name = name;
        this.numberRecycler = numberRecycler;
        this.profileImage = profileImage;
        this.recent = recent;
        this.showMore = showMore;
        this.textProfile = textProfile;
        this.toolbar = toolbar;
        this.toolbarHeaderView = toolbarHeaderView;
    }

    @NonNull
    @Override
    public CoordinatorLayout getRoot() {
        return root;
    }
}
