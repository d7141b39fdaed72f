package com.galsavik.jse.ui.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import app.ads.util.ServiceConnectionDispatcher;
import app.analytics.AppLogger;
import app.call2.PhotoUploadTask;

import com.galsavik.jioads.jioreel.tracker.model.b_2;
import com.galsavik.jse.mobile.ui.activity.CropImageActivity;
import com.galsavik.jse.ui.service.JseForegroundService;
import com.galsavik.jse.util.viewUtils.mvp.BaseActivity;

import java.io.File;

/**
 * Takes the TV profile photo asked for by the set-top box's TAKE PICTURE command: the front camera
 * takes a picture, CropImageActivity crops it to a circle and stores it for the TV (its "type"
 * extra selects ProfilePathJtc), and PhotoUploadTask sends it to the box as "PICTURE...". The
 * screen stays bound to the foreground service while it is open.
 */
public class PhotoCaptureActivity extends BaseActivity {
    public static final int REQUEST_CAMERA = 1888;
    public static final int REQUEST_CROP = 300;

    public final ServiceConnectionDispatcher connection = new ServiceConnectionDispatcher(this, 3);
    public JseForegroundService boundService;
    public boolean isServiceBound;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindService(new Intent(this, JseForegroundService.class), connection, BIND_AUTO_CREATE);
        if (savedInstanceState == null) {
            Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            camera.putExtra("android.intent.extras.CAMERA_FACING", 1);
            startActivityForResult(camera, REQUEST_CAMERA);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK && data != null && data.getExtras() != null) {
            Bitmap photo = (Bitmap) data.getExtras().get("data");
            Uri tempUri = b_2.y0(this, photo);
            File file = b_2.h0(this, tempUri);
            Intent crop = new Intent(this, CropImageActivity.class);
            crop.putExtra("ImgUri", file.toString());
            crop.putExtra("type", "tv");
            startActivityForResult(crop, REQUEST_CROP);
        } else if (requestCode == REQUEST_CROP && resultCode == RESULT_OK) {
            AppLogger.getInstance().log("PhotoCaptureActivity: picture stored, sending");
            new PhotoUploadTask(this).execute();
            finish();
        } else {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        if (isServiceBound) {
            unbindService(connection);
            isServiceBound = false;
        }
        super.onDestroy();
    }
}
