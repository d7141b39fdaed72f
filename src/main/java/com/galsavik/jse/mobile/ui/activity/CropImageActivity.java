/*
 * Lets the user crop an image, given as a string URI in the "ImgUri" extra, to a circle with
 * SimpleCropView and rotate it in 90-degree steps. onCreate reads the optional "type" extra, wires
 * the three buttons to onClick, sets up the crop view and starts an asynchronous load that reports
 * to initCallback. Done disables both buttons and starts a crop from imageUri that reports to
 * doneCallback, while Cancel sets RESULT_CANCELED and finishes. If
 * JseForegroundService.isAudioStreaming is true at creation, a local receiver listens for the
 * "CropImageActivity.Close" action until onDestroy.
 */
package com.galsavik.jse.mobile.ui.activity;

import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.analytics.AppLogger;
import app.BroadcastDispatchReceiver;
import app.blocking.CropActivityCallback;

import com.isseiaoki.simplecropview.CropImageView;
import com.galsavik.jse.R;
import com.galsavik.jse.ui.service.JseForegroundService;
import com.galsavik.jse.util.viewUtils.mvp.BaseActivity;

public class CropImageActivity  extends BaseActivity implements View.OnClickListener
{
    public CropImageView cropImageView;
    public FrameLayout rotateButton;
    /**
     * Registered only under the streaming flag in onCreate, so onDestroy checks whether it was
     * registered before removing it.
     */
    public final BroadcastDispatchReceiver closeReceiver = new BroadcastDispatchReceiver(this, 6);
    /**
     * Stays null unless the close receiver was registered, and onDestroy reads that null as
     * nothing to unregister.
     */
    public LocalBroadcastManager localBroadcastManager;
    public Button doneButton;
    public Button cancelButton;
    /**
     * Set once in onCreate; the same URI is loaded into the view and later passed to crop as the
     * source.
     */
    public Uri imageUri = null;
    public final CropActivityCallback doneCallback = new CropActivityCallback(this, 0);
    public final CropActivityCallback initCallback = new CropActivityCallback(this, 1);
    /**
     * Applied in onCreate with quality 100 and a 600 by 600 output cap.
     */
    private Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
    /**
     * Stays null when the intent has no extras or no "type" key.
     */
    public String cropType = null;


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_image);

        // getExtras() returns null when the intent carries no extras, so this check has to come
        // before containsKey.
        if (getIntent().getExtras() != null){
            if (getIntent().getExtras().containsKey("type"))
                cropType = getIntent().getExtras().getString("type");
        }

        cropImageView = (CropImageView) findViewById(R.id.cropImageView);
        rotateButton = (FrameLayout) findViewById(R.id.rotateRight);
        doneButton = (Button) findViewById(R.id.buttonDone);
        cancelButton = (Button) findViewById(R.id.buttonCancel);
        imageUri = Uri.parse(getIntent().getStringExtra("ImgUri"));
        AppLogger.getInstance().getClass();

        rotateButton.setOnClickListener(this);
        doneButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        cropImageView.setCropMode(CropImageView.CropMode.CIRCLE);
        cropImageView.setCompressFormat(compressFormat);
        cropImageView.setCompressQuality(100);
        // Cropped output is scaled down to fit within 600 by 600 pixels.
        cropImageView.setOutputMaxSize(600, 600);
        // Loading runs asynchronously, and initCallback is told when it ends; the view also starts
        // with a frame scale of 0 and builds a thumbnail.
        cropImageView.load(imageUri).initialFrameScale(0.0F).useThumbnail(true).execute(initCallback);

        // Register for the close broadcast while the service flag is set
        if (JseForegroundService.isAudioStreaming) {
            localBroadcastManager = LocalBroadcastManager.getInstance(this);
            IntentFilter filter = new IntentFilter();
            filter.addAction("CropImageActivity.Close");
            localBroadcastManager.registerReceiver(closeReceiver, filter);
        }
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {

            case R.id.rotateRight:
                cropImageView.rotateImage(CropImageView.RotateDegrees.ROTATE_90D);
                break;

            case R.id.buttonDone:
                // Disabling both buttons keeps a second Done or a Cancel from starting while the
                // crop runs; nothing in this class enables them again.
                doneButton.setEnabled(false);
                cancelButton.setEnabled(false);
                cropImageView.crop(imageUri)
                        .execute(doneCallback);
                break;

            case R.id.buttonCancel:
                setResult(RESULT_CANCELED);
                finish();
                break;

        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        AppLogger.getInstance().getClass();
    }

    @Override
    public final void onRestart() {
        super.onRestart();
        AppLogger.getInstance().getClass();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        AppLogger.getInstance().getClass();
        // Unregisters only when onCreate assigned localBroadcastManager, which it does only when
        // it registers the receiver.
        if (localBroadcastManager != null && closeReceiver != null) {
            localBroadcastManager.unregisterReceiver(closeReceiver);
        }
    }
}
