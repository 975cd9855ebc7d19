/*
 * Signs in through the login screen's three platform buttons and checks the session each leaves.
 * It then checks the saved user file, which must not hold the nick as plain text, and its
 * restoration when the application starts again with no session in memory. A separate test opens
 * the WeChat callback screen with a cancel code and expects its toast and its closing.
 */
package com.zalnofen.dreammarket;

import static org.junit.Assert.*;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.zalnofen.dreammarket.bean.User;
import com.zalnofen.dreammarket.packages.UserSession;
import com.zalnofen.dreammarket.wxapi.WXEntryActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Signing in with a social platform, the saved user across application starts, and the WeChat callback. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LoginTest extends AppTestBase {

    private LoginActivity_ openLogin() throws Exception {
        return launch(LoginActivity_.createIntentBuilder(app).getIntent());
    }

    @Test
    public void eachPlatformSignsInAndTheEncryptedUserIsRestoredOnTheNextStart() throws Exception {
        UserSession.getInstance().clearUser();
        LoginActivity_ login = openLogin();
        screenshot(login, "login");
        // Leaving by back finishes the screen without signing in.
        login.findViewById(R.id.btnBack).performClick();
        assertTrue(login.isFinishing());
        assertFalse(UserSession.getInstance().isLoggedIn());

        int[] buttons = {R.id.btn_login_qq, R.id.btn_login_qq_weibo, R.id.btn_login_sina};
        String[] platforms = {"QQ", "TENCENT", "SINA"};
        User previous = null;
        for (int i = 0; i < buttons.length; i++) {
            LoginActivity_ screen = openLogin();
            screen.findViewById(buttons[i]).performClick();
            waitFor(screen::isFinishing);
            User user = UserSession.getInstance().getUser();
            assertTrue(user.getNick(), user.getNick().startsWith(platforms[i]));
            // Each sign-in yields a positive id that differs from the previous platform's user.
            assertTrue(user.getId() > 0 && (previous == null || user.getId() != previous.getId()));
            assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
            previous = user;
        }

        File saved = new File(app.getCacheDir(), "l.data");
        assertTrue(saved.length() > 0);
        // ISO-8859-1 maps each byte to one character, so any file decodes; the last nick starts
        // with SINA and must not show up.
        assertFalse(new String(Files.readAllBytes(saved.toPath()), StandardCharsets.ISO_8859_1).contains("SINA"));
        // The next start of the process: no session in memory, the application restores it.
        Field instance = UserSession.class.getDeclaredField("instance");
        // Clearing the private static instance drops the session from memory before onCreate runs,
        // so the checks below see only what the application restores.
        instance.setAccessible(true);
        instance.set(null, null);
        app.onCreate();
        assertEquals(previous.getNick(), UserSession.getInstance().getUser().getNick());
        assertEquals(previous.getId(), UserSession.getInstance().getUser().getId());
    }

    @Test
    public void theWeChatCallbackShowsTheResponsesMessageAndCloses() throws Exception {
        // The extra carries the user-cancel error code that the callback screen reads.
        WXEntryActivity entry = launch(new Intent(app, WXEntryActivity.class)
                .putExtra(IWXAPI.EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_USER_CANCEL));
        assertEquals(app.getString(R.string.errcode_cancel), ShadowToast.getTextOfLatestToast());
        assertTrue(entry.isFinishing());
    }
}
