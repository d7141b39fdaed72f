/*
 * Routes a debounced tap on a dialpad key to the DialpadFragment, picking the action from the
 * fixed index given at construction. Index 10 calls onDigitsClick and index 11 calls delNum. Every
 * other index calls addChar with the tapped view, including any value outside 0 to 15, which
 * reaches the default branch.
 */
package app.settings;

import android.view.View;

import app.ui.DebouncedClickListener;

import com.galsavik.jse.mobile.ui.fragment.DialpadFragment;

public final class DialpadKeyClickListener extends DebouncedClickListener {

    /**
     * Chooses the fragment action for this key. It is fixed at construction, so each key needs its
     * own listener instance.
     */
    public final int index;
    public final DialpadFragment fragment;

    public DialpadKeyClickListener(DialpadFragment dialpadFragment, int index) {
        this.index = index;
        this.fragment = dialpadFragment;
    }

    @Override
    public final void onDebouncedClick(View view) {
        int index = this.index;
        DialpadFragment dialpadFragment = this.fragment;
        // Example: index 11 calls delNum(view), while index 3 and index 42 both call
        // addChar(view). addChar receives only the view, so keys on that path differ only by the
        // view passed in.
        switch (index) {
            case 0:
                dialpadFragment.addChar(view);
                return;
            case 1:
                dialpadFragment.addChar(view);
                return;
            case 2:
                dialpadFragment.addChar(view);
                return;
            case 3:
                dialpadFragment.addChar(view);
                return;
            case 4:
                dialpadFragment.addChar(view);
                return;
            case 5:
                dialpadFragment.addChar(view);
                return;
            case 6:
                dialpadFragment.addChar(view);
                return;
            case 7:
                dialpadFragment.addChar(view);
                return;
            case 8:
                dialpadFragment.addChar(view);
                return;
            case 9:
                dialpadFragment.addChar(view);
                return;
            // This is one of only two indices that do not add a character.
            case 10:
                dialpadFragment.onDigitsClick(view);
                return;
            case 11:
                dialpadFragment.delNum(view);
                return;
            case 12:
                dialpadFragment.addChar(view);
                return;
            case 13:
                dialpadFragment.addChar(view);
                return;
            case 14:
                dialpadFragment.addChar(view);
                return;
            case 15:
                dialpadFragment.addChar(view);
                return;
            default:
                dialpadFragment.addChar(view);
        }
    }
}
