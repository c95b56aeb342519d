package com.daltador.app;

import android.widget.EditText;

import com.daltador.app.auth.AuthActivity;
import com.daltador.app.base.model.net.BaseParamsUtil;
import com.daltador.app.base.model.net.RetrofitManager;
import com.daltador.app.base.util.OAuthUtils;
import com.daltador.app.base.util.PrefUtil;
import com.daltador.app.bind.BindActivity;
import com.daltador.app.wxapi.WXEntryActivity;

import org.junit.Test;

import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * Jobs 3 and 4: a new WeChat identity is sent to BindActivity, bound to a phone user there, and
 * afterwards the same WeChat identity logs that user in.
 */
public class WeChatLoginTest extends AppTestBase {

    private String nickname(String token) {
        Map<String, String> map = BaseParamsUtil.getInstance().getRequestBaseParams(app);
        map.put("service", "App_My.Profile");
        map.put("access_token", token);
        return RetrofitManager.getInstance().getAPIService().getMyProfile(map).toBlocking().first()
                .getData().getNickname();
    }

    @Test
    public void newWeChatUserBindsPhoneThenWeChatLogsIn() throws Exception {
        final AuthActivity auth = (AuthActivity) launch();
        auth.findViewById(R.id.id_for_wx).performClick();
        next(WXEntryActivity.class);

        // A new identity: the bind data is saved and the bind screen opens.
        BindActivity bind = next(BindActivity.class);
        String openid = PrefUtil.getSharedPreference(app, PrefUtil.oath_wx, PrefUtil.oath_wx_code);
        assertFalse(openid.isEmpty());
        assertEquals("wechat", PrefUtil.getSharedPreference(app, PrefUtil.oath_wx, PrefUtil.oath_wx_source));
        assertFalse(auth.isFinishing());

        final String mobile = "13910000011";
        ((EditText) bind.findViewById(R.id.id_for_phone)).setText(mobile);
        bind.findViewById(R.id.id_for_captcha).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.getLastCaptcha(mobile) != null;
            }
        });
        ((EditText) bind.findViewById(R.id.id_for_user_captcha)).setText(server.getLastCaptcha(mobile));
        bind.findViewById(R.id.id_for_bind).performClick();
        next(WelcomeActivity.class);
        assertEquals("用户0011", nickname(OAuthUtils.getInstance().getToken(app)));

        // The same WeChat identity now gets a session: home opens and message 1002 closes the form.
        auth.findViewById(R.id.id_for_wx).performClick();
        next(WXEntryActivity.class);
        next(WelcomeActivity.class);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return auth.isFinishing();
            }
        });
        String token = PrefUtil.getSharedPreference(app, PrefUtil.oath_wx, PrefUtil.oath_token);
        assertEquals(token, OAuthUtils.getInstance().getToken(app));
        assertEquals("用户0011", nickname(token));
    }
}
