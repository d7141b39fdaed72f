/*
 * Handles a long press on a dialpad key: index 0 calls delAllNum and any other index calls
 * addPlus. The fragment's boolean result is returned as-is.
 */
package app.settings;

import android.view.View;

import com.galsavik.jse.mobile.ui.fragment.DialpadFragment;

public final class DialpadLongClickListener implements View.OnLongClickListener {
    public final int index;
    public final DialpadFragment fragment;

    public DialpadLongClickListener(DialpadFragment dialpadFragment, int index) {
        this.index = index;
        this.fragment = dialpadFragment;
    }

    @Override // android.view.View.OnLongClickListener
    public final boolean onLongClick(View view) {
        int index = this.index;
        DialpadFragment dialpadFragment = this.fragment;
        // Returning true tells Android the long press was consumed, so no ordinary click follows
        // it. The fragment method decides which value is returned.
        switch (index) {
            case 0:
                return dialpadFragment.delAllNum(view);
            default:
                return dialpadFragment.addPlus(view);
        }
    }
}
