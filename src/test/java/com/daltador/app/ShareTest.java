/*
 * Exercises three share entry points against the test backend: the streaming screen's WeChat
 * button, the invite dialog on the 我 tab, and the Qzone option on the go-live screen. WeChat sends
 * are read back through sentToWeChat, which takes the finished WXEntryActivity and rebuilds a
 * SendMessageToWX.Resp from its extras. QQ and Qzone shares are read as plain started intents.
 * Server state is prepared first through api() and params(), using the same RetrofitManager client
 * and base parameters the app uses, so each screen finds its live, avatar or cover already in
 * place.
 */
package com.daltador.app;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.daltador.app.base.model.net.APIService;
import com.daltador.app.base.model.net.BaseParamsUtil;
import com.daltador.app.base.model.net.RetrofitManager;
import com.daltador.app.camera.CameraStreamActivity;
import com.daltador.app.my.MyActivity;
import com.daltador.app.stream.SWCodecCameraStreamingActivity;
import com.daltador.app.wxapi.WXEntryActivity;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.RequestBody;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sharing to WeChat (answered through WXEntryActivity), QQ and Qzone. */
public class ShareTest extends AppTestBase {

    private static APIService api() {
        return RetrofitManager.getInstance().getAPIService();
    }

    /**
     * Callers add their own fields, such as title, cover or live_id, to the returned map before
     * sending it.
     */
    private Map<String, String> params(String service, String token) {
        Map<String, String> p = BaseParamsUtil.getInstance().getRequestBaseParams(app);
        p.put("service", service);
        p.put("access_token", token);
        return p;
    }

    /**
     * Encodes a blank 300 by 200 RGB image as PNG. Because the size is not square, the 100 by 100
     * thumbnail check below shows that the image was resized and not passed through.
     */
    private static byte[] png() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB), "png", png);
        return png.toByteArray();
    }

    /**
     * The entry activity must already be finishing when it is picked up. The Resp constructor
     * reads the request fields back from its intent extras, so scene, title, description,
     * webpageUrl and thumbData can all be asserted.
     */
    private SendMessageToWX.Resp sentToWeChat() throws Exception {
        WXEntryActivity entry = next(WXEntryActivity.class);
        assertTrue(entry.isFinishing());
        return new SendMessageToWX.Resp(entry.getIntent().getExtras());
    }

    @Test
    public void streamingScreenSharesItsLiveToAWeChatChat() throws Exception {
        String token = login("13950000001");
        // The map key ends in a filename clause, so the multipart part is sent under the name file
        // with filename cover.png.
        Map<String, RequestBody> parts = Collections.singletonMap("file\"; filename=\"cover.png",
                RequestBody.create(MediaType.parse("image/png"), png()));
        String cover = api().uploadFile(params("App_Upload.Upload", token), parts).toBlocking().first().getData().getFile();
        // The live is published with the uploaded cover and then started, so after launch the app
        // goes from WelcomeActivity straight to the streaming screen.
        Map<String, String> publish = params("App_Live.Publish", token);
        publish.put("title", "Ward round");
        publish.put("cover", cover);
        Map<String, String> start = params("App_Live.Start", token);
        start.put("live_id", api().livePublish(publish).toBlocking().first().getData().getId());
        api().liveStart(start).toBlocking().first();

        launch();
        next(WelcomeActivity.class);
        Activity stream = next(SWCodecCameraStreamingActivity.class);
        // The close button becoming visible is taken as the sign that the screen has finished
        // setting up, and only then is the share panel used.
        waitFor(() -> stream.findViewById(R.id.id_for_camera_close).getVisibility() == View.VISIBLE);
        stream.findViewById(R.id.id_for_share).performClick();
        View panel = stream.findViewById(R.id.id_for_share_ll);
        assertEquals(View.VISIBLE, panel.getVisibility());
        stream.findViewById(R.id.id_for_wx_rb).performClick();

        SendMessageToWX.Resp resp = sentToWeChat();
        assertEquals(SendMessageToWX.Req.WXSceneSession, resp.scene);
        assertEquals("Ward round", resp.title);
        assertTrue(resp.description.endsWith("的直播：Ward round"));
        assertEquals(server.getBaseUrl() + "share/live/" + start.get("live_id"), resp.webpageUrl);
        // thumbData must decode as an image, and the 300 by 200 cover must come back as 100 by
        // 100.
        BufferedImage thumb = ImageIO.read(new ByteArrayInputStream(resp.thumbData));
        assertEquals(100, thumb.getWidth());
        assertEquals(100, thumb.getHeight());
        // WXEntryActivity's 1001 reaches the streaming screen, which closes its share panel.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, panel.getVisibility());
    }

    @Test
    public void inviteShareGoesToTimelineWithoutAThumbnailAndToQqAndQzone() throws Exception {
        // The test never uploads a file under this URL. The shares must still carry the URL
        // unchanged as imageUrl.
        String avatar = server.getBaseUrl() + "files/missing.png";
        Map<String, String> update = params("App_My.UpdateAvatar", login("13950000002"));
        update.put("avatar", avatar);
        api().updateAvater(update).toBlocking().first();
        launch();
        WelcomeActivity welcome = next(WelcomeActivity.class);
        MyActivity my = (MyActivity) tab(welcome, "tab我");
        // The invite clicks start only after MyActivity's private shareModel field, read by
        // reflection, has been set.
        waitFor(() -> ReflectionHelpers.getField(my, "shareModel") != null);

        Map<Integer, Intent> sent = new HashMap<>();
        // Each pass reopens the invite dialog because every choice dismisses it. WeChat answers
        // are checked in place, and the QQ and Qzone intents are kept by button id for the
        // comparisons after the loop.
        for (int button : new int[]{R.id.id_for_wx_friend_rb, R.id.id_for_qq_rb, R.id.id_for_qzone_rb}) {
            my.findViewById(R.id.id_for_invite_code_rl).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            dialog.findViewById(button).performClick();
            assertTrue(!dialog.isShowing());
            if (button == R.id.id_for_wx_friend_rb) {
                SendMessageToWX.Resp resp = sentToWeChat();
                assertEquals(SendMessageToWX.Req.WXSceneTimeline, resp.scene);
                assertTrue(resp.description.contains("邀请码"));
                assertEquals("邀请你加入直播\n" + resp.description, resp.title);
                assertNull(resp.thumbData);
            } else {
                sent.put(button, shadowOf(app).getNextStartedActivity());
            }
        }
        Intent qq = sent.get(R.id.id_for_qq_rb);
        Intent qzone = sent.get(R.id.id_for_qzone_rb);
        // Only Qzone's action is asserted; QQ is checked through its extras. QQ takes imageUrl as
        // a single string and Qzone as a string list, both holding the same avatar.
        assertEquals(Intent.ACTION_SEND, qzone.getAction());
        assertEquals("邀请你加入直播", qq.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(qq.getStringExtra("targetUrl").startsWith(server.getBaseUrl() + "share/invite/"));
        assertEquals(qq.getStringExtra(Intent.EXTRA_TEXT), qzone.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(avatar, qq.getStringExtra("imageUrl"));
        assertEquals(Arrays.asList(avatar), qzone.getStringArrayListExtra("imageUrl"));
    }

    @Test
    public void goLiveSharesToQzoneWithTheUploadedCover() throws Exception {
        WelcomeActivity welcome = startLoggedIn("13950000003");
        welcome.findViewById(R.id.ibHome).performClick();
        CameraStreamActivity camera = next(CameraStreamActivity.class);
        camera.findViewById(R.id.id_for_photo_ll).performClick();
        // The picker launch is taken off the started list and answered directly with one ImageItem
        // pointing at a PNG written into the cache directory.
        Intent picker = shadowOf(app).getNextStartedActivity();
        ImageItem item = new ImageItem();
        item.path = new File(app.getCacheDir(), "cover.png").getPath();
        Files.write(Paths.get(item.path), png());
        shadowOf(camera).receiveResult(picker, ImagePicker.RESULT_CODE_ITEMS,
                new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, new ArrayList<>(Arrays.asList(item))));
        ((EditText) camera.findViewById(R.id.id_for_live_title)).setText("Night shift");
        camera.findViewById(R.id.id_for_qzone_rb).performClick();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        shadowOf(Looper.getMainLooper()).idle();
        camera.findViewById(R.id.id_for_live).performClick();

        // The Qzone share, and the streaming screen started from another thread.
        List<Intent> sent = new ArrayList<>();
        // Each poll takes at most one intent off the started list, and the wait ends once two have
        // been collected, in whatever order they arrived.
        waitFor(() -> {
            Intent started = shadowOf(app).getNextStartedActivity();
            if (started != null) {
                sent.add(started);
            }
            return sent.size() == 2;
        });
        // The Qzone intent is whichever of the two has ACTION_SEND.
        Intent qzone = sent.get(Intent.ACTION_SEND.equals(sent.get(0).getAction()) ? 0 : 1);
        assertEquals(Intent.ACTION_SEND, qzone.getAction());
        assertEquals("Night shift", qzone.getStringExtra("title"));
        List<String> images = qzone.getStringArrayListExtra("imageUrl");
        assertEquals(1, images.size());
        // The image URL must point at the backend's files path, meaning the cover was uploaded
        // from the picked file and not shared as a local path.
        assertTrue(images.get(0).startsWith(server.getBaseUrl() + "files/"));
    }
}
