/*
 * Binds a chat message row, incoming or outgoing, by looking up its child views by id and keeping
 * them in final fields. Each bind method checks its ids one at a time and, on the first missing
 * view, throws with that view's resource name instead of returning a partial binding. Both paths
 * share the sim frame, sim index and body layout ids but use different ids for status, body,
 * timestamps and the day label, so a row must be bound with the method that matches its layout.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

import com.galsavik.jse.R;

public final class ChatMessageBinding implements ViewBinding {
    public final FrameLayout flSim;
    public final TextView status;
    public final TextView body;
    public final TextView timestamp;
    public final TextView simIndex;
    public final ConstraintLayout root;
    public final TextView timestampDay;

    /**
     * Takes the root in sixth place; bindIncoming builds through this constructor.
     */
    public ChatMessageBinding(final FrameLayout flSim, final TextView status, final TextView body, final TextView timestamp, final TextView simIndex, final ConstraintLayout root, final TextView timestampDay) {
        this.flSim = flSim;
        this.status = status;
        this.body = body;
        this.timestamp = timestamp;
        this.simIndex = simIndex;
        this.root = root;
        this.timestampDay = timestampDay;
    }

    /**
     * Looks up the incoming views in a fixed order: body layout, sim frame, status, day timestamp,
     * body text, timestamp, sim image and sim index, each only after the previous one was found.
     */
    public static ChatMessageBinding bindIncoming(final View rootView) {
        // Holds the id being checked at each step, so a failed lookup leaves the exception naming
        // that id; for example, a missing status view leaves it at in_status.
        int id = R.id.body_layout;
        // The body layout and, further down, the sim image are only checked for presence and are
        // not stored in the binding.
        if(((ConstraintLayout)ViewBindings.findChildViewById(rootView, R.id.body_layout)) != null){
            id = R.id.fl_sim;
            final FrameLayout flSim = (FrameLayout)ViewBindings.findChildViewById(rootView, R.id.fl_sim);
            if (flSim != null) {
                id = R.id.in_status;
                final TextView status = (TextView)ViewBindings.findChildViewById(rootView, R.id.in_status);
                if (status != null) {
                    id = R.id.in_timestamp_day;
                    final TextView timestampDay = (TextView)ViewBindings.findChildViewById(rootView, R.id.in_timestamp_day);
                    if (timestampDay != null) {
                        id = R.id.incoming_text_body;
                        final TextView body = (TextView)ViewBindings.findChildViewById(rootView, R.id.incoming_text_body);
                        if (body != null) {
                            id = R.id.incoming_timestamp;
                            final TextView timestamp = (TextView)ViewBindings.findChildViewById(rootView, R.id.incoming_timestamp);
                            if(timestamp != null) {
                                // The cast runs before the sim lookups, so a root of another type
                                // throws ClassCastException before any missing sim view is
                                // reported.
                                final ConstraintLayout root = (ConstraintLayout) rootView;
                                id = R.id.sim;
                                if (((ImageView) ViewBindings.findChildViewById(rootView, R.id.sim)) != null) {
                                    id = R.id.simIndex;
                                    final TextView simIndex = (TextView) ViewBindings.findChildViewById(rootView, R.id.simIndex);
                                    if (simIndex != null) {
                                        return new ChatMessageBinding(flSim, status, body, timestamp, simIndex, root, timestampDay);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null; getResourceName turns the last recorded id
        // into its full resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    /**
     * Same checks as bindIncoming against the outgoing ids, but the root is cast right after the
     * sim frame is found and the day timestamp is looked up last.
     */
    public static ChatMessageBinding bindOutgoing(final View rootView) {
        int id = R.id.body_layout;
        if (((ConstraintLayout) ViewBindings.findChildViewById(rootView, R.id.body_layout)) != null) {
            id = R.id.fl_sim;
            final FrameLayout flSim = (FrameLayout) ViewBindings.findChildViewById(rootView, R.id.fl_sim);
            if (flSim != null) {
                final ConstraintLayout root = (ConstraintLayout) rootView;
                id = R.id.out_status;
                final TextView status = (TextView) ViewBindings.findChildViewById(rootView, R.id.out_status);
                if (status != null) {
                    id = R.id.outgoing_text_body;
                    final TextView body = (TextView) ViewBindings.findChildViewById(rootView, R.id.outgoing_text_body);
                    if (body != null) {
                        id = R.id.outgoing_timestamp;
                        final TextView timestamp = (TextView) ViewBindings.findChildViewById(rootView, R.id.outgoing_timestamp);
                        if (timestamp != null) {
                            id = R.id.sim;
                            if (((ImageView) ViewBindings.findChildViewById(rootView, R.id.sim)) != null) {
                                id = R.id.simIndex;
                                final TextView simIndex = (TextView) ViewBindings.findChildViewById(rootView, R.id.simIndex);
                                if (simIndex != null) {
                                    id = R.id.timestamp_day;
                                    final TextView timestampDay = (TextView) ViewBindings.findChildViewById(rootView, R.id.timestamp_day);
                                    if (timestampDay != null) {
                                        // Uses the constructor with root in second place, unlike
                                        // bindIncoming, so the two argument orders must not be
                                        // mixed up.
                                        return new ChatMessageBinding(flSim, root, status, body, timestamp, simIndex, timestampDay);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    /**
     * Same fields as the first constructor with root moved to second place; both set every field,
     * so either yields a full binding.
     */
    public ChatMessageBinding(final FrameLayout flSim, final ConstraintLayout root, final TextView status, final TextView body, final TextView timestamp, final TextView simIndex, final TextView timestampDay) {
        this.flSim = flSim;
        this.root = root;
        this.status = status;
        this.body = body;
        this.timestamp = timestamp;
        this.simIndex = simIndex;
        this.timestampDay = timestampDay;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
