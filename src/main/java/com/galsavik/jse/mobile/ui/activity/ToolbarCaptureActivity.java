/*
 * Hosts a ZXing barcode scanner under a MaterialToolbar titled with R.string.scan_qr_code and
 * showing an Up button. The CaptureManager made in onCreate does the scanning: it is set up from
 * the launching intent and any saved state, started with decode(), and given the activity's pause,
 * resume, destroy and save-state calls so that the camera follows the lifecycle. Key presses go to
 * the barcode view first, and Up behaves like Back.
 */
package com.galsavik.jse.mobile.ui.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ImageView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.appbar.MaterialToolbar;
import com.galsavik.jse.R;
import com.journeyapps.barcodescanner.CaptureManager;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.journeyapps.barcodescanner.Size;

import java.util.Objects;

public class ToolbarCaptureActivity extends AppCompatActivity {

    /**
     * Created in onCreate, and every lifecycle override below expects it to be set.
     */
    public CaptureManager captureManager;
    public DecoratedBarcodeView barcodeView;
    public ImageView edgeScanner;
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.capture_appcompat);

        final MaterialToolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        final ActionBar ab = getSupportActionBar();
        // Fails at once with a NullPointerException if the theme provides no support action bar.
        Objects.requireNonNull(ab);
        // enable the display of the Up affordance in the action bar.
        ab.setDisplayHomeAsUpEnabled(true);
        Objects.requireNonNull(getSupportActionBar()).setTitle(getString(R.string.scan_qr_code));


        edgeScanner = findViewById(R.id.edge_scanner);
        barcodeView = findViewById(R.id.zxing_barcode_scanner);

        // Fit the scanning frame inside the edge overlay image
        Size frameSize = new Size(edgeScanner.getDrawable().getIntrinsicWidth()-30, edgeScanner.getDrawable().getIntrinsicHeight()-30);
        // The frame is 30 pixels smaller in each dimension than the overlay drawable's intrinsic
        // size; a 300 by 300 drawable gives 270 by 270. This needs edge_scanner to have a drawable
        // set in the layout.
        barcodeView.getBarcodeView().setFramingRectSize(frameSize);

        captureManager = new CaptureManager(this, barcodeView);
        captureManager.initializeFromIntent(getIntent(), savedInstanceState);
        captureManager.decode();
    }

    @Override
    public final void onPause() {
        super.onPause();
        captureManager.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        captureManager.onResume();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        captureManager.onDestroy();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        captureManager.onSaveInstanceState(outState);
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only keys that the barcode view does not consume reach the activity's own handling.
        return barcodeView.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
