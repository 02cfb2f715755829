package com.tencent.reading.ui;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.tencent.reading.system.GuideDoneApplication;
import com.tencent.readingplus.R;
import com.tencent.thinker.framework.base.account.manager.AccountManager;
import com.tencent.thinker.framework.base.account.model.QQUserInfoV2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The feedback page tells the feedback site who writes: the user's data goes in its url as hex of the cipher text. */
@RunWith(RobolectricTestRunner.class)
@Config(application = GuideDoneApplication.class)
public class SupportUserDataTest {

    @Test
    public void theFeedbackUrlCarriesTheUsersDataIntact() throws Exception {
        QQUserInfoV2 user = new QQUserInfoV2();
        user.setUin("OPENID1");
        user.setAccessToken("token1");
        user.setName("小明");
        AccountManager.getInstance().saveUser(user, true);

        SupportActivity page = Robolectric.buildActivity(SupportActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SupportActivity.class)).setup().get();
        String url = shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl();
        String data = Uri.parse(url).getQueryParameter("data");
        assertTrue(url, data.matches("([0-9a-f]{2})+"));

        byte[] bytes = new byte[data.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(data.substring(2 * i, 2 * i + 2), 16);
        }
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec("YOUR_KEY".getBytes("UTF-8"))));
        String decoded = new String(cipher.doFinal(bytes), "UTF-8");
        assertTrue(decoded, decoded.startsWith("openid=OPENID1&nickname=小明&"));
    }
}
