/*
 * Shows a vertical list built from items in the stb_list RecyclerView. onCreateView inflates the
 * layout, attaches a vertical layout manager, and creates a ContactAdapter only when items holds
 * at least one entry. It then registers the fragment as that adapter's listener. onActivityCreated
 * only delegates to the superclass.
 */
package app.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.analytics.AppLogger;
import app.calllog2.ContactAdapter;

import com.galsavik.jse.R;

import java.util.ArrayList;
import java.util.Objects;

/**
 * Lists the set-top boxes in items and receives their clicks as the adapter's listener
 * (DeviceClickListener). items must be set before the view is created.
 */
public class DiscoveryFragment extends Fragment {

    /**
     * Read only in onCreateView. If it is null or empty at that point, the RecyclerView gets no
     * adapter and shows nothing. A list assigned later is not handed to any adapter until the view
     * is created again.
     */
    public ArrayList items;
    public RecyclerView recyclerView;
    public ContactAdapter adapter;

    @Override // androidx.fragment.app.Fragment
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override // androidx.fragment.app.Fragment
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.discovery_fragment, container, false);

        this.recyclerView = (RecyclerView) view.findViewById(R.id.stb_list);

        getContext();
        // The argument 1 is LinearLayoutManager.VERTICAL, and false keeps the normal top-to-bottom
        // order rather than reversing it.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), 1, false);
        this.recyclerView.setLayoutManager(layoutManager);

        Objects.toString(this.recyclerView);
        AppLogger.getInstance().getClass();

        // Both checks are needed: null would fail on size(), and an empty list skips adapter
        // creation and listener registration.
        if (this.items != null && this.items.size() > 0) {
            ArrayList arrayList = this.items;
            this.adapter = new ContactAdapter(arrayList);
            this.recyclerView.setAdapter(this.adapter);
            Objects.toString(this.recyclerView);
            AppLogger.getInstance().getClass();
            // The listener is set after setAdapter, so any click the adapter forwards reaches this
            // fragment. This only happens when an adapter was created.
            this.adapter.listener = this;
        }

        AppLogger.getInstance().getClass();
        return view;
    }
}
