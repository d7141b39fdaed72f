package com.galsavik.jse.mobile.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.hardware.camera2.CameraManager;
import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;
import android.provider.MediaStore;
import android.view.View;

import androidx.appcompat.widget.SwitchCompat;

import com.galsavik.jse.App;
import com.galsavik.jse.R;
import com.galsavik.jse.ui.service.JseForegroundService;
import com.galsavik.jse.ui.view.PhotoCaptureActivity;
import com.galsavik.jse.ui.view.StbDialogActivity;
import com.galsavik.jse.mobile.stbpair.Camera2ActivitySTBPair;
import com.google.zxing.client.android.Intents;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowToast;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import app.ads3.MultiRoleHolder;
import app.mediastream.TcpServerThread;
import app.settings.SettingsFragment;
import gateway.HomeGateway;
import host.AppTestRunner;
import standin.ImsEngineStandIn;

/**
 * The set-top box from the settings screen, with the home gateway stand-in and a TV
 * played by the test over the phone's advertised command port.
 */
@RunWith(AppTestRunner.class)
public class SetTopBoxTest {
    private Application app;
    private SharedPreferences prefs;
    private HomeGateway gateway;

    @Before
    public void setUp() throws Exception {
        ImsEngineStandIn.get().reset();
        app = RuntimeEnvironment.getApplication();
        com.galsavik.jioads.location.c_2.g = null;
        TcpServerThread.instance = null;
        shadowOf(app).grantPermissions(SettingsScreenTest.PERMISSIONS);
        prefs = app.getSharedPreferences("jsedata", Context.MODE_PRIVATE);
        prefs.edit().putBoolean("ONBOARDING", true).putString("MacId", storage.NetworkUtils.getMacAddress())
                .putBoolean("scan_qr_code", true).commit();
        gateway = new HomeGateway("02212345678", SettingsScreenTest.myNumber()).start();
        JseForegroundService service = Robolectric.buildService(JseForegroundService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, JseForegroundService.class),
                service.onBind(new Intent(app, JseForegroundService.class)));
        SettingsScreenTest.settle();
    }

    @After
    public void tearDown() {
        if (gateway != null) {
            gateway.close();
        }
    }

    private SettingsScreenActivity openSettings() {
        SettingsScreenActivity activity = Robolectric.buildActivity(SettingsScreenActivity.class,
                new Intent(app, SettingsScreenActivity.class)).setup().get();
        SettingsScreenTest.settle();
        return activity;
    }

    private static SettingsFragment root(SettingsScreenActivity activity) {
        return (SettingsFragment) activity.getSupportFragmentManager().findFragmentByTag("settingsFragment");
    }

    /** The QR scanner screen opens; its result is the code it read. */
    private void scan(SettingsScreenActivity activity, String code) {
        root(activity).connectToWebLayout.performClick();
        SettingsScreenTest.settle();
        ShadowActivity.IntentForResult scanner = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ToolbarCaptureActivity.class.getName(), scanner.intent.getComponent().getClassName());
        shadowOf(activity).receiveResult(scanner.intent, Activity.RESULT_OK,
                new Intent(Intents.Scan.ACTION).putExtra(Intents.Scan.RESULT, code));
        SettingsScreenTest.settle();
    }

    // A scanned code links the phone on the gateway; a bad one says try again
    @Test
    public void scannedCodeLinksAndABadCodeSaysTryAgain() {
        SettingsScreenActivity activity = openSettings();
        assertEquals(View.VISIBLE, root(activity).connectToWebLayout.getVisibility());
        String code = UUID.randomUUID().toString();
        scan(activity, code);
        assertEquals(java.util.List.of(code), gateway.linkedCodes);
        assertEquals(activity.getString(R.string.scan_qr_code_connected_success), ShadowToast.getTextOfLatestToast());

        scan(activity, "not a code");
        assertEquals(1, gateway.linkedCodes.size());
        assertEquals(activity.getString(R.string.scan_qr_code_try_again), ShadowToast.getTextOfLatestToast());
    }

    private static void send(DataOutputStream out, String command) throws Exception {
        byte[] bytes = command.getBytes(StandardCharsets.UTF_8);
        out.writeInt(bytes.length);
        out.write(bytes);
        out.flush();
    }

    private static String receive(DataInputStream in) throws Exception {
        byte[] bytes = new byte[in.readInt()];
        in.readFully(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    }

    /** The settings screen's camera switch turned on with a device name: the phone as advertised. */
    private NsdServiceInfo cameraOn() {
        prefs.edit().putString("MobleCameraDisplayName", "Living room").commit();
        SettingsScreenActivity activity = openSettings();
        SwitchCompat camera = root(activity).cameraSwitch;
        camera.setPressed(true);
        camera.performClick();
        camera.setPressed(false);
        SettingsScreenTest.settle();
        assertTrue(prefs.getBoolean("CameraEnableSwitch", false));
        return advertised();
    }

    private static NsdServiceInfo advertised() {
        com.galsavik.jioads.location.c_2 tracker = com.galsavik.jioads.location.c_2.g;
        assertNotNull(tracker);
        return shadowOf((NsdManager) tracker.d).getRegisteredServiceInfo((NsdManager.RegistrationListener) tracker.f);
    }

    // The camera switch advertises the phone; the TV's ACCESS opens the access
    // dialog and is answered OK; AVC opens the camera screen once; END closes the dialog
    @Test
    public void cameraSwitchAdvertisesThePhoneAndTheTvCommandsReachTheApp() throws Exception {
        NsdServiceInfo advertised = cameraOn();
        assertEquals("_jtc._tcp.", advertised.getServiceType());
        assertEquals("Living room", new String(advertised.getAttributes().get("DISPLAYNAME"), StandardCharsets.UTF_8));
        assertEquals("ANDROID", new String(advertised.getAttributes().get("OS"), StandardCharsets.UTF_8));
        assertNotNull(advertised.getAttributes().get("VIDEO_PORT"));

        try (Socket tv = new Socket(InetAddress.getLoopbackAddress(), advertised.getPort())) {
            tv.setSoTimeout(10_000);
            DataOutputStream out = new DataOutputStream(tv.getOutputStream());
            DataInputStream in = new DataInputStream(tv.getInputStream());
            send(out, "ACCESS|Living room TV");
            assertEquals("OK", receive(in));
            SettingsScreenTest.settle();
            Intent dialog = shadowOf(app).getNextStartedActivity();
            assertEquals(StbDialogActivity.class.getName(), dialog.getComponent().getClassName());
            assertTrue(MultiRoleHolder.getInstance().isCameraPairProgressState());

            send(out, "AVC|1280|720");
            assertEquals("OK", receive(in));
            SettingsScreenTest.settle();
            Intent call = shadowOf(app).getNextStartedActivity();
            assertEquals(Camera2ActivitySTBPair.class.getName(), call.getComponent().getClassName());
            assertEquals("AVC", call.getStringArrayExtra("cmd")[0]);
            send(out, "AC|1280|720");
            assertEquals("OK", receive(in));
            SettingsScreenTest.settle();
            assertEquals(null, shadowOf(app).getNextStartedActivity());
        }
    }

    // The TV's AVC call opens the camera screen: the phone's camera opens, its encoded
    // microphone audio streams to the TV's audio connection and its encoder's frames to the video one;
    // Meanwhile the TV's back closes a photo's crop screen
    @Test
    public void avcCallOpensTheCameraAndStreamsAudioAndVideoToTheTv() throws Exception {
        shadowOf((CameraManager) app.getSystemService(Context.CAMERA_SERVICE))
                .addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
        // The device's microphone: a read fills the buffer from its start every 20 ms, whatever its position.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInDirectBuffer(java.nio.ByteBuffer buffer, int size, boolean blocking) {
                java.util.concurrent.locks.LockSupport.parkNanos(20_000_000L);
                return size;
            }
        });
        NsdServiceInfo advertised = cameraOn();
        int audioPort = Integer.parseInt(new String(advertised.getAttributes().get("AUDIO_PORT"), StandardCharsets.UTF_8));
        int videoPort = Integer.parseInt(new String(advertised.getAttributes().get("VIDEO_PORT"), StandardCharsets.UTF_8));
        try (Socket tv = new Socket(InetAddress.getLoopbackAddress(), advertised.getPort());
             Socket audio = new Socket(InetAddress.getLoopbackAddress(), audioPort);
             Socket video = new Socket(InetAddress.getLoopbackAddress(), videoPort)) {
            tv.setSoTimeout(10_000);
            audio.setSoTimeout(10_000);
            video.setSoTimeout(10_000);
            DataInputStream commands = new DataInputStream(tv.getInputStream());
            send(new DataOutputStream(tv.getOutputStream()),
                    "AVC|audio/mp4a-latm|24000|8000|20|video/avc|384000|640|480|15|13|Living room TV|0221|5007000");
            assertEquals("OK", receive(commands));
            SettingsScreenTest.settle();
            Camera2ActivitySTBPair screen = Robolectric.buildActivity(Camera2ActivitySTBPair.class,
                    shadowOf(app).getNextStartedActivity()).setup().get();
            SettingsScreenTest.settle();
            assertNotNull(screen.cameraDevice);
            // The screen's view gets its surface: with the encoder's texture and the camera there,
            // the camera feeds both.
            shadowOf(screen.textureView).getFakeSurfaceHolder().emitSurfaceChanged(PixelFormat.RGBA_8888, 480, 640);
            for (int i = 0; i < 100 && screen.captureSession == null; i++) {
                SettingsScreenTest.settle();
            }
            assertNotNull(screen.captureSession);
            DataInputStream sound = new DataInputStream(audio.getInputStream());
            assertEquals(4, sound.readInt());
            assertEquals("#@@#", sound.readUTF());
            assertTrue(sound.readInt() > 0);

            // GL does not run here: the renderer would draw camera frames into the started
            // encoder's input surface; one drawn frame is given as the codec's input.
            screen.videoConfig.codec.getInputBuffer(0).put(new byte[]{0, 0, 0, 1, 0x65, 1, 2, 3});
            screen.videoConfig.codec.queueInputBuffer(0, 0, 8, 0, 0);
            DataInputStream frames = new DataInputStream(video.getInputStream());
            assertEquals(4, frames.readInt());
            assertEquals("#@@#", frames.readUTF());
            frames.readInt();
            assertEquals(8, frames.readInt());

            // while the audio streams, the TV's back closes the photo's crop screen
            DataOutputStream command = new DataOutputStream(tv.getOutputStream());
            PhotoCaptureActivity photo = takePicture(command, commands);
            CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class,
                    shadowOf(photo).getNextStartedActivityForResult().intent).setup().get();
            send(command, "BACK PRESSED");
            assertEquals("OK", receive(commands));
            SettingsScreenTest.settle();
            assertTrue(crop.isFinishing());

            // the main screen opened during the call brings the camera screen back with no
            // command: that start closes itself
            Robolectric.buildActivity(MainActivity.class).setup();
            SettingsScreenTest.settle();
            Intent back;
            do {
                back = shadowOf(app).getNextStartedActivity();
            } while (back != null && (back.hasExtra("cmd") || back.getComponent() == null
                    || !Camera2ActivitySTBPair.class.getName().equals(back.getComponent().getClassName())));
            assertNotNull(back);
            assertTrue(Robolectric.buildActivity(Camera2ActivitySTBPair.class, back).setup().get().isFinishing());
        }
    }

    // The TV's TAKE PICTURE opens the photo screen; the camera's photo, cropped for the TV, is
    // sent back to the TV
    @Test
    public void takePictureFromTheTvSendsTheCroppedPhotoBack() throws Exception {
        NsdServiceInfo advertised = cameraOn();
        try (Socket tv = new Socket(InetAddress.getLoopbackAddress(), advertised.getPort())) {
            tv.setSoTimeout(10_000);
            DataInputStream in = new DataInputStream(tv.getInputStream());
            PhotoCaptureActivity photo = takePicture(new DataOutputStream(tv.getOutputStream()), in);
            ShadowActivity.IntentForResult cropStart = shadowOf(photo).getNextStartedActivityForResult();
            CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, cropStart.intent).setup().get();
            for (int i = 0; i < 100 && crop.cropImageView.getDrawable() == null; i++) {
                SettingsScreenTest.settle();
            }
            crop.findViewById(R.id.buttonDone).performClick();
            for (int i = 0; i < 100 && !crop.isFinishing(); i++) {
                SettingsScreenTest.settle();
            }
            shadowOf(photo).receiveResult(cropStart.intent, shadowOf(crop).getResultCode(), new Intent());
            SettingsScreenTest.settle();

            String stored = prefs.getString("ProfilePathJtc", "");
            assertTrue(!stored.isEmpty());
            assertEquals("PICTURE" + stored, receive(in));
            assertTrue(photo.isFinishing());
        }
    }

    /** The TV's TAKE PICTURE opens the photo screen; the camera's photo goes to the crop screen. */
    private PhotoCaptureActivity takePicture(DataOutputStream out, DataInputStream in) throws Exception {
        send(out, "TAKE PICTURE");
        assertEquals("OK", receive(in));
        SettingsScreenTest.settle();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(PhotoCaptureActivity.class.getName(), next.getComponent().getClassName());
        PhotoCaptureActivity photo = Robolectric.buildActivity(PhotoCaptureActivity.class, next).setup().get();
        SettingsScreenTest.settle();
        ShadowActivity.IntentForResult capture = shadowOf(photo).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        Bitmap picture = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.BLUE);
        shadowOf(photo).receiveResult(capture.intent, Activity.RESULT_OK, new Intent().putExtra("data", picture));
        SettingsScreenTest.settle();
        return photo;
    }

    // In the background the TV is told and the streams stop; back in the foreground the
    // phone is advertised again
    @Test
    public void backgroundStopsTheStreamsAndForegroundAdvertisesAgain() throws Exception {
        NsdServiceInfo advertised = cameraOn();
        try (Socket tv = new Socket(InetAddress.getLoopbackAddress(), advertised.getPort())) {
            tv.setSoTimeout(10_000);
            DataInputStream in = new DataInputStream(tv.getInputStream());
            for (int i = 0; i < 50 && TcpServerThread.instance.output == null; i++) {
                SettingsScreenTest.settle(); // until the phone has taken the TV's connection
            }
            ((App) app).onEnteredBackground();
            assertEquals("BACKGROUND", receive(in));
            assertEquals("END", receive(in));
            SettingsScreenTest.settle();
            assertEquals(null, TcpServerThread.instance);
        }
        ((App) app).onEnteredForeground();
        SettingsScreenTest.settle();
        assertNotNull(TcpServerThread.instance);
        assertEquals("_jtc._tcp.", advertised().getServiceType());
    }

    // Off stops the advertised camera
    @Test
    public void cameraSwitchOffStopsTheCameraService() {
        prefs.edit().putString("MobleCameraDisplayName", "Living room").putBoolean("CameraEnableSwitch", true).commit();
        SettingsScreenActivity activity = openSettings();
        SwitchCompat camera = root(activity).cameraSwitch;
        assertTrue(camera.isChecked());
        activity.startCameraService();
        SettingsScreenTest.settle();
        assertNotNull(TcpServerThread.instance);
        camera.setPressed(true);
        camera.performClick();
        camera.setPressed(false);
        SettingsScreenTest.settle();
        assertTrue(!prefs.getBoolean("CameraEnableSwitch", true));
        assertEquals(null, TcpServerThread.instance);
    }

    // Without a device name the switch asks for one first
    @Test
    public void cameraSwitchWithoutANameAsksForIt() {
        SettingsScreenActivity activity = openSettings();
        SwitchCompat camera = root(activity).cameraSwitch;
        camera.setPressed(true);
        camera.performClick();
        camera.setPressed(false);
        SettingsScreenTest.settle();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertNotNull(dialog.findViewById(R.id.editname));
        assertEquals(null, com.galsavik.jioads.location.c_2.g);
    }

    private static void layout(androidx.recyclerview.widget.RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);
    }

    // The set-top box found over DNS-SD is picked, all contacts are selected and sent as vCards
    @Test
    @org.robolectric.annotation.Config(shadows = gateway.NsdLinkShadow.class)
    public void contactsAreSharedToTheSetTopBoxAsVCards() {
        host.providers.DeviceProviders.install();
        host.providers.DeviceProviders.contact(app.getContentResolver(), "Ann Lee", "0221111111");
        host.providers.DeviceProviders.contact(app.getContentResolver(), "Bob Roy", "0222222222");
        ContactShareActivity share = Robolectric.buildActivity(ContactShareActivity.class,
                new Intent(app, ContactShareActivity.class)).setup().get();
        for (int i = 0; i < 5 && share.getSupportFragmentManager().findFragmentByTag("discoveryFragment") == null; i++) {
            SettingsScreenTest.settle();
        }
        app.settings.DiscoveryFragment discovery = (app.settings.DiscoveryFragment)
                share.getSupportFragmentManager().findFragmentByTag("discoveryFragment");
        assertNotNull(discovery);
        SettingsScreenTest.settle();
        layout(discovery.recyclerView);
        assertEquals(1, discovery.recyclerView.getAdapter().getItemCount());
        discovery.recyclerView.getChildAt(0).performClick();
        SettingsScreenTest.settle();

        app.settings.ContactListShareFragment pick = (app.settings.ContactListShareFragment)
                share.getSupportFragmentManager().findFragmentByTag("contactListShareFragment");
        for (int i = 0; i < 5 && pick.adapter.getItemCount() < 2; i++) {
            SettingsScreenTest.settle();
        }
        assertEquals(2, pick.adapter.getItemCount());
        share.findViewById(R.id.select_all_checkbox).performClick();
        SettingsScreenTest.settle();
        assertEquals(2, pick.adapter.selectedContacts.size());
        shadowOf(share).clickMenuItem(R.id.send_contact);
        for (int i = 0; i < 10 && gateway.uploads.isEmpty(); i++) {
            SettingsScreenTest.settle();
        }
        assertEquals(1, gateway.uploads.size());
        String body = gateway.uploads.get(0).text();
        assertEquals(2, body.split("BEGIN:VCARD", -1).length - 1);
        assertTrue(body, body.contains("Ann Lee") && body.contains("0222222222") && body.contains("VERSION:3.0"));
        SettingsScreenTest.settle();
        assertEquals("Contacts shared successfully to HomeCall Tv App", ShadowToast.getTextOfLatestToast());
    }
}
