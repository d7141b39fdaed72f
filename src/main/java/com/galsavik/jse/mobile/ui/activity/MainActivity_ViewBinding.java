/*
 * Fills MainActivity's view fields from a source view hierarchy and wires clicks on two floating
 * buttons to the activity. Each id is looked up with Utils.findRequiredView, which fails with the
 * quoted field description if the id is missing, and cast to the expected type with
 * Utils.castView. The right and compose buttons are also kept in this object's fields so that
 * unbind can clear their listeners. The other views are only assigned to the target.
 */
package com.galsavik.jse.mobile.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.galsavik.jse.R;

import app.blocking.ViewClickListener;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Kept only so that unbind can detach its listener, along with composeButtonView.
   */
  public final View rightButtonView;
  public final View composeButtonView;

  public MainActivity_ViewBinding(final MainActivity target, View source) {
    target.mDialerView = Utils.findRequiredView(source, R.id.dialer_fragment, "field 'mDialerView'");
    target.navigation = Utils.castView(Utils.findRequiredView(source, R.id.navigation, "field 'navigation'"), R.id.navigation, "field 'navigation'", BottomNavigationView.class);
    View view = Utils.findRequiredView(source, R.id.right_button, "field 'mRightButton' and method 'fabRightClick'");
    target.mRightButton = Utils.castView(view, R.id.right_button, "field 'mRightButton'", FloatingActionButton.class);
    rightButtonView = view;
    // The only difference from the compose button's listener is the integer, 0 here and 1 there,
    // passed with the same target.
    rightButtonView.setOnClickListener(new ViewClickListener(target, 0));
    view = Utils.findRequiredView(source, R.id.fb_compose_button, "field 'fbComposeButton' and method 'fabcomposeClick'");
    target.fbComposeButton = Utils.castView(view, R.id.fb_compose_button, "field 'fbComposeButton'", FloatingActionButton.class);
    composeButtonView = view;
    composeButtonView.setOnClickListener(new ViewClickListener(target, 1));
    target.mNetworkStatus = Utils.castView(Utils.findRequiredView(source, R.id.network_status, "field 'mNetworkStatus'"), R.id.network_status, "field 'mNetworkStatus'", TextView.class);
    target.mViewPager = Utils.castView(Utils.findRequiredView(source, R.id.view_pager, "field 'mViewPager'"), R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    target.helpMC = Utils.castView(Utils.findRequiredView(source, R.id.help_mobile_camera, "field 'helpMC'"), R.id.help_mobile_camera, "field 'helpMC'", ConstraintLayout.class);
    target.gotIt = Utils.castView(Utils.findRequiredView(source, R.id.got_it, "field 'gotIt'"), R.id.got_it, "field 'gotIt'", TextView.class);
  }

  /** Drops the click listeners this binding set on the two buttons it kept. */
  @Override
  public void unbind() {
    rightButtonView.setOnClickListener(null);
    composeButtonView.setOnClickListener(null);
  }
}
