/*
 * Click listener whose behaviour is fixed by an index given at construction; it holds no other
 * state and no activity reference.
 */
package com.galsavik.jioads.interstitial;

import android.view.View;

import app.calllog2.ItemViewHolder;
import com.galsavik.jse.mobile.ui.activity.PermissionActivity;

public final class PermissionClickListener implements View.OnClickListener {
    public final int caseIndex;

    public PermissionClickListener(int index) {
        this.caseIndex = index;
    }

    @Override
    public final void onClick(View view) {
        // Only index 0 forwards the clicked view, to InterstitialActivity.onViewClick. Index 1
        // reads ItemViewHolder.VIEW_TYPE, and 2 and every other value read
        // PermissionActivity.INITIAL_VALUE, then return.
        switch (this.caseIndex) {
            case 0:
                InterstitialActivity.onViewClick(view);
                return;
            case 1:
                int viewType = ItemViewHolder.VIEW_TYPE;
                return;
            case 2:
                int initialValue = PermissionActivity.INITIAL_VALUE;
                return;
            default:
                int defaultInitialValue = PermissionActivity.INITIAL_VALUE;
                return;
        }
    }
}
