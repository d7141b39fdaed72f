package app.settings;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ads3.MultiRoleHolder;
import app.calllog2.ContactAdapter;
import app.contacts.ContactCallbackHandler;
import app.contacts2.ContactViewModel;
import app.loading.AdLoadDetails;
import app.network.ApiService;
import storage.NetworkUtils;

import com.galsavik.jse.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * The blocked-contacts screen: the numbers the gateway blocks for this phone, each with its
 * phone-book name when there is one (ContactAdapter view type 4), and an Unblock action per row
 * (androidx.appcompat.widget.c_2). The list comes from GET /blockContact?operation=get, answered
 * by ContactCallbackHandler kind 0; an unblock is answered by kind 1, which loads the list again.
 */
public class BlockContactFragment extends Fragment {

    public ContactViewModel viewModel;
    public ContactAdapter adapter;
    public AdLoadDetails loader;
    public RecyclerView listView;
    public TextView emptyView;
    /** The tag this screen's requests are logged under. */
    public String contactNumber = "BlockContactFragment";
    public String responseBody;
    public String contactValue = "";
    public String key = "";
    public String macAddressHash;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_block_contact, container, false);
        listView = view.findViewById(R.id.blocked_list);
        emptyView = view.findViewById(R.id.empty_view);
        viewModel = new ViewModelProvider(this).get(ContactViewModel.class);
        adapter = new ContactAdapter(this, new ArrayList<BlockedContact>());
        listView.setLayoutManager(new LinearLayoutManager(requireContext()));
        listView.setAdapter(adapter);
        loader = new AdLoadDetails(new WeakReference<>(requireActivity()), "Please wait...");
        refresh();
        return view;
    }

    /** Asks the gateway for its block list again; without a gateway address it says so. */
    public void refresh() {
        ApiService service = NetworkUtils.getService();
        if (service == null) {
            Toast.makeText(requireContext(), R.string.blockedContactsList_failure, Toast.LENGTH_SHORT).show();
            return;
        }
        loader.show();
        Call call = NetworkUtils.fetchBlockList(service);
        call.enqueue(new ContactCallbackHandler(this, 0));
    }

    /**
     * Keeps the stored block list ("blocked_contact") equal to the gateway's, and shows the empty
     * text in place of the list when nothing is blocked.
     */
    public void updateBlockedList(List<BlockedContact> contacts) {
        MultiRoleHolder holder = MultiRoleHolder.getInstance();
        ((SharedPreferences) holder.preferences).edit().putStringSet("blocked_contact", null).commit();
        for (BlockedContact contact : contacts) {
            holder.addBlockedContact(contact.number);
        }
        emptyView.setVisibility(contacts.isEmpty() ? View.VISIBLE : View.GONE);
        listView.setVisibility(contacts.isEmpty() ? View.GONE : View.VISIBLE);
    }
}
