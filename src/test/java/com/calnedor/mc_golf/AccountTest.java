package com.calnedor.mc_golf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.calnedor.mc_golf.activities.ForgetActivity;
import com.calnedor.mc_golf.activities.ForgetLastActivity;
import com.calnedor.mc_golf.activities.ForgetSmsActivity;
import com.calnedor.mc_golf.activities.LoginActivity;
import com.calnedor.mc_golf.activities.RegisterActivity;
import com.calnedor.mc_golf.activities.RegisterAuthActivity;
import com.calnedor.mc_golf.activities.WeixinLoginActivity;
import com.calnedor.mc_golf.activities.sliding.left.AboutActivity;
import com.calnedor.mc_golf.sliding.SlidingActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/** The account jobs, each from the app's start through its screens, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @After
    public void letRequestsFinish() {
        Screens.letRequestsFinish();
    }

    @Test
    public void newUserRegistersWithTheSmsCodeAndThenLogsIn() {
        Activity login = Screens.start();
        Screens.press(login, R.id.loginRegisterTV);
        Activity register = Screens.next(login);
        assertEquals(RegisterActivity.class, register.getClass());

        Screens.press(register, R.id.serviceBtn);
        final Activity terms = Screens.next(register);
        assertEquals(AboutActivity.class, terms.getClass());
        Screens.await(() -> text(terms).contains("用户服务协议"));

        Screens.type(register, R.id.registerPhoneET, "13900000501");
        Screens.type(register, R.id.registerNickET, "老王");
        Screens.type(register, R.id.registerRealNameET, "王大力");
        Screens.type(register, R.id.registerPswET, "pass501");
        Screens.press(register, R.id.registerRegBtn);
        final Activity auth = Screens.next(register);
        assertEquals(RegisterAuthActivity.class, auth.getClass());
        Screens.await(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));

        Screens.type(auth, R.id.registerAuthCodeET, standin.Server.lastSms("13900000501"));
        Screens.press(auth, R.id.registerAutoComplateBtn);
        Screens.await(auth::isFinishing);
        assertEquals("注册成功！", ShadowToast.getTextOfLatestToast());

        // back on the login screen, the new account logs in
        assertEquals(SlidingActivity.class, logIn(login, "13900000501", "pass501").getClass());
    }

    @Test
    public void loginReachesTheMainScreenAndTheNextStartSkipsIt() throws Exception {
        String mid = registered("13900000502");
        Activity main = logIn(Screens.start(), "13900000502", "secret1");
        assertEquals(SlidingActivity.class, main.getClass());
        assertEquals(mid, Constans.getUId(main));
        assertEquals(SlidingActivity.class, Screens.start().getClass());
        // that start set the push alias: the manifest's push receiver got the result
        Object push = shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent("com.xiaomi.mipush.RECEIVE_MESSAGE")).get(0);
        Field alias = MyMessageReceiver.class.getDeclaredField("mAlias");
        alias.setAccessible(true);
        assertEquals(mid, alias.get(push));
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndStaysOnTheLoginScreen() {
        registered("13900000503");
        final Activity login = Screens.start();
        Screens.type(login, R.id.loginUserNameET, "13900000503");
        Screens.type(login, R.id.loginUserPswET, "wrong");
        Screens.press(login, R.id.loginInBtn);
        Screens.await(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
        assertEquals("", Constans.getUId(login));
    }

    @Test
    public void forgottenPasswordIsResetAndOnlyTheNewOneLogsIn() {
        registered("13900000504");
        Activity login = Screens.start();
        Screens.press(login, R.id.loginForgetPswTV);
        Activity forget = Screens.next(login);
        assertEquals(ForgetActivity.class, forget.getClass());
        Screens.type(forget, R.id.forgetPhoneET, "13900000504");
        Screens.press(forget, R.id.forgetSaveBtn);
        Activity sms = Screens.next(forget);
        assertEquals(ForgetSmsActivity.class, sms.getClass());
        Screens.await(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));

        Screens.type(sms, R.id.forgetSmsCodeET, standin.Server.lastSms("13900000504"));
        Screens.press(sms, R.id.forgetSmsSaveBtn);
        Activity last = Screens.next(sms);
        assertEquals(ForgetLastActivity.class, last.getClass());
        Screens.type(last, R.id.forgetLastPwdET, "newpass");
        Screens.type(last, R.id.forgetLastPwd2ET, "newpass");
        Screens.press(last, R.id.forgetLastSaveBtn);
        Screens.await(() -> Screens.dialogText().contains("密码已重置"));

        Screens.type(login, R.id.loginUserNameET, "13900000504");
        Screens.type(login, R.id.loginUserPswET, "secret1");
        Screens.press(login, R.id.loginInBtn);
        Screens.await(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(SlidingActivity.class, logIn(login, "13900000504", "newpass").getClass());
    }

    @Test
    public void weixinUserCreatesAnAccountAndReachesTheMainScreen() {
        // With no WeChat app here the sign-in gets no profile, and the login screen gives its answer;
        // the test opens the next screen as the oauth check does for an openid that no account has yet.
        Activity login = Screens.start();
        Screens.press(login, R.id.weixinButton);
        assertEquals("授权错误", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
        Activity weixin = weixinScreen("wx-openid-505");
        Screens.press(weixin, R.id.checkboxNew);
        Screens.press(weixin, R.id.submitButton);
        Activity main = Screens.next(weixin);
        assertEquals(SlidingActivity.class, main.getClass());
        assertFalse(Constans.getUId(main).isEmpty());
        assertEquals(SlidingActivity.class, Screens.start().getClass());
    }

    @Test
    public void harmlessMistakesShowTheAppsOwnMessageAndSendNothing() {
        Activity login = Screens.start();
        Screens.press(login, R.id.loginRegisterTV);
        Activity register = Screens.next(login);
        Screens.type(register, R.id.registerPswET, "pass506");
        Screens.press(register, R.id.registerRegBtn);
        assertEquals("手机号不能为空！", ShadowToast.getTextOfLatestToast());
        Screens.press(register, R.id.agreeBtn);
        Screens.type(register, R.id.registerPhoneET, "13900000506");
        Screens.press(register, R.id.registerRegBtn);
        assertEquals("请先同意服务协议及隐私政策！", ShadowToast.getTextOfLatestToast());
        // a request would have shown its progress dialog first
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(standin.Server.lastSms("13900000506"));

        Screens.press(login, R.id.loginForgetPswTV);
        Activity forget = Screens.next(login);
        Screens.press(forget, R.id.forgetSaveBtn);
        assertTrue(Screens.dialogText().contains("手机号码不能为空！"));

        Activity weixin = weixinScreen("wx-openid-506");
        Screens.press(weixin, R.id.checkboxOld);
        Screens.press(weixin, R.id.submitButton);
        assertEquals("手机号码/昵称/真实姓名不能为空", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(weixin).getNextStartedActivity());
    }

    /** Types the phone and password into the login screen, presses 登录 and starts the screen it opens. */
    private static Activity logIn(Activity login, String phone, String password) {
        Screens.type(login, R.id.loginUserNameET, phone);
        Screens.type(login, R.id.loginUserPswET, password);
        Screens.press(login, R.id.loginInBtn);
        return Screens.next(login);
    }

    /** A user registered and verified on the stand-in (password secret1) whom this device doesn't know yet. */
    private static String registered(String phone) {
        String mid = Screens.signIn(phone);
        RuntimeEnvironment.getApplication().getSharedPreferences(Constans.PREFS_NAME, 0).edit().clear().commit();
        return mid;
    }

    private static Activity weixinScreen(String openId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WeixinLoginActivity.class)
                .putExtra("openid", openId).putExtra("userface", "").putExtra("nick", "微信球友");
        return Robolectric.buildActivity(WeixinLoginActivity.class, intent).setup().get();
    }

    private static String text(Activity a) {
        return String.join(" ", Screens.texts(a.getWindow().getDecorView()));
    }
}
