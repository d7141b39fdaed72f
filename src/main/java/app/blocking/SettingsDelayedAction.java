/*
 * Performs one deferred step on a SettingsFragment, picked by the actionId fixed at construction.
 * Ids 0 to 6 call the fragment's flash methods. Ids 7 to 11, 13 and any unmatched id reset one
 * row's background to light_background_color. Ids 12 and 14 animate the scroll view to its bottom.
 * The fragment's views are read when run executes, not when the object is built.
 */
package app.blocking;

import android.animation.ObjectAnimator;

import app.settings.SettingsFragment;

import com.galsavik.jse.R;

public final class SettingsDelayedAction implements Runnable {
    public final int actionId;
    public final SettingsFragment fragment;

    public SettingsDelayedAction(SettingsFragment fragment, int actionId) {
        this.actionId = actionId;
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Ids outside 0 to 14, negatives included, reach the default branch, which resets the
        // camera row.
        switch (actionId) {
            // Actions 0 and 1 both flash the camera row.
            case 0:
                fragment.flashCameraRow();
                break;
            case 1:
                fragment.flashCameraRow();
                break;
            case 2:
                fragment.flashSettingRow(R.id.call_forwarding_layout);
                break;
            case 3:
                fragment.flashSettingRow(R.id.manage_fixed_line_network_layout);
                break;
            case 4:
                fragment.flashSettingRow(R.id.call_waiting_layout);
                break;
            case 5:
                fragment.flashSettingRow(R.id.blocked_contacts_layout);
                break;
            case 6:
                fragment.flashSettingRow(R.id.setup_device_name);
                break;
            case 7:
                // Each reset returns early while the fragment isn't visible, which also keeps
                // getResources from running while the fragment has no host.
                if (!fragment.isVisible()) return;
                fragment.manageFixedLineLayout.setBackgroundColor(fragment.getResources().getColor(R.color.light_background_color, null));
                break;
            case 8:
                if (!fragment.isVisible()) return;
                fragment.appearanceLayout.setBackgroundColor(fragment.getResources().getColor(R.color.light_background_color, null));
                break;
            case 9:
                if (!fragment.isVisible()) return;
                fragment.call_forwarding_layout.setBackgroundColor(fragment.getResources().getColor(R.color.light_background_color, null));
                break;
            case 10:
                if (!fragment.isVisible()) return;
                fragment.blocked_contacts_layout.setBackgroundColor(fragment.getResources().getColor(R.color.light_background_color, null));
                break;
            case 11:
                if (!fragment.isVisible()) return;
                fragment.call_waiting_layout.setBackgroundColor(fragment.getResources().getColor(R.color.light_background_color, null));
                break;
            case 12: {
                // The content bottom is the last child's bottom edge plus the scroll view's bottom
                // padding, so the padding ends up in view; getChildAt(count - 1) assumes the
                // scroll view has at least one child.
                int bottomOfLayout = (fragment.scrollView.getChildAt(fragment.scrollView.getChildCount() - 1).getBottom() + fragment.scrollView.getPaddingBottom());
                int scrollY = fragment.scrollView.getScrollY();
                int height = fragment.scrollView.getHeight();
                // delta makes the target scrollY + delta equal to bottomOfLayout - height: a child
                // bottom of 2400, padding 40, height 800 and scrollY 300 give 2440, delta 1340 and
                // a target of 1640, while a negative delta scrolls upward.
                int delta = bottomOfLayout - (scrollY + height);
                // With a single value, ObjectAnimator animates scrollY from its current value to
                // scrollY + delta over 1000 ms. Cases 12 and 14 skip the visibility check.
                ObjectAnimator.ofInt(fragment.scrollView, "scrollY", scrollY + delta).setDuration(1000).start();
                break;
            }
            case 13:
                if (!fragment.isVisible()) return;
                fragment.setup_device_name.setBackgroundColor(fragment.getResources().getColor(R.color.light_background_color, null));
                break;
            // Same computation and animation as case 12, with its own locals.
            case 14: {
                int bottomOfLayout2 = (fragment.scrollView.getChildAt(fragment.scrollView.getChildCount() - 1).getBottom() + fragment.scrollView.getPaddingBottom());
                int scrollY2 = fragment.scrollView.getScrollY();
                int height2 = fragment.scrollView.getHeight();
                int delta2 = bottomOfLayout2 - (scrollY2 + height2);
                ObjectAnimator.ofInt(fragment.scrollView, "scrollY", scrollY2 + delta2).setDuration(1000).start();
                break;
            }
            default:
                if (!fragment.isVisible()) return;
                fragment.cameraLayout.setBackgroundColor(fragment.getResources().getColor(R.color.light_background_color, null));
                break;
        }
    }
}
