package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

/**
 * Binding shared by several layouts; {@link #kind} tells which constructor filled the fields, and
 * the fields a kind does not use stay null.
 * Kind 0: the contact share screen's app bar (search bar container, tabs).
 * Kind 1: call_date_row, the date header of the recents list (check box, divider, date).
 * Kind 3: fragment_call_log, the recents tab (type filter, list, empty view).
 * Kind 4: fragment_fav_contacts, the favourites strip (star icon, list, divider).
 */
public final class AppBarBinding implements ViewBinding {
    @NonNull public final View root;
    public final int kind;
    public final FrameLayout searchBarContainer;
    public final TabLayout viewPagerTab;
    public final ImageView checkbox;
    public final View divider;
    public final TextView historyDate;
    public final AppCompatSpinner callFilter;
    public final LinearLayout layoutNoCallLog;
    public final RecyclerView recyclerView;
    public final ImageView imgFavorite;

    public AppBarBinding(@NonNull AppBarLayout root, @NonNull AppBarLayout appBarLayout,
            @NonNull FrameLayout searchBarContainer, @NonNull TabLayout viewPagerTab, int kind) {
        this(root, kind, searchBarContainer, viewPagerTab, null, null, null, null, null, null, null);
    }

    public AppBarBinding(@NonNull ConstraintLayout root, @NonNull ImageView checkboxDate,
            @NonNull View dividerLogDate, @NonNull TextView historyDate, int kind) {
        this(root, kind, null, null, checkboxDate, dividerLogDate, historyDate, null, null, null, null);
    }

    public AppBarBinding(@NonNull RelativeLayout root, @NonNull AppCompatSpinner callFilter,
            @NonNull LinearLayout layoutNoCallLog, @NonNull RecyclerView recyclerView, int kind) {
        this(root, kind, null, null, null, null, null, callFilter, layoutNoCallLog, recyclerView, null);
    }

    public AppBarBinding(@NonNull LinearLayout root, @NonNull View divider, @NonNull ImageView imgFavorite,
            @NonNull RecyclerView recyclerView, int kind) {
        this(root, kind, null, null, null, divider, null, null, null, recyclerView, imgFavorite);
    }

    private AppBarBinding(View root, int kind, FrameLayout searchBarContainer, TabLayout viewPagerTab,
            ImageView checkbox, View divider, TextView historyDate, AppCompatSpinner callFilter,
            LinearLayout layoutNoCallLog, RecyclerView recyclerView, ImageView imgFavorite) {
        this.root = root;
        this.kind = kind;
        this.searchBarContainer = searchBarContainer;
        this.viewPagerTab = viewPagerTab;
        this.checkbox = checkbox;
        this.divider = divider;
        this.historyDate = historyDate;
        this.callFilter = callFilter;
        this.layoutNoCallLog = layoutNoCallLog;
        this.recyclerView = recyclerView;
        this.imgFavorite = imgFavorite;
    }

    @NonNull
    @Override
    public View getRoot() {
        return root;
    }
}
