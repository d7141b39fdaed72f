package dialer;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.galsavik.jse.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

/** The views of the dialer screen (layout activity_dialer). */
public final class DialerBinding implements ViewBinding {
    @NonNull public final CoordinatorLayout root;
    @NonNull public final TextView titleText;
    @NonNull public final ImageButton actionButton;
    @NonNull public final View contactsPanel;
    @NonNull public final RecyclerView resultsList;
    @NonNull public final LinearLayout dialpadSheet;
    @NonNull public final Button callButton;
    @NonNull public final Button videoButton;
    @NonNull public final FloatingActionButton dialpadFab;

    private DialerBinding(View view) {
        root = (CoordinatorLayout) view;
        titleText = view.findViewById(R.id.title_text);
        actionButton = view.findViewById(R.id.action_button);
        contactsPanel = view.findViewById(R.id.contacts_panel);
        resultsList = view.findViewById(R.id.results_list);
        dialpadSheet = view.findViewById(R.id.dialpad_sheet);
        callButton = view.findViewById(R.id.call_button);
        videoButton = view.findViewById(R.id.video_button);
        dialpadFab = view.findViewById(R.id.dialpad_fab);
    }

    @NonNull
    public static DialerBinding bind(@NonNull View view) {
        return new DialerBinding(view);
    }

    @Override
    public CoordinatorLayout getRoot() {
        return root;
    }
}
