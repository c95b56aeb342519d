/*
 * Drives the go-live screen end to end under Robolectric. Each test writes a picture to the public
 * pictures folder and opens the screen from home. Most tests then pick that picture as the cover
 * in the image picker and set a title before tapping the go-live button. The main test checks the
 * share and streaming intents and follows the live's server status through streaming and closing.
 * The other tests break one link at a time: no cover or title, no camera permission, an emptied
 * cover file, an unreachable server. Each checks that the chain stops with a toast and no new
 * screen, and each uses its own account.
 */
package com.daltador.app;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.daltador.app.base.model.net.BaseParamsUtil;
import com.daltador.app.base.model.net.RetrofitManager;
import com.daltador.app.base.util.OAuthUtils;
import com.daltador.app.base.util.PrefUtil;
import com.daltador.app.camera.CameraStreamActivity;
import com.daltador.app.camera.CameraStreamPresenter;
import com.daltador.app.stream.LiveOverActivity;
import com.daltador.app.stream.SWCodecCameraStreamingActivity;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Going live from CameraStreamActivity (cover from the picker, title, share, live). */
public class GoLiveTest extends AppTestBase {

    /** Home, then ibHome: the go-live screen, with a picture on the device. */
    private CameraStreamActivity openGoLive(String mobile) throws Exception {
        // A 120x90 PNG in the public pictures folder gives the picker one picture to list at
        // position 0, which pickCover taps.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "cover.png"))) {
            Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        startLoggedIn(mobile).findViewById(R.id.ibHome).performClick();
        return next(CameraStreamActivity.class);
    }

    /** Taps the cover, picks the picture in the picker, hands its result back: the cover's path. */
    @SuppressWarnings("unchecked")
    private String pickCover(CameraStreamActivity camera) throws Exception {
        // Tapping the cover area opens the picker. Its content root's first child is the grid, and
        // an item click at position 0 selects the one written picture and finishes the picker.
        camera.findViewById(R.id.id_for_photo_ll).performClick();
        ImageGridActivity picker = next(ImageGridActivity.class);
        ViewGroup root = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        ((AdapterView<?>) root.getChildAt(0)).performItemClick(null, 0, 0);
        assertTrue(picker.isFinishing());
        // Robolectric does not route a finished activity's result back by itself, so the picker's
        // result code and intent are handed to the camera screen here, which runs its result
        // handling.
        shadowOf(camera).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // The hint hiding and the image loading show the cover was accepted before its path is
        // read back from the picker's result items.
        waitFor(() -> camera.findViewById(R.id.id_for_desc).getVisibility() == View.GONE);
        // The picture shows as the cover once Glide has read it.
        waitFor(() -> ((ImageView) camera.findViewById(R.id.id_for_photo)).getDrawable() != null);
        return ((ArrayList<ImageItem>) shadowOf(picker).getResultIntent().getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS)).get(0).path;
    }

    @Test
    public void publishedLiveGoesLiveThenEndsAsPlayback() throws Exception {
        CameraStreamActivity camera = openGoLive("13930000001");
        pickCover(camera);
        ((EditText) camera.findViewById(R.id.id_for_live_title)).setText("  Ward rounds  ");
        // With a share target selected, going live also starts a share intent.
        camera.findViewById(R.id.id_for_qq_rb).performClick();
        // Granting the camera up front keeps the button from asking for it, so the tap goes
        // straight on to upload, publish and start.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        camera.findViewById(R.id.id_for_live).performClick();

        // The share starts first, then the streaming screen, which closes this one.
        waitFor(camera::isFinishing);
        // getNextStartedActivity hands back the latest start first, so the streaming intent comes
        // out before the earlier share intent.
        Intent stream = shadowOf(app).getNextStartedActivity();
        Intent share = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Ward rounds", share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(SWCodecCameraStreamingActivity.class.getName(), stream.getComponent().getClassName());
        String id = stream.getStringExtra("id");
        // The stream settings given to the streaming screen must hold the publish URL for this
        // live's id. The live's server status is then awaited at 2.
        assertTrue(stream.getStringExtra("stream_json_str").contains("rtmp://127.0.0.1/live/" + id));
        waitFor(() -> server.getLiveStatus(id) == 2);

        // Streaming, then close after the confirmation: the live ends as a playback.
        SWCodecCameraStreamingActivity streaming = Robolectric.buildActivity(SWCodecCameraStreamingActivity.class, stream).setup().get();
        waitFor(() -> streaming.findViewById(R.id.id_for_camera_close).getVisibility() == View.VISIBLE);
        streaming.findViewById(R.id.id_for_camera_close).performClick();
        // The positive button confirms the close. The over screen opens and the server status
        // moves on to 3.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        next(LiveOverActivity.class);
        waitFor(() -> server.getLiveStatus(id) == 3);
    }

    @Test
    public void missingCoverOrTitleToastsAndWithoutCameraThePermissionIsAsked() throws Exception {
        CameraStreamActivity camera = openGoLive("13930000002");
        View live = camera.findViewById(R.id.id_for_live);
        // With no cover picked, the first tap only toasts. The title check is reached only once a
        // cover exists, and a title of spaces counts as empty.
        live.performClick();
        assertEquals("直播头像不能为空~", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle();
        pickCover(camera);
        ((EditText) camera.findViewById(R.id.id_for_live_title)).setText("   ");
        live.performClick();
        assertEquals("请填写直播主题~", ShadowToast.getTextOfLatestToast());

        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) camera.findViewById(R.id.id_for_live_title)).setText("Night clinic");
        live.performClick();
        // With the camera not granted, a valid cover and title lead to a camera permission request
        // instead of going live. The only started activity is the system's permission request, and
        // the screen stays open.
        waitFor(() -> shadowOf(camera).getLastRequestedPermission() != null);
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, shadowOf(camera).getLastRequestedPermission().requestedPermissions);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(app).getNextStartedActivity().getAction());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(camera.isFinishing());
    }

    @Test
    public void failedUploadEndsTheChain() throws Exception {
        CameraStreamActivity camera = openGoLive("13930000003");
        // Truncating the picked file to zero bytes, after it was already shown as the cover, makes
        // the later upload send an empty file. That upload fails with the toast awaited below.
        new FileOutputStream(pickCover(camera)).close(); // the cover file is emptied after the pick
        ((EditText) camera.findViewById(R.id.id_for_live_title)).setText("Empty cover");
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        camera.findViewById(R.id.id_for_live).performClick();
        waitFor(() -> "未收到文件".equals(ShadowToast.getTextOfLatestToast()));
        // The progress dialog is dismissed once the chain stops.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Nothing published, nothing started.
        Map<String, String> p = BaseParamsUtil.getInstance().getRequestBaseParams(app);
        p.put("service", "App_Live.GetScheduleLive");
        p.put("access_token", OAuthUtils.getInstance().getToken(app));
        assertTrue(RetrofitManager.getInstance().getAPIService().getScheduleLive(p).toBlocking().first().getData().getItems().isEmpty());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(camera.isFinishing());
    }

    @Test
    public void grantingTheCameraAfterPublishingGoesLive() throws Exception {
        CameraStreamActivity camera = openGoLive("13930000004");
        pickCover(camera);
        ((EditText) camera.findViewById(R.id.id_for_live_title)).setText("Late grant");
        camera.findViewById(R.id.id_for_live).performClick();
        waitFor(() -> shadowOf(camera).getLastRequestedPermission() != null);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // Robolectric does not call back after a permission request. So the test grants the camera
        // and feeds the result in itself, with the request code the screen used, and the screen
        // then goes live.
        camera.onRequestPermissionsResult(shadowOf(camera).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        waitFor(camera::isFinishing);
        Intent stream = shadowOf(app).getNextStartedActivity();
        assertEquals(SWCodecCameraStreamingActivity.class.getName(), stream.getComponent().getClassName());
        waitFor(() -> server.getLiveStatus(stream.getStringExtra("id")) == 2);
    }

    @Test
    public void failedPublishShowsItsErrorAndEndsTheWait() throws Exception {
        CameraStreamActivity camera = openGoLive("13930000005");
        pickCover(camera);
        ((EditText) camera.findViewById(R.id.id_for_live_title)).setText("No server");
        camera.findViewById(R.id.id_for_live).performClick();
        // The upload is sent already; the publish after it finds no server.
        PrefUtil.savePreferenceByItem(app, "settings", "server_url", "http://127.0.0.1:1/");
        waitFor(() -> "无法连接服务器，请检查网络".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(camera.isFinishing());
    }

    @Test
    public void failedStartShowsItsError() throws Exception {
        // A live published beforehand for the same user is the one row of the screen's list.
        // Tapping it with the camera granted and the server unreachable shows the start request's
        // error toast.
        publish(login("13930000006"), "Scheduled");
        CameraStreamActivity camera = openGoLive("13930000006");
        ListView list = (ListView) camera.findViewById(R.id.id_for_list_view);
        waitFor(() -> list.getCount() == 1);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        PrefUtil.savePreferenceByItem(app, "settings", "server_url", "http://127.0.0.1:1/");
        list.performItemClick(null, 0, 0);
        waitFor(() -> "无法连接服务器，请检查网络".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void coverNamedWithSpacesAndUpperCaseUploads() throws Exception {
        CameraStreamActivity camera = openGoLive("13930000007");
        // The cover bypasses the picker: it is a cache file whose name has a space, non-ASCII
        // letters and an upper-case extension.
        File cover = new File(camera.getCacheDir(), "封面 1.PNG");
        try (FileOutputStream out = new FileOutputStream(cover)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ImageItem item = new ImageItem();
        item.path = cover.getPath();
        ((EditText) camera.findViewById(R.id.id_for_live_title)).setText("Spaced cover");
        // A fresh presenter attached to the screen uploads the hand-made item directly. The
        // permission request that follows shows the upload and publish both went through.
        CameraStreamPresenter presenter = new CameraStreamPresenter(camera);
        presenter.attachView(camera);
        presenter.upload("", item); // what the go-live button does with a picked cover
        // Uploaded and published: the screen asks for the camera.
        waitFor(() -> shadowOf(camera).getLastRequestedPermission() != null);
    }
}
