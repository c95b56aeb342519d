/*
 * Tests MyProfileActivity against the test server: showing each profile field, uploading an avatar
 * through the image picker's result, the region picker dialog, the text editor activity and the
 * pick-list activity. Server state is seeded and read back with set and profile. Both call the
 * Retrofit API directly and block, using the base params plus service and access_token from
 * params. Screens started for a result are not run by Robolectric, so pickList builds them from
 * the captured intent and the test hands their result back with receiveResult. Result code 8888
 * and request codes from 4000 link the pick lists to the profile.
 */
package com.daltador.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.daltador.app.base.model.net.BaseParamsUtil;
import com.daltador.app.base.model.net.RetrofitManager;
import com.daltador.app.base.util.OAuthUtils;
import com.daltador.app.base.util.PrefUtil;
import com.daltador.app.myprofile.MyProfileActivity;
import com.daltador.app.myprofile.MyProfileModel;
import com.daltador.app.selectflip.FlipSelectModel;
import com.daltador.app.selectflip.SelectFlipActivity;
import com.daltador.app.updateprofile.UpdateSpecialProfileActivity;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.ServerSocket;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My profile, its text editor and its pick lists. */
public class MyProfileTest extends AppTestBase {

    /**
     * These image bytes are written into the picked file and later compared byte for byte with
     * what the avatar URL serves.
     */
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");

    @Test
    public void profileShowsEveryFieldAndSavesAvatarAndRegion() throws Exception {
        final String token = login("13940000201");
        set(token, "App_My.UpdateName", "name", "张三");
        set(token, "App_My.UpdateAddr", "address", "人民路1号");
        set(token, "App_My.UpdateGender", "gender", "2");
        set(token, "App_My.UpdateIdentity", "identity", "1");
        set(token, "App_My.UpdateSchool", "school", "2");
        set(token, "App_My.UpdateHospital", "hospital", "3");
        set(token, "App_My.UpdateSpecial", "special", "4");
        set(token, "App_My.UpdateRegion", "province", "广东省", "city", "广州市", "district", "天河区");
        Activity profile = openProfile("13940000201");
        // fields and shown run in parallel. The region is joined with dots, as in 广东省.广州市.天河区.
        int[] fields = {R.id.id_for_nick_name, R.id.id_for_real_name, R.id.id_for_gender, R.id.id_for_work,
                R.id.id_for_address, R.id.id_for_colleage, R.id.id_for_company, R.id.id_for_special_address,
                R.id.id_for_special_professional};
        String[] shown = {"用户0201", "张三", "女", "医生", "广东省.广州市.天河区", "中医药大学", "省人民医院",
                "人民路1号", "妇产科"};
        for (int i = 0; i < fields.length; i++) {
            assertEquals(shown[i], text(profile, fields[i]));
        }

        // Avatar: the picker's image is uploaded, set as the avatar and served back.
        profile.findViewById(R.id.id_for_my_profile_header).performClick();
        // The header click starts ImageGridActivity for a result. The captured request is reused
        // to deliver the picked image.
        ShadowActivity.IntentForResult picker = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(ImageGridActivity.class.getName(), picker.intent.getComponent().getClassName());
        File image = new File(app.getCacheDir(), "my avatar.PNG");
        // Opening the stream creates the file empty. The first upload therefore sends no content.
        FileOutputStream out = new FileOutputStream(image);
        ImageItem item = new ImageItem();
        item.path = image.getAbsolutePath();
        // The result carries a one-element ArrayList of ImageItem that points at the file.
        Intent picked = new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, new ArrayList<>(Arrays.asList(item)));
        // An empty file is refused with the server's message; the picture itself is then saved.
        shadowOf(profile).receiveResult(picker.intent, ImagePicker.RESULT_CODE_ITEMS, picked);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "未收到文件".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // The bytes are written only now, so the second delivery of the same result uploads real
        // content.
        out.write(PNG);
        out.close();
        shadowOf(profile).receiveResult(picker.intent, ImagePicker.RESULT_CODE_ITEMS, picked);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The upload finishes asynchronously, so the profile API is polled until it
                // reports an avatar URL.
                return !profile(token).getAvatar().isEmpty();
            }
        });
        byte[] served = new byte[PNG.length];
        // readFully throws EOFException if the server serves fewer bytes than were uploaded.
        new DataInputStream(new URL(profile(token).getAvatar()).openStream()).readFully(served);
        assertArrayEquals(PNG, served);

        // Region: a tap opens the three-level picker.
        shadowOf(Looper.getMainLooper()).idle();
        profile.findViewById(R.id.id_for_city_rl).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // find walks the dialog depth first, so the three lists come in order: province, city,
        // district.
        List<ListView> lists = find(dialog.getWindow().getDecorView(), ListView.class, new ArrayList<ListView>());
        // Positions 2, 1 and 1 select 江苏省, 苏州市 and 虎丘区. The view argument is null because only
        // position and id are used.
        lists.get(0).performItemClick(null, 2, 2);
        lists.get(1).performItemClick(null, 1, 1);
        lists.get(2).performItemClick(null, 1, 1);
        // The first Button in the dialog's tree confirms the choice.
        find(dialog.getWindow().getDecorView(), Button.class, new ArrayList<Button>()).get(0).performClick();
        // The screen updates at once, while the server save is polled for afterwards.
        assertEquals("江苏省.苏州市.虎丘区", text(profile, R.id.id_for_address));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                MyProfileModel.DataInfo d = profile(token);
                return (d.getProvince() + d.getCity() + d.getDistrict()).equals("江苏省苏州市虎丘区");
            }
        });
    }

    @Test
    public void textRowsSaveNicknameNameAndAddress() throws Exception {
        String token = login("13940000202");
        Activity profile = openProfile("13940000202");
        // rows, fields and values run in parallel: each row opens the editor for the matching
        // field and saves the matching value.
        int[] rows = {R.id.id_for_update_nick_name_rl, R.id.id_for_update_real_name_rl, R.id.id_for_special_address_rl};
        int[] fields = {R.id.id_for_nick_name, R.id.id_for_real_name, R.id.id_for_special_address};
        String[] values = {"小明", "王小明", "人民路2号"};
        for (int i = 0; i < rows.length; i++) {
            UpdateSpecialProfileActivity editor = openEditor(profile, rows[i]);
            // The editor opens filled with the field's current text.
            assertEquals(text(profile, fields[i]), text(editor, R.id.id_for_update_info));
            ((EditText) editor.findViewById(R.id.id_for_update_info)).setText(values[i]);
            editor.findViewById(R.id.id_for_right).performClick();
            // A successful save finishes the editor, and the test waits for that before checking
            // the toast.
            waitFor(finished(editor));
            assertEquals("更新成功~", ShadowToast.getTextOfLatestToast());
        }
        MyProfileModel.DataInfo saved = profile(token);
        assertEquals("小明", saved.getNickname());
        assertEquals("王小明", saved.getName());
        assertEquals("人民路2号", saved.getAddress());
    }

    @Test
    public void editorRefusesEmptyInputAndToastsAFailure() throws Exception {
        UpdateSpecialProfileActivity editor = openEditor(openProfile("13940000203"), R.id.id_for_update_nick_name_rl);
        ((EditText) editor.findViewById(R.id.id_for_update_info)).setText("   ");
        editor.findViewById(R.id.id_for_right).performClick();
        assertEquals("昵称不能为空~", ShadowToast.getTextOfLatestToast());

        // A refused save shows the server's message and keeps the editor open, as a failed one does.
        OAuthUtils.getInstance().setToken(app, "expired");
        saveIsRefusedWith(editor, "登录已失效，请重新登录");

        // A freed port refuses connections, so this save fails at the network and the toast
        // reports that.
        ServerSocket socket = new ServerSocket(0);
        PrefUtil.savePreferenceByItem(app, "settings", "server_url", "http://127.0.0.1:" + socket.getLocalPort() + "/");
        socket.close();
        saveIsRefusedWith(editor, "无法连接服务器，请检查网络");
    }

    @Test
    public void pickRowsReturnTheirDictionaryEntryWithItsKey() throws Exception {
        final String token = login("13940000204");
        Activity profile = openProfile("13940000204");
        // rows, fields, last and sizes run in parallel. sizes is the length of each dictionary
        // list, and last is its final entry.
        int[] rows = {R.id.id_for_gender_rl, R.id.id_for_identity, R.id.id_for_school_rl, R.id.id_for_hospital_rl,
                R.id.id_for_special_professional_rl};
        int[] fields = {R.id.id_for_gender, R.id.id_for_work, R.id.id_for_colleage, R.id.id_for_company,
                R.id.id_for_special_professional};
        final String[] last = {"女", "其他", "其他院校", "社区卫生服务中心", "皮肤科"};
        int[] sizes = {2, 5, 4, 5, 7};
        for (int i = 0; i < rows.length; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            profile.findViewById(rows[i]).performClick();
            ShadowActivity.IntentForResult request = shadowOf(profile).getNextStartedActivityForResult();
            // Row i asks with request code 4000 + i and flag 3 + i, so gender is 4000/3 and
            // special is 4004/7.
            assertEquals(4000 + i, request.requestCode);
            assertEquals(3 + i, request.intent.getIntExtra("flag", 0));
            if (i == 0) {
                // Back returns 8888 as well, with the flag and no pick: nothing changes.
                Activity flip = pickList(request, sizes[0]);
                flip.findViewById(R.id.id_for_left).performClick();
                assertEquals(8888, shadowOf(flip).getResultCode());
                // The flag comes back as a String extra, although the request sent it as an int.
                assertEquals("3", shadowOf(flip).getResultIntent().getStringExtra("flag"));
                shadowOf(profile).receiveResult(request.intent, 8888, shadowOf(flip).getResultIntent());
                // Delivering the back result leaves the gender field empty.
                assertEquals("", text(profile, fields[0]));
            }
            // A second pick list is built from the same request, this time for a real pick.
            Activity flip = pickList(request, sizes[i]);
            ListView list = (ListView) flip.findViewById(R.id.id_for_list_view);
            // getView builds the last row directly from the adapter, without layout, so its title
            // can be read.
            View row = list.getAdapter().getView(sizes[i] - 1, null, list);
            assertEquals(last[i], text(row, R.id.id_for_item_title));
            list.performItemClick(row, sizes[i] - 1, sizes[i] - 1);
            assertTrue(flip.isFinishing());
            assertEquals(8888, shadowOf(flip).getResultCode());
            Intent result = shadowOf(flip).getResultIntent();
            // The last entry's key equals the list length. For example, gender has two entries and
            // 女 has key 2, matching the key seeded in the first test.
            assertEquals(sizes[i], ((FlipSelectModel.DataInfo) result.getSerializableExtra("flipSelectModel")).getKey());
            shadowOf(profile).receiveResult(request.intent, 8888, result);
            assertEquals(last[i], text(profile, fields[i]));
        }
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                MyProfileModel.DataInfo d = profile(token);
                // The profile API reports these fields as their display text, so the picked titles
                // are compared directly.
                return Arrays.asList(last).equals(Arrays.asList(d.getGender(), d.getIdentity(), d.getSchool(),
                        d.getHospital(), d.getSpecial()));
            }
        });
    }

    /** Starts the pick list the profile asked for and waits for its dictionary. */
    private Activity pickList(ShadowActivity.IntentForResult request, final int size) throws Exception {
        assertEquals(SelectFlipActivity.class.getName(), request.intent.getComponent().getClassName());
        // The started intent is only recorded, so the pick list is built here from it and receives
        // the same extras.
        Activity flip = Robolectric.buildActivity(SelectFlipActivity.class, request.intent).setup().get();
        final ListView list = (ListView) flip.findViewById(R.id.id_for_list_view);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The dictionary is fetched asynchronously. A full count means it has arrived.
                return list.getAdapter() != null && list.getAdapter().getCount() == size;
            }
        });
        return flip;
    }

    /** Opens my profile from the "tab我" page and waits for the profile to show. */
    private Activity openProfile(String mobile) throws Exception {
        Activity me = tab(startLoggedIn(mobile), "tab我");
        me.findViewById(R.id.id_for_my_profile).performClick();
        final MyProfileActivity profile = next(MyProfileActivity.class);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A new user's nickname is never empty once loaded, so non-empty text shows that
                // the profile reply has been applied.
                return !text(profile, R.id.id_for_nick_name).isEmpty();
            }
        });
        return profile;
    }

    /** Saves a nickname and waits for the toast; a refused save keeps the editor open. */
    private void saveIsRefusedWith(UpdateSpecialProfileActivity editor, final String toast) throws Exception {
        ((EditText) editor.findViewById(R.id.id_for_update_info)).setText("小明");
        // Idling first lets this click through after the previous one.
        shadowOf(Looper.getMainLooper()).idle();
        editor.findViewById(R.id.id_for_right).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return toast.equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // Whether the server refused the save or it never arrived, the editor stays open.
        assertFalse(editor.isFinishing());
    }

    private UpdateSpecialProfileActivity openEditor(Activity profile, int row) throws Exception {
        // Idling first lets the row click through after any earlier click.
        shadowOf(Looper.getMainLooper()).idle();
        profile.findViewById(row).performClick();
        return next(UpdateSpecialProfileActivity.class);
    }

    private static Callable<Boolean> finished(final Activity activity) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        };
    }

    private static String text(Activity activity, int id) {
        // Searching from the decor view works for any activity, including the editor and pick
        // lists.
        return text(activity.getWindow().getDecorView(), id);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The views of that type in the tree, in layout order. */
    private static <T> List<T> find(View view, Class<T> type, List<T> into) {
        // The view itself is tested before its children, giving a depth-first, pre-order list.
        if (type.isInstance(view)) {
            into.add(type.cast(view));
        }
        // The ViewGroup check sits in the loop condition, so a leaf view runs no iterations.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            find(((ViewGroup) view).getChildAt(i), type, into);
        }
        return into;
    }

    /** Sends one profile update through the API as the user. */
    private void set(String token, String service, String... keysAndValues) {
        Map<String, String> p = params(token, service);
        // Arguments are read as key/value pairs. An odd count throws
        // ArrayIndexOutOfBoundsException on the last key.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            p.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        // Every update uses the updateAddress call, and the service parameter selects which field
        // the server changes. toBlocking().first() waits for the single reply.
        assertEquals(200, RetrofitManager.getInstance().getAPIService().updateAddress(p).toBlocking().first().getCode());
    }

    /** What App_My.Profile answers for the user now. */
    private MyProfileModel.DataInfo profile(String token) {
        return RetrofitManager.getInstance().getAPIService().getMyProfile(params(token, "App_My.Profile"))
                .toBlocking().first().getData();
    }

    private Map<String, String> params(String token, String service) {
        // service and access_token are put after the base params, so they override any base values
        // with those keys.
        Map<String, String> p = BaseParamsUtil.getInstance().getRequestBaseParams(app);
        p.put("service", service);
        p.put("access_token", token);
        return p;
    }
}
