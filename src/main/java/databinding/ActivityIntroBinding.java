package databinding;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

/**
 * The intro pager screen (layout activity_intro): the pages, the page dots, Skip and Start now.
 */
public final class ActivityIntroBinding implements ViewBinding {
    @NonNull public final RelativeLayout rootLayout;
    @NonNull public final ImageView indicator2;
    @NonNull public final ImageView indicator3;
    @NonNull public final ImageView indicator4;
    @NonNull public final ImageView indicator5;
    @NonNull public final LinearLayout indicatorLayout;
    @NonNull public final ViewPager pager;
    @NonNull public final TextView skip;
    @NonNull public final Button startNow;

    public ActivityIntroBinding(@NonNull RelativeLayout rootLayout, @NonNull ImageView indicator2,
            @NonNull ImageView indicator3, @NonNull ImageView indicator4, @NonNull ImageView indicator5,
            @NonNull LinearLayout indicatorLayout, @NonNull ViewPager pager, @NonNull TextView skip,
            @NonNull Button startNow) {
        this.rootLayout = rootLayout;
        this.indicator2 = indicator2;
        this.indicator3 = indicator3;
        this.indicator4 = indicator4;
        this.indicator5 = indicator5;
        this.indicatorLayout = indicatorLayout;
        this.pager = pager;
        this.skip = skip;
        this.startNow = startNow;
    }

    @Override
    public RelativeLayout getRoot() {
        return rootLayout;
    }
}
